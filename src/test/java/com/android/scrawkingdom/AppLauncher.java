/*
 * Starts the app through startApp, then runs the main looper in 100 ms steps of looper time. Short
 * real sleeps between the steps let replies from other threads arrive. It then prints the
 * activity's class, the server's port and every non-empty text on screen. print walks the view
 * tree depth first and skips a whole branch once a view is hidden or lies outside the window.
 */
package com.android.scrawkingdom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

/**
 * The start command (see README): starts the app from the manifest's launcher intent, with the API
 * replacement running, and prints the texts that the screen shows once the splash and the first
 * requests are done. Run it with -Dtest=AppLauncher; it is not one of the tests.
 */
public class AppLauncher extends AppTestSupport {

	@Test
	public void start() throws Exception {
		Activity activity = startApp();
		// the first requests of the main screen
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		System.out.println("=== " + activity.getClass().getName() + " (API replacement on port "
				+ server.getPort() + ") ===");
		print(activity.getWindow().getDecorView());
	}

	private void print(View view) {
		// views scrolled out of the window (the pager's other pages) are not on the screen
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Only texts that are non-empty are printed, in tree order, parents before their children.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
