/*
 * Shows a dialog with two image buttons from its layout and passes taps to a MainActivity
 * callback. The constructor only stores the callback. onCreate, run when the dialog is first
 * shown, drops the title bar, inflates the layout and gives both images one shared listener. A tap
 * on the no image calls doNegative, and a tap on the confirm image calls doPositive. Either tap
 * then dismisses the dialog.
 */
package com.hg707.platform.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg707.platform.MainActivity;
import com.hg707.platform.R;

import java.util.List;

public class UpdataDialog extends Dialog {

	private ImageView btnNo;
	private ImageView btnOK;
	private TextView tv_title;
	private CharSequence title;
	private String confirm;
	private String refuse;
	private LinearLayout ll_content;
	private List<String> datas;

	private MainActivity.UpdataOnCustomDialogListener customDialogListener;
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Views are matched by id. The callback runs before dismiss, and an unmatched id is
			// ignored.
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

	public UpdataDialog(Context context, int theme,
			MainActivity.UpdataOnCustomDialogListener updataOnCustomDialogListener) {
		super(context, theme);
		this.customDialogListener = updataOnCustomDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updata_dialog);
		btnNo = (ImageView) findViewById(R.id.btnNo_updata);
		btnOK = (ImageView) findViewById(R.id.btnConfirm_updata);
		btnNo.setOnClickListener(clickListener);
		btnOK.setOnClickListener(clickListener);
	}

	public interface UpdataOnCustomDialogListener {
		public void doNegative();

		public void doPositive();
	}
}
