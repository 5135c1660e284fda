/*
 * Checks the user's own lists, opened from the Me tab: works two to a row, likes, follows and
 * followers. Paging loads more through the footer, and a failed page is told and asked again. A
 * pull-down made while a page is loading waits for that page, and a failed first page is reloaded
 * by a pull-down. Each screen is started from the Intent its tab row started, and the tests wait
 * on the list rows.
 */
package com.android.scrawkingdom.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.me.attentions.UserAttentionsActivity;
import com.android.scrawkingdom.me.fans.UserFansActivity;
import com.android.scrawkingdom.me.loves.UserLovesActivity;
import com.android.scrawkingdom.me.works.UserWorksActivity;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;

import org.junit.Test;

/** My works and my likes, my follows and my followers, opened from the Me tab. */
public class ProfileListsTest extends MeTestSupport {

	@Test
	public void myWorksArePagedTwoToARowAndOpenTheirDetail() throws Exception {
		View tab = openMeTab();
		final Activity works = start(UserWorksActivity.class, click(main.get(), tab, R.id.myworks_layout)).get();
		assertEquals("作品", text(works, R.id.title_txt));
		final ListView list = list(works.findViewById(R.id.me_works_listview));
		await(() -> rows(list) >= 3); // 6 of alice's 8 works on page 1
		View row = row(list, 0);
		assertEquals("夏日海边", text(row, R.id.works_name_1));
		assertEquals("猫咪午睡", text(row, R.id.works_name_2));
		assertEquals("小艾", text(row, R.id.works_username_1));
		scrollDown(list); // the footer comes into sight: page 2
		await(() -> rows(list) == 4);
		// Page 2 holds the last works; the end-of-data toast comes after the fourth row appears.
		await(() -> works.getString(R.string.loading_data_finished).equals(toastText()));
		row = row(list, 3);
		assertEquals("第一张涂鸦", text(row, R.id.works_name_2));
		// layout1 is the left work of the row; the detail Intent carries albumid "7" as a String.
		row.findViewById(R.id.layout1).performClick();
		Intent detail = shadowOf(works).getNextStartedActivity();
		assertEquals(WorksDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("albumid"));
	}

