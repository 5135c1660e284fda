/*
 * Checks the Found tab. After starting logged in and choosing the tab, the test reads the tab's
 * texts in order. It then presses each of the four rows, checks which screen the started intent
 * names, and builds that screen to find its expected text.
 */
package com.android.scrawkingdom.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.found.attention.AttentionUserActivity;
import com.android.scrawkingdom.found.recommend.RecommendUserActivity;
import com.android.scrawkingdom.found.search.SearchActivity;
import com.android.scrawkingdom.found.whosee.WhoseeActivity;
import com.android.scrawkingdom.main.MainActivity;
import com.android.scrawkingdom.main.fragment.FoundFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** The Found tab opens its four screens. */
public class FoundTabTest extends FoundTestSupport {

	@Test
	public void theFoundTabOpensItsFourScreens() throws Exception {
		login("alice@scrawl.example", "alice123");
		// the splash logs in again with the saved login, then shows the tabs
		MainActivity main = startApp();
		main.findViewById(R.id.game).performClick();
		idle();
		View tab = FoundFragment.getInstance().getView();
		assertTrue(tab.isShown());
		assertEquals(Arrays.asList("发现", "关注的作品", ">", "搜索用户", ">", "推荐用户", ">", "谁看过我", ">"),
				texts(tab));

		// The three arrays are read by the same index, so they must stay in the same order.
		int[] rows = { R.id.attention_layout, R.id.search_layout, R.id.recommend_layout, R.id.whosee_layout };
		List<Class<? extends Activity>> screens = Arrays.asList(AttentionUserActivity.class,
				SearchActivity.class, RecommendUserActivity.class, WhoseeActivity.class);
		String[] shown = { "关注的作品", "搜索", "推荐用户", "谁看过我" };
		for (int i = 0; i < rows.length; i++) {
			tab.findViewById(rows[i]).performClick();
			Intent sent = next(main);
			assertEquals(screens.get(i).getName(), sent.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens.get(i), sent).setup().get();
			// Searches the whole window, so the text may be anywhere on the screen.
			assertTrue(texts(screen.getWindow().getDecorView()).contains(shown[i]));
		}
	}
}
