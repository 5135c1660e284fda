/*
 * Checks the recommended-users screen against the test server. It covers the title, four rows with
 * names and up to three work pictures, and the detail Intent a picture starts. It also checks that
 * paging stops when the server has nothing more, and that the screen recovers from a failed first
 * load. Each test opens the screen through FoundTestSupport.open, and results arrive
 * asynchronously, so every check first waits on the list.
 */
package com.android.scrawkingdom.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.found.recommend.RecommendUserActivity;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;

import org.junit.Test;

/** Recommended users with their works. */
public class RecommendUserTest extends FoundTestSupport {

	@Test
	public void recommendedUsersShowTheirWorksAndAWorkOpensItsDetail() throws Exception {
		RecommendUserActivity a = open(RecommendUserActivity.class);
		assertEquals("推荐用户", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
		ListView lv = list(a.findViewById(R.id.recommend_listview));
		await(() -> rows(lv) == 4);
		assertEquals("老鲍", texts(row(lv, 0)).get(0));
		// Index 2 is the third non-empty visible text of the row, counted in the depth-first order
		// that texts() uses.
		assertEquals("胡同画家", texts(row(lv, 0)).get(2));
		assertEquals("卡萝", texts(row(lv, 1)).get(0));
		View first = row(lv, 0), last = row(lv, 3);
		assertEquals(View.VISIBLE, first.findViewById(R.id.found_workiamge_3).getVisibility());
		// 艾琳 has two works: the third picture is hidden
		assertEquals("艾琳", texts(row(lv, 3)).get(0));
		assertEquals(View.VISIBLE, last.findViewById(R.id.found_workiamge_2).getVisibility());
		assertEquals(View.GONE, last.findViewById(R.id.found_workiamge_3).getVisibility());
		// her row, recycled for 老鲍, shows his third work again
		assertEquals(View.VISIBLE, lv.getAdapter().getView(0, last, lv).findViewById(R.id.found_workiamge_3).getVisibility());

		// The first picture of the first row starts the detail screen; the albumid extra is read
		// as a String, "9".
		first.findViewById(R.id.found_workiamge_1).performClick();
		Intent detail = next(a);
		assertEquals(WorksDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("9", detail.getStringExtra("albumid"));
	}

	@Test
	public void pagingEndsWhenTheServerHasNoMore() throws Exception {
		RecommendUserActivity a = open(RecommendUserActivity.class);
		ListView lv = list(a.findViewById(R.id.recommend_listview));
		// The check is >= rather than == because the adapter may already include the footer row
		// counted with the data.
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 4);
		scrollDown(lv);
		// Removing the footer is how the list shows it has reached the last page; the end-of-data
		// toast comes with it.
		await(() -> lv.getFooterViewsCount() == 0);
		assertEquals("已经是全部数据了", toastText());
		assertEquals(4, lv.getAdapter().getCount());

		// the server now has more pages (each the same four users): a refresh pages on again
		network(get("http://www.drawing-app.example/api.php?app=faxian&action=tjuser&page=1"));
		// The pull-down reloads page 1. The line below checks the ListView was told of the new
		// data at once, since its own count would lag the adapter's otherwise.
		pullDown(lv);
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
		await(() -> rows(lv) == 4 && lv.getFooterViewsCount() == 1);
		scrollDown(lv);
		// Page 2 appends the same four users after the first four, giving eight rows, and the
		// footer stays because the server still reports more.
		await(() -> rows(lv) == 8);
		assertEquals(1, lv.getFooterViewsCount());
	}

	@Test
	public void aFailedLoadIsToldAndRetryLoadsOnce() throws Exception {
		// With the network off before the screen opens, the first load fails and shows the empty
		// prompt instead of the loading prompt.
		network(null);
		RecommendUserActivity a = open(RecommendUserActivity.class);
		View empty = a.findViewById(R.id.loading_empty_prompt_linear);
		await(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.loading_prompt_linear).getVisibility());
		assertNotNull(toastText());
		online();
		// Two quick taps on refresh; the sleep and idle below give any second load time to land,
		// and four rows rather than eight show the data was loaded once.
		a.findViewById(R.id.loading_empty_refresh).performClick();
		a.findViewById(R.id.loading_empty_refresh).performClick();
		ListView lv = list(a.findViewById(R.id.recommend_listview));
		await(() -> rows(lv) == 4);
		Thread.sleep(300);
		idle();
		assertEquals(4, rows(lv));
	}
}