	/** My works and my followers (5, and 2 more here): with no network page 2 fails, is told and is asked again; a pull-down while page 2 loads waits for it. */
	@Test
	public void aFailedPageIsAskedAgainAndAPullDownWaitsForALoadingPage() throws Exception {
		View tab = openMeTab();
		get("http://api.example/api.php?app=account&action=regtest&email=h%40scrawl.example&pwd=pw&username=h");
		get("http://api.example/api.php?app=add&action=addfollow&userid=8&touserid=1");
		get("http://api.example/api.php?app=add&action=addfollow&userid=6&touserid=1");
		// screens, buttons, lists and counts are parallel arrays indexed by i, one entry per
		// screen.
		Class<? extends Activity>[] screens = new Class[] { UserWorksActivity.class, UserFansActivity.class };
		int[] buttons = { R.id.myworks_layout, R.id.myfans_layout };
		int[] lists = { R.id.me_works_listview, R.id.me_fans_listview };
		int[][] counts = { { 3, 4 }, { 6, 7 } }; // rows of page 1, of both pages
		for (int i = 0; i < screens.length; i++) {
			Activity a = start(screens[i], click(main.get(), tab, buttons[i])).get();
			final ListView list = list(a.findViewById(lists[i]));
			final int first = counts[i][0], all = counts[i][1];
			await(() -> rows(list) == first);
			network(null);
			// A different latest toast after the scroll shows the failed page was told; comparing
			// objects works even when the text repeats.
			final Toast before = latestToast();
			scrollDown(list);
			await(() -> latestToast() != before);
			assertEquals(first, rows(list));
			online();
			scrollDown(list); // the footer again: page 2 asked again
			await(() -> rows(list) == all);

			pullDown(list); // page 1 again
			await(() -> rows(list) == first);
			scrollDown(list); // page 2 asked; a pull-down before its reply waits for it
			// The list is scrolled back to the top so the drag below acts as a pull-down rather
			// than a scroll.
			while (list.canScrollList(-1)) {
				list.scrollListBy(-list.getHeight() / 2);
			}
			long t = SystemClock.uptimeMillis();
			int[] at = new int[2];
			list.getLocationInWindow(at);
			// Twelve events: a down, ten moves 100 px apart, then an up, dragging 1100 px down
			// from 10 px inside the list's top-left corner.
			for (int m = 0; m <= 11; m++) {
				int action = m == 0 ? MotionEvent.ACTION_DOWN : m == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
				list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + m * 10, action, at[0] + 10, at[1] + 10 + m * 100, 0));
			}
			// Right after the drag the list still holds the first page; the wait below shows page
			// 2 still arrived.
			assertEquals(first, rows(list));
			await(() -> rows(list) == all);
		}
	}

	/** The first page of my likes and of my follows fails: the loading ends, told; a pull-down loads it. */
	@Test
	public void aFailedFirstPageEndsTheLoadingAndAPullDownLoadsIt() throws Exception {
		View tab = openMeTab();
		Class<? extends Activity>[] screens = new Class[] { UserLovesActivity.class, UserAttentionsActivity.class };
		int[] buttons = { R.id.mylove_layout, R.id.myattention_layout };
		int[] lists = { R.id.me_works_listview, R.id.me_attention_listview };
		// Expected rows once each first page loads: 2 for likes, 3 for follows.
		int[] counts = { 2, 3 };
		for (int i = 0; i < buttons.length; i++) {
			Intent intent = click(main.get(), tab, buttons[i]);
			// The network goes off after the click and before the screen starts, so the first-page
			// request fails.
			network(null);
			final Toast before = latestToast();
			final Activity a = start(screens[i], intent).get();
			// The loading prompt hiding shows the failed load ended the loading state.
			await(() -> a.findViewById(R.id.loading_prompt_linear).getVisibility() == View.GONE);
			assertTrue(latestToast() != before);
			online();
			final ListView list = list(a.findViewById(lists[i]));
			pullDown(list);
			final int n = counts[i];
			await(() -> rows(list) == n);
		}
	}

	@Test
	public void myLikesShowTheLikedWorks() throws Exception {
		View tab = openMeTab();
		Activity likes = start(UserLovesActivity.class, click(main.get(), tab, R.id.mylove_layout)).get();
		assertEquals("喜欢", text(likes, R.id.title_txt));
		final ListView list = list(likes.findViewById(R.id.me_works_listview));
		await(() -> rows(list) == 2);
		View row = row(list, 0);
		assertEquals("老北京胡同", text(row, R.id.works_name_1));
		assertEquals("老鲍", text(row, R.id.works_username_1));
		assertEquals("外滩晨光", text(row, R.id.works_name_2));
		// layout2 is the right work of the row; its albumid is "12".
		row.findViewById(R.id.layout2).performClick();
		assertEquals("12", shadowOf(likes).getNextStartedActivity().getStringExtra("albumid"));
	}

	@Test
	public void myFollowsAndFollowersOpenTheirProfiles() throws Exception {
		View tab = openMeTab();
		Activity follows = start(UserAttentionsActivity.class, click(main.get(), tab, R.id.myattention_layout)).get();
		final ListView followList = list(follows.findViewById(R.id.me_attention_listview));
		await(() -> rows(followList) == 3);
		assertEquals("大卫", text(row(followList, 0), R.id.found_username));
		assertEquals("老鲍", text(row(followList, 2), R.id.found_username));

		Activity fans = start(UserFansActivity.class, click(main.get(), tab, R.id.myfans_layout)).get();
		assertEquals("粉丝", text(fans, R.id.title_txt));
		final ListView fanList = list(fans.findViewById(R.id.me_fans_listview));
		await(() -> rows(fanList) == 5);
		View row = row(fanList, 0);
		assertEquals("格蕾", text(row, R.id.found_username));
		assertEquals("学画第一年", text(row, R.id.found_signature));
		assertEquals("12人气", text(row, R.id.found_popularitycount));
		// The follower row's found_layout opens that user's profile with userid 7.
		row.findViewById(R.id.found_layout).performClick();
		Intent profile = shadowOf(fans).getNextStartedActivity();
		assertEquals(UserDataActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(7, profile.getIntExtra("userid", 0));
	}
}
