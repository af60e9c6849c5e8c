/*
 * Settings screen with three View-taking handlers: two open the password and nickname editing
 * screens, and one logs out after a confirmation dialog.
 */
package com.hg707.platform.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hg707.platform.CINAPP;
import com.hg707.platform.R;

public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
	}
	
	public void reset(View v) {
		Intent intent = new Intent(SettingActivity.this, ResetActivity.class);
		startActivity(intent);
	}
	
	public void resetnick(View v) {
		Intent intent = new Intent(SettingActivity.this, ResetNickActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Logging out only happens on the positive button; cancelling dismisses the dialog and keeps
	 * the session.
	 */
	public void logout(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setMessage("确认退出登录吗？");
		builder.setTitle("退出登录");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Every stored credential and profile field in the shared CINAPP instance
						// is reset to -1 or empty, so later requests reading getUserId send -1.
						CINAPP.getInstance().setUserId(-1);
						CINAPP.getInstance().setMobile("");
						CINAPP.getInstance().setPassword("");
						CINAPP.getInstance().setUserName("");
						CINAPP.getInstance().setAvatar("");
						CINAPP.getInstance().setFirstFlag(1);
						CINAPP.getInstance().setDisk(-1);
						CINAPP.getInstance().setToken("");
						CINAPP.getInstance().setFirstFlag(-1);
						CINAPP.getInstance().setIs_proff(-1);
						
						dialog.dismiss();
						// Finishing returns to the screen that started this one; no other screen
						// is launched.
						SettingActivity.this.finish();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog=builder.create();
		alertDialog.show();
		
	}
}
