package com.hg707.platform.activity;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's screens: a support FragmentActivity, since several of them host support
 * fragments.
 */
public class BaseActivity extends FragmentActivity {
}
