/*
 * Checks the Message tab of the main screen against the counts the server reports, fetched
 * directly through the same msg_index call. Opening a row must zero its count locally and lower
 * the tab badge. The opened list then marks its items read on the server, so a pause and resume
 * keeps the count at 0. SystemVal.allCount carries the total between screens.
 */
package com.android.scrawkingdom.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.scrawkingdom.AppTestSupport;
import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.MainActivity;
import com.android.scrawkingdom.message.commend.CommendActivity;
import com.android.scrawkingdom.message.pletter.LetterActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;


/** The message centre's counts, the Message tab's badge, and counts cleared on open. */
public class MessageCentreTest extends AppTestSupport {

	/** The server's counts, read the way the app reads them. */
	private JsonObject counts(int userid) throws Exception {
		// The counts sit inside the reply's result object. They are fetched fresh on each call, so
		// later calls see what the server holds after a list was read.
		return JsonParser.parseString(get("http://www.app.example/api.php?app=msg&action=msg_index&userid="
				+ userid)).getAsJsonObject().getAsJsonObject("result");
	}

	/**
	 * getDrawable returns a new Drawable on each call, so the two are compared by constant state.
	 * Drawables from the same resource share that state.
	 */
	private boolean red(TextView v) {
		return v.getBackground().getConstantState() == v.getContext()
				.getDrawable(R.drawable.message_red_bg).getConstantState();
	}

	@Test
	public void messageTabShowsTheSixCountsAndTheBadgeAndOpeningARowClearsIt() throws Exception {
		login("alice@scrawl.example", "alice123");
		JsonObject c = counts(1);
		// started as the launcher starts it; the splash logs in again, then gives way to the tabs
		MainActivity main = startApp();
		((RadioButton) main.findViewById(R.id.search)).performClick();
		idle();

		// The arrays are parallel: ids[i] is the view that shows the server key keys[i].
		int[] ids = { R.id.message_pletter_num, R.id.message_commend_num, R.id.message_remind_num,
				R.id.message_love_num, R.id.message_fans_num, R.id.message_notice_num };
		String[] keys = { "sixin", "comment", "at", "love", "follow", "system" };
		// The letters count matching is taken as the sign that the counts reply has been applied
		// to all six views.
		await(() -> String.valueOf(c.get("sixin").getAsInt()).equals(
				((TextView) main.findViewById(R.id.message_pletter_num)).getText().toString()));
		for (int i = 0; i < ids.length; i++) {
			TextView num = (TextView) main.findViewById(ids[i]);
			int n = c.get(keys[i]).getAsInt();
			assertEquals(keys[i], String.valueOf(n), num.getText().toString());
			// A count above 0 gets the red background, and a count of 0 does not.
			assertEquals(keys[i], n > 0, red(num));
		}
		// the tab's badge shows the total of the unread messages
		TextView badge = (TextView) main.findViewById(R.id.message_tips);
		int all = c.get("all").getAsInt();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(String.valueOf(all), badge.getText().toString());

		// opening the comments row clears its count, here and in the badge, and opens the list
		TextView comments = (TextView) main.findViewById(R.id.message_commend_num);
		main.findViewById(R.id.message_commend_layout).performClick();
		assertEquals("0", comments.getText().toString());
		assertEquals(false, red(comments));
		// For example, with all = 11 and comment = 3, the badge drops to 8.
		int left = all - c.get("comment").getAsInt();
		assertEquals(String.valueOf(left), badge.getText().toString());
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(CommendActivity.class.getName(), started.getComponent().getClassName());

		// the list, once fetched, is read on the server too: back on the main screen it stays 0
		Robolectric.buildActivity(CommendActivity.class, started).setup();
		await(() -> {
			try {
				// A lambda here cannot throw checked exceptions, so the failure is wrapped.
				return counts(1).get("comment").getAsInt() == 0;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// this.main is the base class's controller for the started app, not the local activity.
		// Pausing and resuming it must reload the counts, which now match the server.
		this.main.pause().resume();
		await(() -> SystemVal.allCount == left);
		assertEquals("0", comments.getText().toString());
		assertEquals(String.valueOf(left), badge.getText().toString());

		// the letters row hides the badge and opens the conversations
		main.findViewById(R.id.message_pletter_layout).performClick();
		// Unlike the comments row, the letters row hides the badge entirely instead of lowering
		// it.
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(LetterActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
