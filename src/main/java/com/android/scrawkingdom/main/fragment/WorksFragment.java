/*
 * Hosts a pager of WorksPagerAdapter pages under a scrollable tab strip, and lets other code
 * switch the page by event. onCreate registers with SystemEvent before any view exists, so onEvent
 * checks mViewPager first. onCreateView builds the pager and then the strip that reads it.
 */
package com.android.scrawkingdom.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemEvent;
import com.android.scrawkingdom.main.adapter.WorksPagerAdapter;
import com.android.scrawkingdom.ui.ScrollableTabsView;

/**
 * Works tab: the home page and the six category pages in a pager, with a tab strip above it.
 * EVENT_TYPE_VIEWPAGE (a home row's "more") moves the pager to the page of its "worktype" extra.
 */
public class WorksFragment extends Fragment implements SystemEvent.EventListener {

	/**
	 * Created on the first getInstance call and returned on every later one.
	 */
	private static WorksFragment mInstance;

	// One name per page of WorksPagerAdapter: the home page, then WorksType 1 to 6.
	private String[] mTabNames = { "首页", "精选", "热门", "推荐", "最新", "新作", "最爱" };

	private ViewPager mViewPager;
	private ScrollableTabsView mTabsView;

	public WorksFragment() {
		super();
	}

	public static Fragment getInstance() {
		if (mInstance == null)
			mInstance = new WorksFragment();
		return mInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemEvent.addListener(SystemEvent.EVENT_TYPE_VIEWPAGE, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_works, null);
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		mViewPager.setAdapter(new WorksPagerAdapter(getFragmentManager()));
		// Every page stays built: a category page requests its works whenever its view is made.
		mViewPager.setOffscreenPageLimit(mTabNames.length - 1);
		mTabsView = (ScrollableTabsView) view.findViewById(R.id.tabs);
		// init reads the adapter's page count, so the adapter is set first.
		mTabsView.init(mViewPager, mTabNames);
		return view;
	}

	@Override
	public void onEvent(int eventType, Intent data) {
		if (eventType == SystemEvent.EVENT_TYPE_VIEWPAGE && data != null && mViewPager != null) {
			// The "worktype" extra is used directly as the page index: worktype 3 selects the
			// fourth tab, and a missing extra selects page 0, the home page.
			mViewPager.setCurrentItem(data.getIntExtra("worktype", 0));
		}
	}
}
