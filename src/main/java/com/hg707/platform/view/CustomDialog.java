package com.hg707.platform.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.hg707.platform.R;

/**
 * Loading dialog: a spinner with the given message under it.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, String message) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.dialog_tv);
		((TextView) findViewById(R.id.tvcontent)).setText(message);
	}
}
