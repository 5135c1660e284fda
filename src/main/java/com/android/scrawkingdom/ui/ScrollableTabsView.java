/*
 * Shows a horizontally scrolling strip of button tabs that stays in step with a ViewPager. init
 * stores the tab titles and pager, registers this view as the pager's page-change listener, and
 * builds one button per adapter page inside a single horizontal LinearLayout. Clicking a tab moves
 * the pager. onPageSelected and onLayout call selectTab, which marks the current tab selected and
 * smooth-scrolls to centre it. setIsFix only matters if called before init, since it affects the
 * layout params set while the tabs are built.
 */
package com.android.scrawkingdom.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.scrawkingdom.R;

import java.util.ArrayList;

public class ScrollableTabsView extends HorizontalScrollView implements
		ViewPager.OnPageChangeListener {
	private final ArrayList<View> mTabs;
	private ViewPager mPager;
	private Context context;
	private String[] mTabNames;

	private final LinearLayout mContainer;

	/**
	 * When true, each tab gets weight 1 and fixed margins so the tabs share the strip's width
	 * equally.
	 */
	private boolean isFix = false;

	@SuppressLint("ResourceAsColor")
	public ScrollableTabsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		mTabs = new ArrayList<View>();

		// A HorizontalScrollView holds one direct child, so every tab goes into this container.
		mContainer = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		mContainer.setLayoutParams(params);
		mContainer.setGravity(Gravity.CENTER_VERTICAL);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		mContainer.setBackgroundResource(R.color.title_bg);

		addView(mContainer);
	}

	public ScrollableTabsView(Context context) {
		this(context, null);
		this.context = context;
	}

	public ScrollableTabsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public void init(ViewPager pager, String[] tabNames) {
		mTabNames = tabNames;
		mPager = pager;
		// With a null pager no listener is registered and no tabs are built.
		if (mPager != null) {
			mPager.setOnPageChangeListener(this);
			initTabs();
		}
	}

	public void setIsFix(boolean isFix) {
		this.isFix = isFix;
	}

	private void initTabs() {
		// Clears the old tabs first, so calling init again rebuilds the strip instead of adding
		// duplicates.
		mContainer.removeAllViewsInLayout();
		mTabs.clear();
		// One tab per adapter page; mTabNames must have at least this many entries, because
		// getView indexes it by position.
		final int count = mPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int index = i;
			View tab = getView(i);

			if (tab != null) {
				tab.setFocusable(true);
				mContainer.addView(tab);
				mTabs.add(tab);
				if (isFix) {
					// The tab was added to a LinearLayout, so its params are
					// LinearLayout.LayoutParams and this cast holds.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
					params.weight = 1;
					params.topMargin = 10;
					params.leftMargin = 20;
					params.rightMargin = 20;
					params.bottomMargin = 10;
					tab.setLayoutParams(params);
				}

				tab.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the current tab does not change the page, so onPageSelected
						// won't fire; selectTab is called directly to re-centre the tab.
						if (index == mPager.getCurrentItem()) {
							selectTab(index);
						} else {
							mPager.setCurrentItem(index, true);
						}
					}
				});
			}

		}

		selectTab(mPager.getCurrentItem());
	}

	private void selectTab(int pos) {
		int count = mContainer.getChildCount();
		int i, j;
		for (i = 0, j = 0; i < count; i++, j++) {
			View tab = mContainer.getChildAt(i);
			// Only the child at index pos is marked selected; all the others are cleared.
			tab.setSelected(j == pos);

		}

		final View selectedTab = mContainer.getChildAt(pos);

		final int w = selectedTab.getMeasuredWidth();
		final int l = selectedTab.getLeft();
		// Centres the tab. With left 300, width 100 and a 480-pixel strip, x = 300 - 240 + 50 =
		// 110.
		final int x = l - getWidth() / 2 + w / 2;

		this.smoothScrollTo(x, this.getScrollY());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Tab positions and widths are only known after layout, so the current tab is re-centred
		// when the bounds change.
		if (changed) {
			if (mPager != null) {
				selectTab(mPager.getCurrentItem());
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		this.selectTab(pos);
	}

	private View getView(int pos) {

		// The btn_software_tab layout's root must be a Button for this cast to work.
		Button tabView = (Button) View.inflate(getContext(),
				R.layout.btn_software_tab, null);
		tabView.setText(mTabNames[pos]);
		return tabView;
	}

}
