package com.hg707.platform;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 需要再aandMainfest中添加这一条启动Activity
 * <activity android:name="com.hg707.platform.WBShareActivity" android:screenOrientation="portrait"
	android:configChanges="keyboardHidden|orientation"
	android:windowSoftInputMode="stateAlwaysHidden|adjustResize">
	<intent-filter>
		<action android:name="com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY" />
		<category android:name="android.intent.category.DEFAULT" />
	</intent-filter>
	</activity>
 *
 */
public class WBShareActivity extends WBShareCallBackActivity{

}
