/*
 * Shows a static about screen by inflating its layout after BaseActivity's own setup.
 */
package com.hg707.platform.activity;

import android.os.Bundle;

import com.hg707.platform.R;

public class AboutActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
	
	
}
