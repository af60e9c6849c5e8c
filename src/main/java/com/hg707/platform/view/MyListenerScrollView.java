/*
 * Reports the vertical scroll offset to a listener, both while touched and during the fling that
 * follows. After the finger lifts, the handler checks the offset 20 ms later and keeps checking
 * every 5 ms while it changes. lastScrollY is shared by both paths.
 */
package com.hg707.platform.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyListenerScrollView extends ScrollView {
	private int lastScrollY;
	private OnScrollListener onScrollListener;

	public MyListenerScrollView(Context context) {
		super(context, null);
	}

	public MyListenerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public MyListenerScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollListener != null) {
			lastScrollY = this.getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			handler.sendMessageDelayed(handler.obtainMessage(), 20);
			break;
		}
		return super.onTouchEvent(ev);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int scrollY = MyListenerScrollView.this.getScrollY();

			// 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if (onScrollListener != null) {
				onScrollListener.onScroll(scrollY);
			}
		}
	};

	public interface OnScrollListener {
		public void onScroll(int vsibleY);
	}

}
