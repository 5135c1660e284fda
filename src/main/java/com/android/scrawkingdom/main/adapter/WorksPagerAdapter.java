/*
 * Maps pager positions to fragments for the works tabs: position 0 returns the shared
 * WorksMainFragment instance, and positions 1 to 6 each build a new WorksListViewFragment for one
 * WorksType.
 */
package com.android.scrawkingdom.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.android.scrawkingdom.works.WorksType;
import com.android.scrawkingdom.works.fragment.WorksListViewFragment;
import com.android.scrawkingdom.works.fragment.WorksMainFragment;

public class WorksPagerAdapter extends FragmentFriendlyPagerAdapter {

	public WorksPagerAdapter(FragmentManager fm) {
		super(fm);

	}

	@Override
	public Fragment getItem(int position) {
		// Positions outside 0 to 6 go to the default case and also get the main fragment; for
		// example position 3 yields a list for WORKS_RECOMMEND, and position 9 yields
		// WorksMainFragment.
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = WorksMainFragment.getInstance();
			break;
		case 1:
			fragment = new WorksListViewFragment(WorksType.WORKS_SELECTED);
			break;
		case 2:
			fragment = new WorksListViewFragment(WorksType.WORKS_HOT);
			break;
		case 3:
			fragment = new WorksListViewFragment(WorksType.WORKS_RECOMMEND);
			break;
		case 4:
			fragment = new WorksListViewFragment(WorksType.WORKS_NEWEST);
			break;
		case 5:
			fragment = new WorksListViewFragment(WorksType.WORKS_NEW);
			break;
		case 6:
			fragment = new WorksListViewFragment(WorksType.WORKS_LIKEST);
			break;

		default:
			fragment = WorksMainFragment.getInstance();
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// Must match the seven cases 0 to 6 in getItem.
		return 7;
	}

}
