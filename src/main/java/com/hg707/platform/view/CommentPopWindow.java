/*
 * Builds a bottom popup with a text field and a save button for entering a comment. The
 * constructor inflates the layout, gives the caller's click listener to the save button, focuses
 * the field and makes the popup full width, content height, focusable and in need of the soft
 * keyboard. A touch listener on the root view closes the popup when a finger lifts above the
 * panel. Callers read the text through getComment.
 */
package com.hg707.platform.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.hg707.platform.R;

/**
 * 自定义弹框
 */
public class CommentPopWindow extends PopupWindow {

	private View mMenuView;
	private Button btnOK;
	private EditText et_e_c_name;

	public CommentPopWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_comment, null);
		btnOK = (Button) mMenuView.findViewById(R.id.dialog_save);
		// 设置按钮监听
		btnOK.setOnClickListener(itemsOnClick);

		et_e_c_name = (EditText) mMenuView.findViewById(R.id.et_e_c_name);
		// 输入框获取焦点
		et_e_c_name.setFocusable(true);
		et_e_c_name.setFocusableInTouchMode(true);
		et_e_c_name.requestFocus();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);// 设置弹出窗体可点击
		this.setAnimationStyle(R.style.AnimBottom);// 设置弹出窗体动画效果
		// Tints the area behind the panel with translucent black (alpha 0x40 out of 0xFF).
		this.setBackgroundDrawable(new ColorDrawable(0x40000000));
		this.setInputMethodMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The later call sets the mode that takes effect, replacing the value set just above.
		this.setInputMethodMode(INPUT_METHOD_NEEDED);

		// 点击弹出布局以外的区域时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// panelTop is the panel's top edge inside the root view. For example, with
				// panelTop 600 a lift at y 450 falls in the strip above the panel and closes the
				// popup, while a lift at y 700 does not.
				int panelTop = mMenuView.findViewById(R.id.pop_layout).getTop();

				int y = (int) event.getY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (y < panelTop) {
						dismiss();
					}
					break;
				}
				return true;
			}
		});

	}

	public EditText getComment() {
		return et_e_c_name;
	}

}
