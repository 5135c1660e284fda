/*
 * Checks another user's profile as the logged-in user sees it. It covers the shown details, follow
 * and unfollow changing the button and the follower count, private letters, and rows that open the
 * user's lists. It also checks failures: with no network, follow, letter and unfollow each hide
 * the waiting overlay and show a toast, and an empty or non-JSON profile reply leaves the screen
 * blank. Profiles are opened with an explicit userid Intent and read once the username has loaded.
 */
package com.android.scrawkingdom.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.me.attentions.UserAttentionsActivity;
import com.android.scrawkingdom.me.fans.UserFansActivity;
import com.android.scrawkingdom.me.loves.UserLovesActivity;
import com.android.scrawkingdom.me.works.UserWorksActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A user's profile, as a list row opens it (extra userid), seen by alice. */
public class UserDataTest extends MeTestSupport {

	/**
	 * The Intent carries userid as an int extra and names the class directly; the wait for a
	 * non-empty username means the profile reply has been shown.
	 */
	private ActivityController<UserDataActivity> open(int userid) {
		final ActivityController<UserDataActivity> c = start(UserDataActivity.class,
				new Intent().putExtra("userid", userid).setClassName("com.android.scrawkingdom", UserDataActivity.class.getName()));
		await(() -> text(c.get(), R.id.me_username).length() > 0);
		return c;
	}

	@Test
	public void profileShowsTheUserAndFollowUnfollowChangeButtonAndCounts() throws Exception {
		login("alice@scrawl.example", "alice123");
		ActivityController<UserDataActivity> c = open(6);
		final UserDataActivity a = c.get();
		assertEquals("阿凡", text(a, R.id.me_username));
		assertEquals("四川 成都", text(a, R.id.me_location));
		assertEquals("刚来，先看看", text(a, R.id.me_signature));
		assertEquals("0", text(a, R.id.me_fans_num));
		assertEquals("关注他", text(a, R.id.attention_txt));
		// The bottom layout is visible for another user's profile.
		assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_layout).getVisibility());

		a.findViewById(R.id.attention_layout).performClick();
		await(() -> text(a, R.id.attention_txt).equals("已关注"));
		assertEquals("关注成功", toastText());
		// The profile is destroyed and opened again so the follower count and button come from the
		// server.
		c.pause().stop().destroy();

		c = open(6);
		final UserDataActivity b = c.get();
		assertEquals("1", text(b, R.id.me_fans_num));
		assertEquals("取消关注", text(b, R.id.attention_txt));
		b.findViewById(R.id.attention_layout).performClick();
		// button1 confirms the unfollow dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		await(() -> text(b, R.id.attention_txt).equals("关注他"));
		assertEquals("已取消关注", toastText());
		c.pause().stop().destroy();

		// A third fresh open shows the count back at 0.
		assertEquals("0", text(open(6).get(), R.id.me_fans_num));
	}

	@Test
	public void privateLetterReachesTheUserAndAnEmptyOneIsRefused() throws Exception {
		login("alice@scrawl.example", "alice123");
		UserDataActivity a = open(6).get();
		// An empty letter is refused with a toast and never reaches the server: that user's letter
		// list lacks the sender's name.
		sendLetter(a, "");
		assertEquals("请输入私信内容", toastText());
		assertFalse(get("http://www.app.example/api.php?app=msg&action=msg_sixin&userid=6&page=1").contains("小艾"));

		sendLetter(a, "你好，一起画画吧");
		await(() -> "发送成功".equals(toastText()));
		// The server's letter list for userid 6 now holds the text and the sender's name.
		String letters = get("http://www.app.example/api.php?app=msg&action=msg_sixin&userid=6&page=1");
		assertTrue(letters.contains("你好，一起画画吧"));
		assertTrue(letters.contains("小艾"));
	}

	@Test
	public void profileRowsOpenTheUsersLists() throws Exception {
		login("alice@scrawl.example", "alice123");
		// User 2 is already followed and has three works.
		UserDataActivity a = open(2).get();
		assertEquals("3", text(a, R.id.me_works_num));
		assertEquals("取消关注", text(a, R.id.attention_txt));
		Class<?>[] screens = { UserWorksActivity.class, UserLovesActivity.class, UserAttentionsActivity.class, UserFansActivity.class };
		int[] rows = { R.id.me_works_layout, R.id.me_love_layout, R.id.me_attention_layout, R.id.me_fans_layout };
		for (int i = 0; i < rows.length; i++) {
			// Each row starts its list screen with the profile's userid, 2.
			Intent intent = click(a, a.getWindow().getDecorView(), rows[i]);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(2, intent.getIntExtra("userid", 0));
		}
	}

	/** Follow, letter and unfollow fail with no network: each lifts the overlay and tells why; a broken reply is no crash. */
	@Test
	public void failedRequestsLiftTheOverlayAndABrokenProfileReplyIsNoCrash() throws Exception {
		login("alice@scrawl.example", "alice123");
		UserDataActivity a = open(6).get();
		// Both profiles load before the network goes off: the first is not followed and the second
		// is followed, so follow and unfollow can both fail.
		UserDataActivity b = open(2).get();
		network(null);
		a.findViewById(R.id.attention_layout).performClick();
		awaitFailure();
		sendLetter(a, "你好");
		awaitFailure();
		b.findViewById(R.id.attention_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		awaitFailure();
		// After the failures the buttons keep their old texts.
		assertEquals("关注他", text(a, R.id.attention_txt));
		assertEquals("取消关注", text(b, R.id.attention_txt));

		for (String reply : new String[] { "", "not json" }) {
			// Each reply is served in turn: an empty body, then text that is not JSON.
			network(reply);
			UserDataActivity c = start(UserDataActivity.class, new Intent().putExtra("userid", 6)
					.setClassName("com.android.scrawkingdom", UserDataActivity.class.getName())).get();
			// Nothing on screen changes to wait for, so the test waits a fixed second for the
			// reply to arrive and be handled.
			long end = System.currentTimeMillis() + 1000;
			await(() -> System.currentTimeMillis() > end); // the reply arrives and is read
			// The username stays empty and the screen has not crashed.
			assertEquals("", text(c, R.id.me_username));
		}
	}

	/**
	 * The latest dialog is the waiting overlay. It must be showing when this starts, then hide,
	 * with a new toast that has text.
	 */
	private void awaitFailure() {
		final Dialog waiting = ShadowDialog.getLatestDialog();
		final Toast before = latestToast();
		assertTrue(waiting.isShowing());
		await(() -> !waiting.isShowing() && latestToast() != before);
		assertTrue(toastText().length() > 0);
	}

	/**
	 * Opens the letter dialog, checks its title, fills the text and sends; an empty content tests
	 * the refusal.
	 */
	private void sendLetter(UserDataActivity a, String content) {
		a.findViewById(R.id.letter_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发送私信", ((android.widget.TextView) dialog.findViewById(R.id.selectbigfile_textview_title)).getText().toString());
		((EditText) dialog.findViewById(R.id.selectbigfile_edit)).setText(content);
		dialog.findViewById(R.id.selectbigfile_button_makesure).performClick();
	}
}
