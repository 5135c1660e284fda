/*
 * Stand-in for the Umeng update SDK, which no registry serves. update() answers "no update" at
 * once; like a check that finds no newer version it shows nothing, and it logs the answer under
 * the tag "UmengUpdateAgent" (so a test can see that the check was reached).
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update check: no update");
	}
}
