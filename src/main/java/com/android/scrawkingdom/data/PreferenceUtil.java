/*
 * Reads and writes single int or string values in the app's default SharedPreferences, fetching
 * them afresh through getPrefs on every call. Each put commits before returning, so the next get
 * sees the value just written.
 */
package com.android.scrawkingdom.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's saved values (the saved login: KEY_USER_ID, KEY_USER_NUM, KEY_USER_PSW), kept in the
 * default SharedPreferences.
 */
public class PreferenceUtil {

	private static SharedPreferences getPrefs(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static int getInteger(Context ctx, String key, int defValue) {
		return getPrefs(ctx).getInt(key, defValue);
	}

	public static String getString(Context ctx, String key, String defValue) {
		return getPrefs(ctx).getString(key, defValue);
	}

	public static void putInteger(Context ctx, String key, int value) {
		// commit() writes to storage on the calling thread, and its boolean result is ignored
		// here.
		getPrefs(ctx).edit().putInt(key, value).commit();
	}

	public static void putString(Context ctx, String key, String value) {
		getPrefs(ctx).edit().putString(key, value).commit();
	}
}
