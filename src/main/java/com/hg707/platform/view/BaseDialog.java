/*
 * Shows a two-button dialog whose title, body text and button labels are given to the constructor.
 * The constructor only stores them. onCreate, run when the dialog is first shown, inflates the
 * layout, fills in the texts and wires both buttons to one shared click listener. That listener
 * calls doNegative or doPositive on the MainActivity callback and then dismisses the dialog.
 */
package com.hg707.platform.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hg707.platform.MainActivity;
import com.hg707.platform.R;

public class BaseDialog extends Dialog {

	private Button btnNo;
	private Button btnOK;
	private TextView tv_title;
	private CharSequence title;
	private String content;
	private String confirm;
	private String refuse;
	private TextView tv_context;

	private MainActivity.UpdataOnCustomDialogListener customDialogListener;
	/**
	 * One listener serves both buttons and tells them apart by view id. A click from any other id
	 * does nothing. The callback runs before dismiss, so it still sees the dialog showing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnNo_updata:
				customDialogListener.doNegative();
				dismiss();
				break;
			case R.id.btnConfirm_updata:
				customDialogListener.doPositive();
				dismiss();
				break;
			}
		}
	};

	public BaseDialog(Context context, int theme, CharSequence title,
			String content, String confirm, String refuse,
			MainActivity.UpdataOnCustomDialogListener updataOnCustomDialogListener) {
		super(context, theme);
		this.title = title;
		this.content = content;
		this.confirm = confirm;
		this.refuse = refuse;
		this.customDialogListener = updataOnCustomDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because the window rejects feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updata_dialog2);
		tv_title = (TextView) findViewById(R.id.tv_promptMsg_updata);
		tv_title.setText(title);
		tv_context = (TextView) findViewById(R.id.tv_context);
		tv_context.setText(content);
		btnOK = (Button) findViewById(R.id.btnConfirm_updata);
		btnNo = (Button) findViewById(R.id.btnNo_updata);
		btnOK.setText(confirm);
		btnOK.setOnClickListener(clickListener);
		btnNo.setText(refuse);
		btnNo.setOnClickListener(clickListener);
	}

	public interface UpdataOnCustomDialogListener {
		public void doNegative();

		public void doPositive();
	}

}
