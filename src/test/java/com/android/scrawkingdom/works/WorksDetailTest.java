/*
 * Opens a work's detail page and compares the header fields, the likers strip, the full likers
 * list and the paged comments with the server's own replies for the same albumid. Header taps are
 * checked through the intents they record, not by launching screens. The second test starts the
 * page while requests are refused. It checks that header taps start nothing while no work is
 * loaded and that both lists fill on a later pull-down.
 */
package com.android.scrawkingdom.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.me.UserDataActivity;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;
import com.android.scrawkingdom.works.detail.headView.lover.MoreLoverActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A work's detail page, opened with its albumid as the lists open it. */
public class WorksDetailTest extends WorksTestBase {

	/**
	 * Numeric fields come back as their decimal text, so counts can be joined into expected
	 * labels.
	 */
	private static String str(JsonObject o, String key) {
		return o.get(key).getAsString();
	}

	@Test
	public void detailShowsPicturesInformationAuthorLikersAndPagedComments() throws Exception {
		JsonObject work = api("app=work&action=workview&albumid=1").getAsJsonObject("result");
		JsonObject info = work.getAsJsonObject("workinfo");
		WorksDetailActivity a = openWork("1");
		assertEquals(str(info, "name"), text(a, R.id.works_name));
		// addtime is in milliseconds and is shown as month, day, hour and minute in the default
		// time zone.
		assertEquals(new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(info.get("addtime").getAsLong())),
				text(a, R.id.works_time));
		assertEquals(str(info, "content"), text(a, R.id.works_content));
		// this page's own visit counts too
		assertEquals("看过:" + (info.get("view").getAsInt() + 1), text(a, R.id.works_see_count));
		assertEquals("评论:" + str(info, "comment"), text(a, R.id.works_commend_count));
		assertEquals("喜欢:" + str(info, "love"), text(a, R.id.works_love_count));
		// The pager has one page per entry in workimages.
		assertEquals(work.getAsJsonArray("workimages").size(),
				((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.indicator).getVisibility());

		assertEquals(str(info, "username"), text(a, R.id.works_username));
		a.findViewById(R.id.works_user_layout).performClick();
		Intent author = nextStarted();
		assertEquals(UserDataActivity.class.getName(), author.getComponent().getClassName());
		// The author's profile is started with userid as an int extra.
		assertEquals(info.get("userid").getAsInt(), author.getIntExtra("userid", 0));

		// the likers' strip: six faces, each opening its profile, and "more" for the whole list
		JsonArray lovers = api("app=work&action=worklove&albumid=1").getAsJsonArray("result");
		ViewGroup strip = (ViewGroup) a.findViewById(R.id.lover_content);
		await(() -> strip.getChildCount() == 6);
		strip.getChildAt(0).findViewById(R.id.love_imageView1).performClick();
		// The first face opens the first liker in the reply, so the strip keeps the reply's order.
		assertEquals(lovers.get(0).getAsJsonObject().get("userid").getAsInt(), nextStarted().getIntExtra("userid", 0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.lover_more).getVisibility());
		a.findViewById(R.id.lover_more).performClick();
		Intent more = nextStarted();
		assertEquals(MoreLoverActivity.class.getName(), more.getComponent().getClassName());
		// Unlike the detail page, which takes albumid as a string, MoreLoverActivity receives it
		// as an int extra.
		assertEquals(1, more.getIntExtra("albumid", 0));
		MoreLoverActivity all = start(MoreLoverActivity.class, more);
		ListView likers = list(all.findViewById(R.id.notice_listview));
		await(() -> rows(likers) > 0);
		assertEquals(str(lovers.get(0).getAsJsonObject(), "username"), text(row(likers, 0), R.id.message_username));

		// comments come a second after the page opens; scrolling down loads the next pages
		List<String> comments = new ArrayList<String>();
		// Pages 1 to 3 are fetched directly to build the expected comment texts in list order.
		for (int p = 1; p <= 3; p++) {
			for (JsonElement c : api("app=work&action=workcomment&albumid=1&page=" + p).getAsJsonArray("result"))
				comments.add(str(c.getAsJsonObject(), "content"));
		}
		ListView list = list(a.findViewById(R.id.works_dtail_listview));
		frames(1000);
		// The adapter's count includes the header and the footer, so more than 2 means at least
		// one comment row has arrived.
		await(() -> list.getAdapter().getCount() > 2);
		await(() -> {
			scrollDown(list);
			frames(20);
			return list.getFooterViewsCount() == 0;
		});
		assertTrue(ShadowToast.showedToast("没有更多评论内容了哦"));
		assertEquals(comments.size(), rows(list));
		// Row i must show the i-th comment, so no page was repeated or skipped.
		for (int i = 0; i < comments.size(); i++) {
			assertEquals(comments.get(i), text(row(list, i), R.id.message_signature));
		}
	}

	@Test
	public void withNoNetworkHeaderTapsWaitAndListsSayWhyAndRefreshLater() throws Exception {
		login("frank@scrawl.example", "frank123");
		network(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorksDetailActivity.class);
		WorksDetailActivity a = start(WorksDetailActivity.class, intent.putExtra("albumid", "1"));
		frames(1000);
		// The loading prompt goes once the failure is handled, and the toast carries the
		// exception.
		await(() -> a.findViewById(R.id.loading_prompt_linear).getVisibility() == View.GONE);
		assertTrue(toastText().contains("ConnectException"));
		// the work not there, its author, like and share taps do nothing
		for (int id : new int[] { R.id.works_user_layout, R.id.works_love_layout, R.id.right_btn })
			a.findViewById(id).performClick();
		assertNull(nextStarted());
		assertNull(ShadowDialog.getLatestDialog());
		online();
		ListView list = list(a.findViewById(R.id.works_dtail_listview));
		// Once online, a pull-down on the comment list loads rows even though the first load
		// failed.
		pullDown(list);
		await(() -> rows(list) > 0);

		// the likers' list likewise
		intent = new Intent(RuntimeEnvironment.getApplication(), MoreLoverActivity.class);
		MoreLoverActivity all = start(MoreLoverActivity.class, intent.putExtra("albumid", 1));
		ListView likers = list(all.findViewById(R.id.notice_listview));
		await(() -> rows(likers) > 0);
		network(null);
		ShadowToast.reset();
		// This pull-down fails. The one after it must still load rows, so a failure cannot leave
		// the list stuck refreshing.
		pullDown(likers);
		await(() -> toastText() != null);
		online();
		pullDown(likers);
		await(() -> rows(likers) > 0);
	}
}
