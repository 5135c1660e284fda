/*
 * Stand-in for the Umeng analytics SDK, which no registry serves: the calls the app makes, doing
 * nothing (no statistics are sent).
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
