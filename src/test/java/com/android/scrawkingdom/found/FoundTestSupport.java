/*
 * Gives the Found screens' tests three helpers: one starts a screen with a plain class Intent, one
 * flattens the visible text of a view tree, and one reads the Intent a screen started last.
 */
package com.android.scrawkingdom.found;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.scrawkingdom.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the Found screens' tests share: opening a screen and reading what a view shows. */
abstract class FoundTestSupport extends AppTestSupport {

	/** Starts a screen with the Intent FoundFragment sends for it (the class, no extras). */
	<T extends Activity> T open(Class<T> screen) {
		// setup() takes the activity through create, start and resume, so the screen's first load
		// has already been started when this returns.
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen))
				.setup().get();
	}

	/** The texts shown in the view, in order. */
	static List<String> texts(View v) {
		// The tree is walked depth-first, so a row's texts come parent before children, in child
		// order. Tests index into this list, for example get(0) for a row's first label.
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE skips its whole subtree, so no text from hidden children
		// reaches the result.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so list indexes count only non-empty labels.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/**
	 * Takes the next started Intent from the Robolectric shadow's queue; it is null when the
	 * activity has started nothing since the last call.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
