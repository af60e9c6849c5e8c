package com.hg707.platform.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.hg707.platform.R;

/**
 * Bottom popup that asks where a new picture comes from. The "take photo" (R.id.btn_take_photo)
 * and "pick photo" (R.id.btn_pick_photo) buttons go to the caller's listener; "cancel" and a tap
 * outside close the popup.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LinearLayout menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.VERTICAL);
		menuView.setBackgroundColor(0xFFFFFFFF);
		menuView.addView(button(context, R.id.btn_take_photo, "拍照", itemsOnClick));
		menuView.addView(button(context, R.id.btn_pick_photo, "从相册选择", itemsOnClick));
		menuView.addView(button(context, R.id.btn_cancel, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}));
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x40000000));
	}

	private static Button button(Activity context, int id, String text, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}
}
