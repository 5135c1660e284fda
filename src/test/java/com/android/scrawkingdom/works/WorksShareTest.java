/*
 * Tests of sharing a work from its detail page. The five header icons are clicked first, then the
 * title bar's right button, which opens a popup board of platforms. Each share ends in a toast
 * made of the SHARE_MEDIA name plus a fixed suffix. The text handed to the share service is read
 * back by reflection, from the static service ShareUtil holds.
 */
package com.android.scrawkingdom.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;
import com.android.scrawkingdom.works.detail.share.ShareUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Sharing a work from its detail page, by the header icons and by the title bar's sheet. */
public class WorksShareTest extends WorksTestBase {

	/** The text the share stand-in was last given for the post. */
	private static String sharedText() throws Exception {
		// mController is static, so get(null) reads it without an instance. The chain depends on
		// the service class having a field named shareText; if either name changes, the test fails
		// with NoSuchFieldException.
		Field f = ShareUtil.class.getDeclaredField("mController");
		f.setAccessible(true);
		Object service = f.get(null);
		Field text = service.getClass().getDeclaredField("shareText");
		text.setAccessible(true);
		return (String) text.get(service);
	}

	/**
	 * The expected post is the author name, a full-width colon, the work name, a newline, then the
	 * view link of album 1 on the given host.
	 */
	private static String content(WorksDetailActivity a, String host) {
		return text(a, R.id.works_username) + "：" + text(a, R.id.works_name) + "\nhttp://" + host
				+ "/m.php?app=work&action=view&albumid=1";
	}

	@Test
	public void headerIconsAndShareSheetPostTheWork() throws Exception {
		WorksDetailActivity a = openWork("1");
		// another work opened since (as through the author's works) leaves this one's shares its own
		openWork("2");
		int[] icons = { R.id.works_sina, R.id.works_qqspace, R.id.works_qq, R.id.works_weixinquan, R.id.works_weixin };
		String[] names = { "SINA", "QZONE", "QQ", "WEIXIN_CIRCLE", "WEIXIN" };
		for (int i = 0; i < icons.length; i++) {
			a.findViewById(icons[i]).performClick();
			// Runs the share's onComplete, which is posted to the main looper, so the toast exists
			// before it is read.
			idle();
			assertEquals(names[i] + "分享成功", toastText());
		}
		// The shared text still names work 1, because content reads activity a's views, even
		// though work 2 was opened after it.
		assertEquals(content(a, "www.scrawl.example"), sharedText());

		// The board lists its platforms in a different order from the header icons; each view is
		// paired with its expected name by index.
		int[] platforms = { R.id.weibo, R.id.wechat, R.id.wechat_circle, R.id.qq, R.id.qzone };
		String[] boardNames = { "SINA", "WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE" };
		for (int i = 0; i < platforms.length; i++) {
			a.findViewById(R.id.right_btn).performClick();
			// The board just opened is the latest popup the application shadow recorded.
			PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(board.isShowing());
			board.getContentView().findViewById(platforms[i]).performClick();
			idle();
			assertFalse(board.isShowing());
			assertEquals(boardNames[i] + "分享成功", toastText());
			assertEquals(content(a, "www.artsite.example"), sharedText());
		}
	}
}
