/*
 * Drives the category pages of the Works tab inside the main screen and compares each list with
 * the server's worklist replies for the same type and page. A tab tap moves a ViewPager whose
 * scroll advances only as the decor view is drawn. openTab therefore draws frames until the page
 * settles, then finds the page's fragment by the tag FragmentPagerAdapter gives it. The test
 * covers paging to the end, a pull-down while a page is loading, refreshing from page one, and a
 * reply that arrives after the main screen is destroyed.
 */
package com.android.scrawkingdom.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The category pages 1-6 of the Works tab, reached through their tabs. */
public class WorksCategoryTest extends WorksTestBase {

	/**
	 * Must be set before openTab is called, which reads it.
	 */
	private MainActivity mainActivity;

	/** Taps the tab of a category page and waits for its first works. */
	private ListView openTab(int type) {
		// The tab strip is the first child of the tabs view, and its child at index type is that
		// category's tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) mainActivity.findViewById(R.id.tabs)).getChildAt(0);
		tabs.getChildAt(type).performClick();
		// the pager's scroll moves on as the screen draws, which the host leaves to the test
		Canvas screen = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		// 25 rounds of 20 frames, with one draw per round, give the pager's scroll time to finish.
		for (int i = 0; i < 25; i++) {
			frames(20);
			mainActivity.getWindow().getDecorView().draw(screen);
		}
		assertEquals(type, ((ViewPager) mainActivity.findViewById(R.id.viewpager)).getCurrentItem());
		View page = mainActivity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + type).getView();
		ListView list = list(page.findViewById(R.id.pulllistview));
		await(() -> {
			frames(20);
			return rows(list) > 0;
		});
		return list;
	}

	/** The work names the list shows, two to a row. */
	private static List<String> shown(ListView list) {
		List<String> names = new ArrayList<String>();
		// Each row holds up to two works, and the second slot is hidden for an odd last work. For
		// example, 7 works give 4 rows and 7 names.
		for (int i = 0; i < rows(list); i++) {
			View row = row(list, i);
			names.add(text(row, R.id.works_name_1));
			if (row.findViewById(R.id.layout2).getVisibility() == View.VISIBLE)
				names.add(text(row, R.id.works_name_2));
		}
		return names;
	}

	private static List<String> names(JsonObject reply) {
		List<String> names = new ArrayList<String>();
		JsonArray result = reply.getAsJsonArray("result");
		for (int i = 0; i < result.size(); i++)
			names.add(result.get(i).getAsJsonObject().get("name").getAsString());
		return names;
	}

	@Test
	public void newestPagesLoadMoreToTheEndAndRefreshFromPageOne() throws Exception {
		String url = "app=work&action=worklist&type=4&page=";
		mainActivity = startMain();
		assertEquals(names(api(url + 1)), shown(openTab(WorksType.WORKS_NEWEST)));
		// another category lists its own works; back on this one, each work is listed once
		assertEquals(names(api("app=work&action=worklist&type=1&page=1")), shown(openTab(WorksType.WORKS_SELECTED)));
		ListView list = openTab(WorksType.WORKS_NEWEST);
		JsonObject first = api(url + 1);
		// Ceiling division: totalworks 25 with onepageshow 10 gives (25 + 9) / 10 = 3 pages.
		int pages = (first.get("totalworks").getAsInt() + first.get("onepageshow").getAsInt() - 1)
				/ first.get("onepageshow").getAsInt();
		List<String> expected = names(first);
		assertEquals(expected, shown(list));
		assertEquals(1, list.getFooterViewsCount());

		// a pull-down while the next page is on its way is let be; that page, failed, is asked again
		ShadowToast.reset();
		// Inside this block the scroll asks for page 2 and the pull-down follows before that
		// request completes. The shown list must stay exactly page 1.
		try (ServerSocket s = silent()) {
			scrollDown(list);
			pullDown(list);
			assertEquals(expected, shown(list));
		}
		// The pending page must fail with a ConnectException toast. The scrolling below then has
		// to ask for it again.
		await(() -> toastText() != null);
		assertTrue(toastText().contains("ConnectException"));
		online();

		// scrolled down, the list loads the next pages until the last one, then drops its footer
		for (int p = 2; p <= pages; p++)
			expected.addAll(names(api(url + p)));
		// Each round scrolls and draws until the footer is removed after the last page.
		await(() -> {
			scrollDown(list);
			frames(20);
			return list.getFooterViewsCount() == 0;
		});
		assertTrue(ShadowToast.showedToast("已经是全部数据了"));
		assertEquals(expected, shown(list));

		pullDown(list);
		await(() -> {
			frames(20);
			return list.getFooterViewsCount() == 1;
		});
		// The refresh replaces the list with page 1 only and restores the footer.
		assertEquals(names(first), shown(list));

		// a reply that comes once the main screen is gone is taken without a crash
		pullDown(openTab(WorksType.WORKS_RECOMMEND));
		// The pull-down's reply is left to arrive after the activity is destroyed. The frames
		// afterwards deliver it, and the test passes if nothing throws.
		main.pause().stop().destroy();
		frames(500);
	}
}
