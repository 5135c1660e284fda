/*
 * Adds nothing to FragmentPagerAdapter; subclasses still supply getItem and getCount, and the
 * manager passed here holds their fragments.
 */
package com.android.scrawkingdom.main.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the fragment pagers: each page is the fragment getItem gives, kept in the FragmentManager.
 */
public abstract class FragmentFriendlyPagerAdapter extends FragmentPagerAdapter {

	public FragmentFriendlyPagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
