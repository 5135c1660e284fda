/*
 * Builds each of the five reminder and notice screens directly, as the message centre would start
 * them, and reads its list to the end. Paging is driven by scrolling until the row count reaches
 * the expected total and the footer is gone, which marks the last page. Failure runs start a
 * screen while requests are refused. They then check that a pull-down brings page 1 and that a
 * next page which failed is asked for again.
 */
package com.android.scrawkingdom.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.scrawkingdom.AppTestSupport;
import com.android.scrawkingdom.R;
import com.android.scrawkingdom.me.UserDataActivity;
import com.android.scrawkingdom.message.commend.CommendActivity;
import com.android.scrawkingdom.message.fans.FansActivity;
import com.android.scrawkingdom.message.love.LoveActivity;
import com.android.scrawkingdom.message.notice.SystemNoticeAcitivty;
import com.android.scrawkingdom.message.remind.RemindActivity;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The reminder lists and the system notices, opened as the message centre opens them. */
public class ReminderTest extends AppTestSupport {

	/** Opens the screen, reads every page (the footer loads the next one) and checks the first row. */
	private ListView open(Class<? extends Activity> screen, String title, int total, String name,
			String content) throws Exception {
		// The target is set explicitly, so the activity is built the way the message centre starts
		// it.
		Intent intent = new Intent();
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		assertEquals(title, ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
		ListView list = list(a.findViewById(R.id.notice_listview));
		// The first wait covers the first page. The second scrolls each round, which asks for the
		// next page, until all total rows are shown and the footer is removed.
		await(() -> rows(list) > 0);
		await(() -> {
			scrollDown(list);
			return rows(list) == total && list.getFooterViewsCount() == 0;
		});
		assertEquals(name, text(row(list, 0), R.id.message_username));
		assertEquals(content, text(row(list, 0), R.id.message_signature));
		return list;
	}

	private Intent tap(ListView list, int position) {
		// The click records the started intent on the shadow instead of launching it, so the
		// intent is read back for its target and extras.
		list.performItemClick(row(list, position), position, 0);
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	/**
	 * Opened with no network: the failure is told and the loading ends. Online again, a pull-down
	 * brings page 1, and a next page that failed is asked again, not skipped.
	 */
	private void failAndRecover(Class<? extends Activity> screen, int total) throws Exception {
		ShadowToast.reset();
		network(null);
		// Requests are refused, so the first load ends with the empty prompt shown, the loading
		// prompt hidden and the exception text toasted.
		Activity a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
		await(() -> a.findViewById(R.id.loading_empty_prompt_linear).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.loading_prompt_linear).getVisibility());
		assertEquals("java.net.ConnectException: Connection refused", toastText());
		online();
		ListView list = list(a.findViewById(R.id.notice_listview));
		pullDown(list);
		// A page holds at most 6 rows, so a pull-down brings min(total, 6). That is 6 for totals
		// of 9 and 8, and 5 or 1 for the short lists.
		await(() -> rows(list) == Math.min(total, 6));
		// Only lists longer than one page can test a failed next page. That request fails with a
		// toast, and once online the same page must be asked for again so that every row arrives.
		if (total > 6) {
			network(null);
			ShadowToast.reset();
			scrollDown(list);
			await(() -> toastText() != null);
			online();
			await(() -> {
				scrollDown(list);
				return rows(list) == total && list.getFooterViewsCount() == 0;
			});
		}
	}

	@Test
	public void commentAtAndLikeRemindersListEveryPageAndOpenTheWork() throws Exception {
		login("alice@scrawl.example", "alice123");
		ListView comments = open(CommendActivity.class, "评论", 9, "卡萝", "@小艾 这张可以做壁纸吗");
		// This toast comes from the comments list reaching its last page.
		assertEquals("已经是全部数据了", toastText());
		ListView ats = open(RemindActivity.class, "@我的", 1, "卡萝", "@小艾 这张可以做壁纸吗");
		ListView likes = open(LoveActivity.class, "喜欢", 9, "格蕾", "喜欢了你的作品《夏日海边》");
		for (ListView list : new ListView[] { comments, ats, likes }) {
			// Every reminder in this data points at the same work, passed as the string extra
			// albumid "1".
			Intent work = tap(list, 0);
			assertEquals(WorksDetailActivity.class.getName(), work.getComponent().getClassName());
			assertEquals("1", work.getStringExtra("albumid"));
		}
		// pulled down, a finger on the first row at once finds the list emptied for the refresh: nothing opens
		pullDown(comments);
		int[] at = new int[2];
		// The touch lands 10 pixels inside the first row's on-screen corner. It is sent through
		// the root view so that the list handles it as a real tap.
		comments.getChildAt(0).getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			comments.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + 10, at[1] + 10, 0));
		// Waiting for the refreshed first page of 6 rows gives a late click time to be recorded
		// before the null check.
		await(() -> rows(comments) == 6);
		assertNull(shadowOf((Activity) comments.getContext()).getNextStartedActivity());
	}

	@Test
	public void aFailedRequestIsToldAndEveryListStillRefreshesAndPages() throws Exception {
		login("alice@scrawl.example", "alice123");
		// The totals are 9, 1, 9, 5 and 8. Only 9 and 8 exceed one page, so only those screens
		// exercise the failed next page.
		failAndRecover(CommendActivity.class, 9);
		failAndRecover(RemindActivity.class, 1);
		failAndRecover(LoveActivity.class, 9);
		failAndRecover(FansActivity.class, 5);
		failAndRecover(SystemNoticeAcitivty.class, 8);
	}

	@Test
	public void newFollowersListAndOpenTheFollowersProfile() throws Exception {
		login("alice@scrawl.example", "alice123");
		ListView fans = open(FansActivity.class, "新粉丝", 5, "格蕾", "关注了你");
		// In this data the follower at position 1 has userid 5, passed as an int extra.
		Intent profile = tap(fans, 1);
		assertEquals(UserDataActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(5, profile.getIntExtra("userid", 0));
	}

	@Test
	public void systemNoticesPageToTheEndAndAPullDownRefreshesFromPageOne() throws Exception {
		login("alice@scrawl.example", "alice123");
		ListView notices = open(SystemNoticeAcitivty.class, "系统通知", 8, "涂鸦王国", "你的作品《夏日海边》入选精选");
		assertEquals("已经是全部数据了", toastText());
		assertEquals("欢迎来到涂鸦王国！", text(row(notices, 7), R.id.message_signature));
		// pulled down: page 1 again above the footer, then page by page to the end, which it tells again
		ShadowToast.reset();
		pullDown(notices);
		// After the pull-down the list holds page 1's 6 rows and its footer again, so the refresh
		// restarted from page one instead of appending.
		await(() -> rows(notices) == 6 && notices.getFooterViewsCount() == 1);
		await(() -> {
			scrollDown(notices);
			return rows(notices) == 8 && notices.getFooterViewsCount() == 0;
		});
		assertEquals("已经是全部数据了", toastText());
	}
}
