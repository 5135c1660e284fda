package com.android.scrawkingdom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.scrawkingdom.AppTestSupport;
import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.message.notice.SystemNoticeAcitivty;
import com.android.scrawkingdom.widget.pulldownlist.PullDownRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import stubserver.ApiServer;

/** The pull-down list's refresh and load-more rules, through the system notices screen. */
public class PullDownRefreshViewTest extends AppTestSupport {

	@Test
	public void pullDownRefreshesFromPageOneAndFooterLoadsTheNextPages() throws Exception {
		login("alice@scrawl.example", "alice123");
		addNotices(SystemVal.userid, 1, 12); // with the seed's two: 14 notices, pages of 6
		Activity activity = Robolectric.buildActivity(SystemNoticeAcitivty.class).setup().get();
		PullDownRefreshView pull = (PullDownRefreshView) activity.findViewById(R.id.notice_listview);
		ListView list = (ListView) pull.getChildAt(1);
		View header = pull.getChildAt(0);

		// first page, newest first, the footer below it and the header hidden above
		await(() -> list.getCount() == 7 && list.getChildCount() > 0);
		assertEquals("通知12", rowText(list, 0));
		assertEquals(1, list.getFooterViewsCount());
		assertTrue(header.getBottom() <= 0);

		// scrolling to the footer loads page 2 under page 1
		scroll(list, 1);
		await(() -> list.getCount() == 13);
		assertEquals(1, list.getFooterViewsCount());

		// pulling down past the header refreshes: page 1 again, with the newest notice on top
		addNotices(SystemVal.userid, 13, 13); // 15 notices: pages of 6, 6 and 3
		scroll(list, -1);
		pullDown(activity, list);
		assertTrue(pull.getRefreshState());
		await(() -> !pull.getRefreshState() && list.getCount() == 7);
		assertEquals("通知13", rowText(list, 0));
		idle();
		assertTrue(header.getBottom() <= 0);

		// the last page removes the footer and says that all is loaded
		scroll(list, 1);
		await(() -> list.getCount() == 13);
		scroll(list, 1);
		await(() -> list.getFooterViewsCount() == 0);
		assertEquals(15, list.getCount());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loading_data_finished),
				toastText());
	}

	/** Adds system notices from..to (the last the newest); the server has no request for that. */
	private void addNotices(int userid, int from, int to) throws Exception {
		Method remind = ApiServer.class.getDeclaredMethod("remind", int.class, int.class,
				String.class, int.class, String.class, long.class, boolean.class);
		remind.setAccessible(true);
		for (int i = from; i <= to; i++) {
			remind.invoke(server, userid, 0, "system", 0, "通知" + i,
					System.currentTimeMillis() - (20 - i) * 60000L, true);
		}
	}

	private String rowText(ListView list, int child) {
		return ((TextView) list.getChildAt(child).findViewById(R.id.message_signature)).getText()
				.toString();
	}

	/** Scrolls the list to its end (1) or its top (-1), half a screen at a time. */
	private void scroll(ListView list, int direction) {
		while (list.canScrollList(direction)) {
			list.scrollListBy(direction * list.getHeight() / 2);
		}
	}

	/** A finger drags the list down by 300 px and lets go. */
	private void pullDown(Activity activity, View list) {
		int[] at = new int[2];
		list.getLocationInWindow(at);
		float x = at[0] + list.getWidth() / 2f, y = at[1] + 20;
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x, y + i * 30, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x,
				y + 300, 0));
	}
}
