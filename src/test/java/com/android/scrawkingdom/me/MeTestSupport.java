/*
 * Gives the Me tests a way to reach the Me tab as the app shows it, with a user already logged in
 * and the main activity started. It also returns the Intent a tap started, and starts an activity
 * from an Intent while keeping its controller, so tests can drive its lifecycle.
 */
package com.android.scrawkingdom.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.android.scrawkingdom.AppTestSupport;
import com.android.scrawkingdom.R;
import com.android.scrawkingdom.main.fragment.MeFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/** What the Me tests share: the Me tab opened as the app opens it, and reading screens. */
public abstract class MeTestSupport extends AppTestSupport {

	/** Alice (userid 1) logged in, the app started and the Me tab chosen; returns the tab's view. */
	protected View openMeTab() throws Exception {
		login("alice@scrawl.example", "alice123");
		// the splash logs in again with the saved login, then shows the tabs
		startApp();
		((RadioButton) main.get().findViewById(R.id.me)).performClick();
		// Idling lets the tab switch and fragment creation finish before its view is read.
		idle();
		// The tab's view is taken from the fragment's static instance, so this must run after the
		// tab has been created.
		final View tab = MeFragment.getInstance().getView();
		// The level text starting with LV shows the header has loaded from the server.
		await(() -> text(tab, R.id.level_txt).startsWith("LV"));
		return tab;
	}

	/** Clicks the view and returns the Intent that the click started. */
	protected Intent click(Activity activity, View root, int id) {
		// getNextStartedActivity removes the Intent from the queue, so each click returns only its
		// own Intent, or null if it started nothing.
		root.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	protected <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
		// setup() creates, starts and resumes; the controller is returned so callers can pause,
		// stop or destroy it later.
		return Robolectric.buildActivity(cls, intent).setup();
	}
}
