package com.android.scrawkingdom;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
