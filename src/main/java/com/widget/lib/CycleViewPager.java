package com.widget.lib;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hg707.platform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel, declared as a &lt;fragment&gt; in the screens' layouts. setData takes the page
 * views and the banners they show. With setCycle(true) the views are expected padded as the
 * callers build them (a copy of the last banner first, a copy of the first banner last), and
 * paging past either end wraps round; with setWheel(true) it moves on by itself every setTime
 * milliseconds. One indicator dot per banner marks the current one. A tap on a page reports the
 * 0-based index of its banner to the ImageCycleViewListener.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	private static final int WHEEL = 100;

	public LinearLayout indicatorLayout;
	private BaseViewPager viewPager;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private ImageView[] indicators = new ImageView[0];
	private ImageCycleViewListener mImageCycleViewListener;
	private int bannerCount;
	private int currentPosition;
	private int time = 5000;
	private boolean isCycle = false;
	private boolean isWheel = false;
	private boolean isScrolling = false;
	private CycleViewPagerHandler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (BaseViewPager) view.findViewById(R.id.viewpager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		handler = new CycleViewPagerHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == WHEEL && isWheel && imageViews.size() > 1) {
					if (!isScrolling) {
						viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
					}
					nextWheel();
				}
			}
		};
		return view;
	}

	@Override
	public void onDestroyView() {
		handler.removeMessages(WHEEL);
		super.onDestroyView();
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		bannerCount = list.size();
		imageViews.clear();
		imageViews.addAll(views);

		indicatorLayout.removeAllViews();
		indicators = new ImageView[bannerCount];
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < bannerCount; i++) {
			indicators[i] = (ImageView) inflater.inflate(R.layout.view_cycle_viewpager_indicator,
					indicatorLayout, false);
			indicatorLayout.addView(indicators[i]);
		}

		viewPager.setAdapter(new ViewPagerAdapter());
		viewPager.setOnPageChangeListener(this);
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		setIndicator(bannerIndex(currentPosition));
		nextWheel();
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
	}

	public void setScrollable(boolean scrollable) {
		viewPager.setScrollable(scrollable);
	}

	/**
	 * Time between automatic moves, in milliseconds.
	 */
	public void setTime(int time) {
		this.time = time;
		nextWheel();
	}

	/**
	 * Puts the indicator dots at the bottom centre instead of the bottom right.
	 */
	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	private void nextWheel() {
		handler.removeMessages(WHEEL);
		if (isWheel) {
			handler.sendEmptyMessageDelayed(WHEEL, time);
		}
	}

	/**
	 * The banner a page shows: with cycling, page 0 is the last banner's copy and the last page
	 * the first banner's copy.
	 */
	private int bannerIndex(int page) {
		return (isCycle ? page - 1 + bannerCount : page) % bannerCount;
	}

	private void setIndicator(int selected) {
		for (int i = 0; i < indicators.length; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
			indicators[i].setImageDrawable(dot);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		setIndicator(bannerIndex(position));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
			return;
		}
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			isScrolling = false;
			int last = imageViews.size() - 1;
			if (isCycle && last > 1) {
				// wrap round onto the real page that the copy stands for
				if (currentPosition == 0) {
					viewPager.setCurrentItem(last - 1, false);
				} else if (currentPosition == last) {
					viewPager.setCurrentItem(1, false);
				}
			}
			nextWheel();
		}
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView v = imageViews.get(position);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mImageCycleViewListener.onImageClick(bannerIndex(position), v);
				}
			});
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * The pager inside the carousel; it ignores swipes while not scrollable, taps still reach
	 * the pages.
	 */
	public static class BaseViewPager extends ViewPager {
		private boolean scrollable = true;

		public BaseViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void setScrollable(boolean scrollable) {
			this.scrollable = scrollable;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return scrollable && super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return scrollable && super.onTouchEvent(ev);
		}
	}

	/**
	 * Told of a tap on a banner page.
	 */
	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}
}
