package com.hg707.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars. setStar shows a score (rounded to whole stars). Once a listener is set,
 * tapping the n-th star sets the score to n and reports it.
 */
public class RatingBar extends LinearLayout {

	private static final int STAR_COUNT = 5;
	private OnRatingChangeListener onRatingChangeListener;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < STAR_COUNT; i++) {
			ImageView star = new ImageView(context);
			star.setImageResource(android.R.drawable.star_big_off);
			addView(star);
		}
	}

	/**
	 * Makes the stars tappable; a bar without a listener only displays (and so does not take
	 * the taps of the list row it sits in).
	 */
	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
		for (int i = 0; i < getChildCount(); i++) {
			final int rating = i + 1;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setStar(rating);
					RatingBar.this.onRatingChangeListener.onRatingChange(rating);
				}
			});
		}
	}

	public void setStar(float star) {
		int full = Math.round(star);
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(
					i < full ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
		}
	}

	public interface OnRatingChangeListener {
		void onRatingChange(int rating);
	}
}
