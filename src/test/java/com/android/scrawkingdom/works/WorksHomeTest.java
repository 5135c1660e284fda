/*
 * Robolectric tests of the Works home page inside MainActivity. Each test first calls startHome,
 * which starts the app and waits until the pull-down list shows its four rows. The tests then
 * compare the rows with the apphome reply of the API replacement, read directly through api. They
 * also check pull-to-refresh, a refresh that fails, the banner link, a work cell, and the "more"
 * link that switches the works pager.
 */
package com.android.scrawkingdom.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.found.web.WebviewActivity;
import com.android.scrawkingdom.main.MainActivity;
import com.android.scrawkingdom.widget.pulldownlist.PullDownRefreshView;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The home page, the first page of the Works tab that MainActivity shows at start. */
@Config(qualifiers = "w360dp-h1400dp")
public class WorksHomeTest extends WorksTestBase {

	/**
	 * Set by startHome, which every test calls first, so the tests can read them after it returns.
	 */
	private MainActivity mainActivity;
	private ListView list;

	/** The home page's four labelled rows, below the banner. */
	private List<View> startHome() {
		mainActivity = startMain();
		list = list(mainActivity.findViewById(R.id.works_listview));
		// Each check first runs the main looper 20 ms ahead. This lets the reply, which is posted
		// back to the main thread, and the layout after it run before the rows are counted.
		await(() -> {
			frames(20);
			return rows(list) == 4;
		});
		// Collects the four rows by position, so index r below is the r-th section of the page.
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < 4; i++)
			rows.add(row(list, i));
		return rows;
	}

	@Test
	public void homeShowsBannerAndFourLabelledRowsOfThree() throws Exception {
		List<View> rows = startHome();
		// The expected names come from the same reply the page showed, so the test follows the
		// test data rather than fixed names.
		JsonObject home = api("app=work&action=apphome").getAsJsonObject("result");
		// The labels and the reply's arrays are paired by index: row 0 must carry the first label
		// and show the first three works of selectwork, row 1 those of hotwork, and so on.
		String[] labels = { "精选作品", "热门作品", "推荐作品", "最新作品" };
		String[] sections = { "selectwork", "hotwork", "recommend", "newwork" };
		for (int r = 0; r < 4; r++) {
			assertEquals(labels[r], text(rows.get(r), R.id.cat_name));
			JsonArray works = home.getAsJsonArray(sections[r]);
			// Cells 1 to 3 are compared with works 0 to 2 of the section. A section with fewer
			// than three works makes JsonArray.get throw IndexOutOfBoundsException.
			int[] names = { R.id.works_name_1, R.id.works_name_2, R.id.works_name_3 };
			for (int c = 0; c < 3; c++) {
				assertEquals(works.get(c).getAsJsonObject().get("name").getAsString(), text(rows.get(r), names[c]));
			}
		}
		assertEquals(View.VISIBLE, mainActivity.findViewById(R.id.adview).getVisibility());
		assertEquals(View.VISIBLE, mainActivity.findViewById(R.id.indicator).getVisibility());

		// The same view that list(...) read is cast here only to query its refresh state.
		PullDownRefreshView pull = (PullDownRefreshView) mainActivity.findViewById(R.id.works_listview);
		pullDown(list);
		// The state is still true right after the pull, because the reply only arrives once the
		// looper runs.
		assertTrue(pull.getRefreshState());
		await(() -> !pull.getRefreshState());
		frames(20);
		// There are four rows again, not eight, so a refresh replaces the rows instead of adding
		// to them.
		assertEquals(4, rows(list));

		// a refresh that fails says why and ends, so the next one can list the works again
		network(null);
		pullDown(list);
		await(() -> !pull.getRefreshState());
		// The stub client builds its HttpException from the cause's toString(), which starts with
		// the exception class name, so the toast text holds "ConnectException".
		assertTrue(toastText().contains("ConnectException"));
		online();
		pullDown(list);
		await(() -> !pull.getRefreshState());
		assertEquals(4, rows(list));
	}

	@Test
	public void bannerWorkAndMoreOpenTheirPages() throws Exception {
		List<View> rows = startHome();
		JsonObject home = api("app=work&action=apphome").getAsJsonObject("result");

		// ViewPager also keeps neighbouring pages as children. The banner on screen is the child
		// whose left edge equals the pager's scroll offset. If none matches, ad stays null and the
		// click throws NullPointerException.
		ViewPager ads = (ViewPager) mainActivity.findViewById(R.id.pager);
		View ad = null;
		for (int i = 0; i < ads.getChildCount(); i++) {
			if (ads.getChildAt(i).getLeft() == ads.getScrollX()) ad = ads.getChildAt(i);
		}
		ad.findViewById(R.id.ad_imageView1).performClick();
		// The click only records the intent. The page is then built by hand from that intent, and
		// the URL it loaded is read from the WebView shadow.
		Intent web = nextStarted();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		// The banner showing at start is expected to be entry 0 of homeadv.
		String url = home.getAsJsonArray("homeadv").get(0).getAsJsonObject().get("url").getAsString();
		assertEquals(url, web.getStringExtra("url"));
		WebviewActivity page = start(WebviewActivity.class, web);
		assertEquals("详情", text(page, R.id.title_txt));
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		page.findViewById(R.id.common_back).performClick();
		assertTrue(page.isFinishing());

		// Row 1 is the hotwork row and layout2 is its second cell, so the albumid must be
		// hotwork[1].albumid.
		rows.get(1).findViewById(R.id.layout2).performClick();
		Intent detail = nextStarted();
		assertEquals(WorksDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(home.getAsJsonArray("hotwork").get(1).getAsJsonObject().get("albumid").getAsString(),
				detail.getStringExtra("albumid"));

		// "more" on the 推荐 row moves the works pager to the 推荐 page and its tab
		rows.get(2).findViewById(R.id.more).performClick();
		// Gives the pager's page change and the tab strip's update time to run before they are
		// read.
		frames(500);
		ViewPager pager = (ViewPager) mainActivity.findViewById(R.id.viewpager);
		assertEquals(WorksType.WORKS_RECOMMEND, pager.getCurrentItem());
		// The tab buttons sit inside the first child of the tabs view, and the fourth button is
		// checked.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) mainActivity.findViewById(R.id.tabs)).getChildAt(0);
		assertTrue(tabs.getChildAt(3).isSelected());
		assertEquals("推荐", ((Button) tabs.getChildAt(3)).getText().toString());
	}
}
