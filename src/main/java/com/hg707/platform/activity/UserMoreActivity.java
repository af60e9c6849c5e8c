/*
 * Menu screen whose layout calls the three public handlers. The posts and profile entries go
 * through open(), which swaps in the login screen when no user is signed in, while about opens
 * directly.
 */
package com.hg707.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hg707.platform.CINAPP;
import com.hg707.platform.R;

/**
 * 更多：我的帖子、我的资料（需登录）和关于我们。mycard, mydata and about are the layout's
 * android:onClick handlers.
 */
public class UserMoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_more);
	}

	public void mycard(View v) {
		open(new Intent(this, MyCard.class));
	}

	public void mydata(View v) {
		Intent intent = new Intent(this, DataListActivity.class);
		intent.putExtra("type", 2);
		open(intent);
	}

	public void about(View v) {
		startActivity(new Intent(this, AboutActivity.class));
	}

	private void open(Intent intent) {
		// A user id of -1 means nobody is logged in; the prepared intent is then dropped and only
		// the login screen opens.
		if (CINAPP.getInstance().getUserId() == -1) {
			intent = new Intent(this, LoginActivity.class);
		}
		startActivity(intent);
	}
}
