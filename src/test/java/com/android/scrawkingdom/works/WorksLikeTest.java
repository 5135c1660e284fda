/*
 * Tests of the like button on WorksDetailActivity. Each test opens a work with openWork and
 * watches the liker strip (lover_content) and the love, loved and dtelove icons. It checks the
 * server's state through likers, which asks the API replacement directly. In the test data, work 2
 * starts with one liker and work 1 with six.
 */
package com.android.scrawkingdom.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Liking a work on its detail page, and taking the like back. */
public class WorksLikeTest extends WorksTestBase {

	private static int visible(WorksDetailActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/**
	 * Counts the entries of the worklove reply for the album, that is, the likers the server
	 * holds, independent of what the page shows.
	 */
	private int likers(String albumid) throws Exception {
		return api("app=work&action=worklove&albumid=" + albumid).getAsJsonArray("result").size();
	}

	@Test
	public void likeAndUnlikeWhenLoggedIn() throws Exception {
		login("frank@scrawl.example", "frank123");
		WorksDetailActivity a = openWork("2");
		ViewGroup strip = (ViewGroup) a.findViewById(R.id.lover_content);
		// Waits until the strip shows the one existing liker, so the page knows who likes the work
		// before the click. The plain love icon means this user has not liked it yet.
		await(() -> strip.getChildCount() == 1);
		assertEquals(View.VISIBLE, visible(a, R.id.works_love));

		a.findViewById(R.id.works_love_layout).performClick();
		await(() -> visible(a, R.id.works_loved) == View.VISIBLE);
		assertEquals("喜欢成功", toastText());
		assertEquals(View.GONE, visible(a, R.id.works_love));
		assertEquals(2, strip.getChildCount());
		// The first avatar must open the page of userid 6, the logged-in user, so a new liker is
		// put first in the strip.
		strip.getChildAt(0).findViewById(R.id.love_imageView1).performClick();
		assertEquals(6, nextStarted().getIntExtra("userid", 0));
		assertEquals(2, likers("2"));

		// opened again, the page offers to take the like back
		WorksDetailActivity b = openWork("2");
		ViewGroup strip2 = (ViewGroup) b.findViewById(R.id.lover_content);
		await(() -> strip2.getChildCount() == 2);
		// dtelove is the take-back icon shown to a user who already likes the work. Clicking it
		// removes the like: the strip drops from 2 to 1 and the server count drops from 2 to 1.
		assertEquals(View.VISIBLE, visible(b, R.id.works_dtelove));
		b.findViewById(R.id.works_love_layout).performClick();
		await(() -> visible(b, R.id.works_love) == View.VISIBLE);
		assertEquals("已取消喜欢", toastText());
		assertEquals(1, strip2.getChildCount());
		assertEquals(1, likers("2"));
	}

	@Test
	public void likeOrUnlikeThatFailsTakesTheProgressDown() throws Exception {
		login("frank@scrawl.example", "frank123");
		// Work 2 is not liked yet, so its clicks try a like; work 1 is liked, so its clicks try a
		// take-back. Both branches must close their progress dialog on failure.
		for (String albumid : new String[] { "2", "1" }) { // frank likes work 1, not work 2
			WorksDetailActivity a = openWork(albumid);
			// Two kinds of failure per work: network(null), and a reply that is not JSON at all.
			for (String reply : new String[] { null, "not json" }) {
				network(reply);
				a.findViewById(R.id.works_love_layout).performClick();
				// The progress dialog is already showing when performClick returns, before any
				// reply has been handled.
				assertTrue(ShadowDialog.getLatestDialog().isShowing());
				await(() -> !ShadowDialog.getLatestDialog().isShowing());
			}
			assertTrue(toastText().contains("ConnectException"));
			online();
		}
		// Both counts are unchanged: the failed like left work 2 at one liker, and the failed
		// take-back left work 1 at six.
		assertEquals(1, likers("2"));
		assertEquals(6, likers("1"));
	}

	@Test
	public void loggedOutLikeSendsNothing() throws Exception {
		WorksDetailActivity a = openWork("2");
		await(() -> ((ViewGroup) a.findViewById(R.id.lover_content)).getChildCount() == 1);
		a.findViewById(R.id.works_love_layout).performClick();
		// Half a second is enough time for any reply to have been handled. No toast, an unchanged
		// icon and an unchanged server count show that no request was made.
		frames(500);
		assertNull(toastText());
		assertEquals(View.VISIBLE, visible(a, R.id.works_love));
		assertEquals(1, likers("2"));
	}
}
