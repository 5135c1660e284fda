/*
 * Checks the two-tab visitor screen. The left tab lists users who viewed the logged-in user's
 * profile, and the right tab lists users that user viewed. Each tab is its own container holding a
 * list with the same id. Each tab loads once and keeps its rows across tab switches. Only a
 * pull-down reloads a tab, and a failed or empty reply ends a tab's loading with its empty prompt.
 */
package com.android.scrawkingdom.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.found.whosee.WhoseeActivity;
import com.android.scrawkingdom.me.UserDataActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Who saw me, two tabs. */
public class WhoseeTest extends FoundTestSupport {

	@Test
	public void bothTabsLoadTheirListsAndAUserOpensTheProfile() throws Exception {
		login("alice@scrawl.example", "alice123");
		WhoseeActivity a = open(WhoseeActivity.class);
		assertEquals("谁看过我", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
		assertEquals("谁看过我", ((TextView) a.findViewById(R.id.left_tv)).getText().toString());
		// Both tabs use the same list id, so each list is looked up inside its tab's container.
		ListView visitors = list(a.findViewById(R.id.category_myvisits).findViewById(R.id.recommend_listview));
		await(() -> rows(visitors) == 5);
		assertEquals(Arrays.asList("老鲍", "卡萝", "大卫", "艾琳", "格蕾"), names(visitors));
		assertTrue(texts(row(visitors, 0)).contains("胡同里的画画人"));
		assertTrue(texts(row(visitors, 0)).contains("128人气"));

		TextView right = (TextView) a.findViewById(R.id.right_tv);
		assertEquals("我看过谁", right.getText().toString());
		// Tapping the right title text shows the right tab and hides the left container.
		right.performClick();
		ListView visited = list(a.findViewById(R.id.category_visits).findViewById(R.id.recommend_listview));
		await(() -> rows(visited) == 2);
		assertEquals(Arrays.asList("老鲍", "卡萝"), names(visited));
		assertEquals(View.GONE, a.findViewById(R.id.category_myvisits).getVisibility());

		// Tapping the whole row opens the profile; the second visited user has userid 3.
		row(visited, 1).performClick();
		Intent profile = next(a);
		assertEquals(UserDataActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(3, profile.getIntExtra("userid", 0));
	}

	@Test
	public void switchingTabsDoesNotReloadButPullingDownDoes() throws Exception {
		login("alice@scrawl.example", "alice123");
		WhoseeActivity a = open(WhoseeActivity.class);
		ListView visitors = list(a.findViewById(R.id.category_myvisits).findViewById(R.id.recommend_listview));
		await(() -> rows(visitors) == 5);
		a.findViewById(R.id.right_tv).performClick();
		ListView visited = list(a.findViewById(R.id.category_visits).findViewById(R.id.recommend_listview));
		await(() -> rows(visited) == 2);

		// 阿凡 (6) looks at alice's profile: the server now has a sixth visitor
		get("http://www.api.example/api.php?app=user&action=info&userid=1&myuserid=6");
		// Switching back after the server gained a visitor still shows five rows, so a tab switch
		// does not reload.
		a.findViewById(R.id.left_tv).performClick();
		Thread.sleep(300);
		idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.category_myvisits).getVisibility());
		assertEquals(5, rows(visitors));

		// The pull-down reloads, and the newest visitor comes first, making six rows.
		pullDown(visitors);
		// Equal counts show the ListView was told of the change as soon as the pull-down began.
		assertEquals(visitors.getAdapter().getCount(), visitors.getCount());
		await(() -> rows(visitors) == 6);
		assertEquals("阿凡", names(visitors).get(0));
	}

	@Test
	public void aFailedOrEmptyReplyEndsTheLoadingAndAPullDownLoadsAgain() throws Exception {
		login("alice@scrawl.example", "alice123");
		// With the network off the left tab's first load fails: the empty prompt shows, the
		// loading prompt hides and a toast appears.
		network(null);
		WhoseeActivity a = open(WhoseeActivity.class);
		View left = a.findViewById(R.id.category_myvisits), right = a.findViewById(R.id.category_visits);
		await(() -> left.findViewById(R.id.loading_empty_prompt_linear).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, left.findViewById(R.id.loading_prompt_linear).getVisibility());
		assertNotNull(toastText());
		// a reply with an empty body
		network("");
		// The right tab loads only when first shown; an empty reply body also ends on its empty
		// prompt.
		a.findViewById(R.id.right_tv).performClick();
		await(() -> right.findViewById(R.id.loading_empty_prompt_linear).getVisibility() == View.VISIBLE);

		online();
		a.findViewById(R.id.left_tv).performClick();
		ListView visitors = list(left.findViewById(R.id.recommend_listview));
		// Back online, a pull-down on the left list loads the five visitors again.
		pullDown(visitors);
		await(() -> rows(visitors) == 5);
	}

	/**
	 * Collects the found_username text of each row in order.
	 */
	private static List<String> names(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(lv); i++) {
			out.add(text(row(lv, i), R.id.found_username));
		}
		return out;
	}
}
