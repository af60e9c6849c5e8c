/*
 * Empty subclass, so all handling is inherited from WXCallbackActivity.
 */
package com.hg707.platform.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
