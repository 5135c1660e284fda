/*
 * Gives the account tests small helpers over Robolectric-built activities. open builds and fully
 * sets up a screen. click presses a view and returns the Intent it started. type and shown fill
 * and inspect views by id. recordEvents hooks recorder so a test can assert which login and logout
 * events fired after that call.
 */
package com.android.scrawkingdom.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.scrawkingdom.AppTestSupport;
import com.android.scrawkingdom.data.SystemEvent;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** What the account tests share: the app started from its launcher intent, screens and events. */
public abstract class AccountTestSupport extends AppTestSupport {

	/**
	 * JUnit makes a new instance for each test method, so each test starts with an empty list;
	 * recorder appends types in the order they arrive.
	 */
	protected final List<Integer> events = new ArrayList<Integer>();
	private final SystemEvent.EventListener recorder = new SystemEvent.EventListener() {
		@Override
		public void onEvent(int type, Intent data) {
			events.add(type);
		}
	};

	/**
	 * Only the login and exit-login types reach recorder. Call it before the action under test,
	 * since earlier events are not caught.
	 */
	protected void recordEvents() {
		SystemEvent.addListener(SystemEvent.EVENT_TYPE_LOGIN, recorder);
		SystemEvent.addListener(SystemEvent.EVENT_TYPE_EXIT_LOGIN, recorder);
	}

	/** Clicks the view and returns the Intent that the click started. */
	protected static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity consumes the queued intent, so a second call returns the next
		// one, or null if the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() drives create, start and resume; the controller is dropped, so a screen whose
		// lifecycle a test must drive later is built directly instead.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
