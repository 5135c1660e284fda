package com.android.scrawkingdom.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.found.search.SearchActivity;
import com.android.scrawkingdom.me.UserDataActivity;

import org.junit.Test;

import java.util.Arrays;

/** Job: search users. */
public class SearchUserTest extends FoundTestSupport {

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
		ListView lv = list(a.getWindow().getDecorView(), R.id.search_listview);
		await(() -> rows(lv).size() == 2);
		assertEquals(Arrays.asList("小艾", "每天画一点点", "356人气"), rows(lv).get(0));
		assertEquals("艾琳", rows(lv).get(1).get(0));
		assertEquals(View.GONE, a.findViewById(R.id.loading_prompt_linear).getVisibility());

		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent profile = next(a);
		assertEquals(UserDataActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(5, profile.getIntExtra("userid", 0));
	}

	@Test
	public void resultsComePagedUntilTheLastPage() throws Exception {
		for (int i = 1; i <= 7; i++) {
			get("http://www.app.example/api.php?app=account&action=regtest&email=pal" + i
					+ "%40scrawl.example&pwd=secret&username=%E7%94%BB%E5%8F%8B" + i);
		}
		SearchActivity a = search("画友");
		ListView lv = list(a.getWindow().getDecorView(), R.id.search_listview);
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 6);
		lv.setSelection(lv.getAdapter().getCount() - 1);
		await(() -> lv.getAdapter().getCount() == 7 && lv.getFooterViewsCount() == 0);
		assertEquals("已经是全部数据了", toastText());
		lv.setSelection(6);
		idle();
		assertTrue(rows(lv).get(rows(lv).size() - 1).contains("画友7"));
	}

	@Test
	public void anEmptyKeywordIsRefused() throws Exception {
		SearchActivity a = search("艾");
		ListView lv = list(a.getWindow().getDecorView(), R.id.search_listview);
		await(() -> rows(lv).size() == 2);
		((EditText) a.findViewById(R.id.search_txt)).setText("   ");
		a.findViewById(R.id.right_btn).performClick();
		Thread.sleep(300);
		idle();
		assertEquals(2, rows(lv).size());
		assertEquals("小艾", rows(lv).get(0).get(0));
	}
}
