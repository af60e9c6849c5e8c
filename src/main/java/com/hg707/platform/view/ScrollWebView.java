package com.hg707.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that tells its listener where it has scrolled to: the top of the page, the end of the
 * page, or anywhere in between. The last argument of each callback is the current scrollY.
 */
public class ScrollWebView extends WebView {

	private OnScrollChangeListener onScrollChangeListener;

	public ScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
		this.onScrollChangeListener = onScrollChangeListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangeListener == null) {
			return;
		}
		int y = getScrollY();
		if (y + getHeight() >= computeVerticalScrollRange()) {
			onScrollChangeListener.onPageEnd(l, t, oldl, oldt, y);
		} else if (y == 0) {
			onScrollChangeListener.onPageTop(l, t, oldl, oldt, y);
		} else {
			onScrollChangeListener.onScrollChanged(l, t, oldl, oldt, y);
		}
	}

	public interface OnScrollChangeListener {
		void onPageEnd(int l, int t, int oldl, int oldt, int y);

		void onPageTop(int l, int t, int oldl, int oldt, int y);

		void onScrollChanged(int l, int t, int oldl, int oldt, int scrollY);
	}
}
