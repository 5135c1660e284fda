/*
 * Checks user search. A keyword typed into the title's box and sent with the right button fills a
 * paged list. A row opens that user's profile, and a new search clears the old rows at once.
 * Searching also covers paging to the last page, a failed load-more that is retried, the
 * empty-result prompt and a blank keyword. The search helper drives the screen the way a user
 * types and presses, and each test then waits on the list.
 */
package com.android.scrawkingdom.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.found.search.SearchActivity;
import com.android.scrawkingdom.me.UserDataActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

/** Search users. */
public class SearchUserTest extends FoundTestSupport {

	/**
	 * Results load asynchronously, so callers must wait on the list before reading rows.
	 */
	private SearchActivity search(String keyword) {
		SearchActivity a = open(SearchActivity.class);
		((EditText) a.findViewById(R.id.search_txt)).setText(keyword);
		a.findViewById(R.id.right_btn).performClick();
		return a;
	}

	@Test
	public void aKeywordListsTheMatchingUsersAndAUserOpensTheProfile() throws Exception {
		login("alice@scrawl.example", "alice123");
		SearchActivity a = search("艾");
		ListView lv = list(a.findViewById(R.id.search_listview));
		await(() -> rows(lv) == 2);
		// The whole visible text of the first row, in order: name, signature, popularity.
		assertEquals(Arrays.asList("小艾", "每天画一点点", "356人气"), texts(row(lv, 0)));
		assertEquals("艾琳", texts(row(lv, 1)).get(0));
		assertEquals(View.GONE, a.findViewById(R.id.loading_prompt_linear).getVisibility());

		// Position 1 is the second result; the profile Intent carries that user's id as an int
		// extra, 5 here.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent profile = next(a);
		assertEquals(UserDataActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(5, profile.getIntExtra("userid", 0));

		// a new search: the list is told at once that the old rows are gone
		((EditText) a.findViewById(R.id.search_txt)).setText("画");
		a.findViewById(R.id.right_btn).performClick();
		// Equal counts mean the ListView was notified in the same call that started the new
		// search, not only when its reply arrived.
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
	}

	@Test
	public void resultsComePagedUntilTheLastPage() throws Exception {
		// Seven users are registered whose names match the keyword, so results span two pages: six
		// on the first (the await below), the seventh on the second.
		for (int i = 1; i <= 7; i++) {
			get("http://www.app.example/api.php?app=account&action=regtest&email=pal" + i
					+ "%40scrawl.example&pwd=secret&username=%E7%94%BB%E5%8F%8B" + i);
		}
		SearchActivity a = search("画友");
		ListView lv = list(a.findViewById(R.id.search_listview));
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 6);
		// with no network the load-more fails and says why; page 2 is asked again later
		network(null);
		// Scrolling to the footer with the network off makes the load-more fail; the toast is the
		// only sign, and page 2 stays to be asked again.
		scrollDown(lv);
		await(() -> toastText() != null);
		online();
		// the footer comes into sight and loads page 2; a tap on it opens nothing
		scrollDown(lv);
		// The footer is the list's last child once it has scrolled into sight.
		View footer = lv.getChildAt(lv.getChildCount() - 1);
		assertEquals("正在加载…", text(footer, R.id.bottom_text));
		int[] at = new int[2];
		footer.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		// A real down/up touch pair, 10 px inside the footer's window position, reaches the list
		// as a finger tap would; the null from next() below shows the footer starts no screen.
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
		// Running the main looper forward 200 ms lets the tap's delayed handling finish before the
		// check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertNull(next(a));
		// Page 2 brings the count to seven and removes the footer, ending paging.
		await(() -> lv.getAdapter().getCount() == 7 && lv.getFooterViewsCount() == 0);
		assertEquals("已经是全部数据了", toastText());
		assertTrue(texts(row(lv, rows(lv) - 1)).contains("画友7"));
	}

	@Test
	public void theEmptyPromptGivesWayToFoundUsersAndAnEmptyKeywordIsRefused() throws Exception {
		// A keyword with no match ends on the empty prompt.
		SearchActivity a = search("无此人");
		View empty = a.findViewById(R.id.loading_empty_prompt_linear);
		await(() -> empty.getVisibility() == View.VISIBLE);
		// 刷新 on the empty prompt leaves the screen as it was
		a.findViewById(R.id.loading_empty_refresh).performClick();
		// After refresh on the empty prompt, the prompt stays and the loading prompt stays hidden.
		idle();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.loading_prompt_linear).getVisibility());

		((EditText) a.findViewById(R.id.search_txt)).setText("艾");
		a.findViewById(R.id.right_btn).performClick();
		// The button is pressed twice; two rows rather than four show the results were not added
		// twice, and the empty prompt has gone.
		a.findViewById(R.id.right_btn).performClick();
		ListView lv = list(a.findViewById(R.id.search_listview));
		await(() -> rows(lv) == 2);
		assertEquals(View.GONE, empty.getVisibility());

		((EditText) a.findViewById(R.id.search_txt)).setText("   ");
		// A whitespace-only keyword: after the sleep and idle the earlier two rows remain, so no
		// search replaced them.
		a.findViewById(R.id.right_btn).performClick();
		Thread.sleep(300);
		idle();
		assertEquals(2, rows(lv));
		assertEquals("小艾", texts(row(lv, 0)).get(0));
	}
}
