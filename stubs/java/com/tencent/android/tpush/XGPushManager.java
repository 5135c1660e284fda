/*
 * Stand-in for the Tencent XG push SDK, which no registry serves: registration calls that do
 * nothing (no push messages arrive).
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context, String account) {
	}

	public static void unregisterPush(Context context) {
	}
}
