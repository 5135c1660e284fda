/*
 * A Scroller that ignores the duration each startScroll call asks for and always uses mDuration.
 * Every page turn therefore lasts the same time, whatever distance is left.
 */
package com.android.scrawkingdom.widget.ad;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** A Scroller whose scrolls always take the same time, for a ViewPager that turns by itself. */
public class FixedSpeedScroller extends Scroller {

	/**
	 * In milliseconds, as Scroller durations are. Nothing in this class changes it.
	 */
	private int mDuration = 600;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
