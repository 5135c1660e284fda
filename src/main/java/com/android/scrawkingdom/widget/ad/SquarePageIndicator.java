/*
 * Draws its own squares in onDraw, centred across its width, and measures itself one square tall
 * plus its vertical padding. State flows one way: the pager calls the three listener methods,
 * these update mCurrentPage and redraw, and then they forward the event to mListener. setViewPager
 * is what registers this view on the pager, and it replaces any listener the pager had before.
 * Anything else that needs the pager's events must therefore go through setOnPageChangeListener
 * here.
 */
package com.android.scrawkingdom.widget.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of small squares under a ViewPager, the current page's square filled. It listens to the
 * pager and passes the pager's events on to the listener set with setOnPageChangeListener. With a
 * total page count set, the pager's position is folded into it (position % total), for pagers that
 * repeat their pages; otherwise the adapter's count is used. With snap on, the square moves when a
 * page is selected, not while the pager scrolls.
 */
public class SquarePageIndicator extends View implements
		ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private int mTotalPage;
	private boolean mSnap;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The side of a square in pixels, 6 dp. E.g. at density 3 it is 18 px, and the gap between
	 * squares is the same size.
	 */
	private final float mSize;

	public SquarePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSize = 6 * getResources().getDisplayMetrics().density;
	}

	public void setSnap(boolean snap) {
		mSnap = snap;
	}

	public void setTotalPage(int totalPage) {
		mTotalPage = totalPage;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setViewPager(ViewPager pager, int initialPosition) {
		mViewPager = pager;
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = initialPosition;
		invalidate();
	}

	private int getPageCount() {
		// A set total wins over the adapter's count. A total of 0 or less counts as unset.
		if (mTotalPage > 0)
			return mTotalPage;
		if (mViewPager != null && mViewPager.getAdapter() != null)
			return mViewPager.getAdapter().getCount();
		return 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width takes what the parent offers. The height asks for one square plus the top and
		// bottom padding.
		setMeasuredDimension(
				getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) mSize + getPaddingTop() + getPaddingBottom(),
						heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0)
			return;
		float step = mSize * 2;
		// The row is count squares plus count-1 gaps, which is count*step - mSize. E.g. 4 pages
		// with mSize 18 make a 126 px row, so in a 720 px view left is 297.
		float left = (getWidth() - (count * step - mSize)) / 2;
		float top = (getHeight() - mSize) / 2;
		for (int i = 0; i < count; i++) {
			// The modulo folds a repeating pager's position into the row. E.g. position 9 with 4
			// squares fills square 1.
			mPaint.setColor(i == mCurrentPage % count ? Color.WHITE : Color.GRAY);
			canvas.drawRect(left + i * step, top, left + i * step + mSize, top
					+ mSize, mPaint);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Without snap the square follows position, the leftmost page showing during the scroll.
		if (!mSnap) {
			mCurrentPage = position;
			invalidate();
		}
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// This runs whether snap is on or off, so the square always ends on the selected page.
		mCurrentPage = position;
		invalidate();
		if (mListener != null)
			mListener.onPageSelected(position);
	}
}
