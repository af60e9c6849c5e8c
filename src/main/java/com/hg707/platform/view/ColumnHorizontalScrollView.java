package com.hg707.platform.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The channel tab strip. The left shade shows while tabs are hidden off the left edge, the right
 * shade while tabs are hidden off the right edge; both stay hidden when all tabs fit. Either
 * shade may be null, and so may the "more columns" view.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private LinearLayout ll_content;
	private ImageView leftImage;
	private ImageView rightImage;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * ll_content is the row of tabs inside this strip. The activity, screen width, "more columns"
	 * view and column layout are taken as the callers pass them; the shades only depend on the
	 * strip's own width and scroll position.
	 */
	public void setParam(Activity activity, int mScreenWidth, LinearLayout ll_content,
			ImageView leftImage, ImageView rightImage, LinearLayout ll_more,
			RelativeLayout rl_column) {
		this.ll_content = ll_content;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		updateShades();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShades();
	}

	private void updateShades() {
		if (ll_content == null) {
			return;
		}
		int x = getScrollX();
		int contentWidth = ll_content.getWidth();
		if (leftImage != null) {
			leftImage.setVisibility(x > 0 ? View.VISIBLE : View.GONE);
		}
		if (rightImage != null) {
			rightImage.setVisibility(x + getWidth() < contentWidth ? View.VISIBLE : View.GONE);
		}
	}
}
