/*
 * Shows works of followed users, two per row, in a paged list. The first page loads on open, and
 * scrolling to the end loads the rest until the server has no more. A pull-down loads from the
 * first page again, and an empty or failed load shows the empty prompt. The list helpers come from
 * FoundTestSupport.
 */
package com.android.scrawkingdom.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.found.attention.AttentionUserActivity;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;

import org.junit.Test;

import java.util.Arrays;

/** Works of the users I follow. */
public class AttentionUserTest extends FoundTestSupport {

	@Test
	public void worksOfFollowedUsersComePagedAndAWorkOpensItsDetail() throws Exception {
		login("alice@scrawl.example", "alice123"); // follows 老鲍, 卡萝 and 大卫: 8 works
		AttentionUserActivity a = open(AttentionUserActivity.class);
		assertEquals("关注的作品", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
		ListView lv = list(a.findViewById(R.id.recommend_listview));
		await(() -> rows(lv) > 0);
		// Each row holds two works, each given as title then author.
		assertEquals(Arrays.asList("老北京胡同", "老鲍", "外滩晨光", "卡萝"), texts(row(lv, 0)));

		scrollDown(lv);
		// Alice's 8 works fill 4 rows, and the footer goes once everything is loaded.
		await(() -> lv.getAdapter().getCount() == 4 && lv.getFooterViewsCount() == 0);
		assertEquals("已经是全部数据了", toastText());
		assertEquals(Arrays.asList("糖葫芦", "老鲍", "梧桐树下", "卡萝"), texts(row(lv, rows(lv) - 1)));

		row(lv, 0).findViewById(R.id.layout2).performClick();
		Intent detail = next(a);
		assertEquals(WorksDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The album id is passed as a string.
		assertEquals("12", detail.getStringExtra("albumid"));

		pullDown(lv);
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
		// Three rows again after the first page reloads.
		await(() -> rows(lv) == 3);
	}

	@Test
	public void withNoFollowsTheEmptyPromptShows() throws Exception {
		login("frank@scrawl.example", "frank123"); // 阿凡 follows nobody
		AttentionUserActivity a = open(AttentionUserActivity.class);
		// With nothing to show, the empty prompt replaces the loading prompt.
		await(() -> a.findViewById(R.id.loading_empty_prompt_linear).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.loading_prompt_linear).getVisibility());
		assertEquals(0, rows(list(a.findViewById(R.id.recommend_listview))));
	}

	@Test
	public void aFailedLoadIsToldAndAPullDownLoadsAgain() throws Exception {
		login("alice@scrawl.example", "alice123");
		network(null);
		AttentionUserActivity a = open(AttentionUserActivity.class);
		await(() -> a.findViewById(R.id.loading_empty_prompt_linear).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.loading_prompt_linear).getVisibility());
		assertNotNull(toastText());
		// Back online, a pull-down loads the first page.
		online();
		ListView lv = list(a.findViewById(R.id.recommend_listview));
		pullDown(lv);
		await(() -> rows(lv) == 3);
	}
}
