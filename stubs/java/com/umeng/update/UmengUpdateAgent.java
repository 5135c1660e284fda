/*
 * Stand-in for the Umeng update SDK, which no registry serves. update() answers "no update" at
 * once; like a check that finds no newer version it shows nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/**
	 * Unlike Umeng's agent, this asks no server.
	 */
	public static void update(Context context) {
	}
}
