/*
 * Sends comments from a work's detail page, whose comment list loads a while after the page opens;
 * that is why frames run before the waits on rows. The fields a and list are set by whichever open
 * runs first, and pageToEnd reads them. Sends are tried logged out, empty, with refused requests
 * and with a non-JSON reply. The server's comment count then confirms that none of those was
 * stored.
 */
package com.android.scrawkingdom.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Commenting on a work from its detail page. */
public class WorksCommentTest extends WorksTestBase {

	private WorksDetailActivity a;
	private ListView list;

	/** Opens work 2 and waits for its comments. */
	private void openWithComments(int count) {
		a = openWork("2");
		list = list(a.findViewById(R.id.works_dtail_listview));
		// The comments are fetched only some time after opening, so frames run first.
		frames(1000);
		await(() -> rows(list) == count);
	}

	/**
	 * Reads the count straight from the server's first page of comments for work 2.
	 */
	private int comments() throws Exception {
		return api("app=work&action=workcomment&albumid=2").getAsJsonArray("result").size();
	}

	/** Scrolls down until the end toast; the list then holds every comment, below the header. */
	private void pageToEnd(int count) {
		ShadowToast.reset();
		await(() -> {
			scrollDown(list);
			frames(20);
			return ShadowToast.showedToast("没有更多评论内容了哦");
		});
		// At the end the footer is removed and every comment is a row.
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(count, rows(list));
	}

	@Test
	public void everyCommentIsReachedAfterARefreshAndASentCommentListedFirst() throws Exception {
		login("frank@scrawl.example", "frank123");
		a = openWork("1");
		list = list(a.findViewById(R.id.works_dtail_listview));
		frames(1000);
		await(() -> rows(list) > 0);
		// Work 1 starts with 8 comments. Paging again after the pull-down must still reach all 8,
		// starting from page one.
		pageToEnd(8);
		pullDown(list);
		pageToEnd(8);

		EditText box = (EditText) a.findViewById(R.id.works_sendmessage);
		box.setText("颜色真舒服");
		a.findViewById(R.id.works_btn_send).performClick();
		await(() -> ShadowToast.showedToast("评论成功"));
		// The sent comment makes 9. It is listed first under the sender's name, and the box is
		// cleared.
		pageToEnd(9);
		assertEquals("阿凡", text(row(list, 0), R.id.message_username));
		assertEquals("颜色真舒服", text(row(list, 0), R.id.message_signature));
		assertEquals("", box.getText().toString());

		View second = row(list, 1);
		list.performItemClick(second, 2, 0); // position 0 is the work's header
		// Tapping a comment fills the box with @ and that commenter's name.
		assertEquals("@" + text(second, R.id.message_username), box.getText().toString());
	}

	@Test
	public void loggedOutEmptyOrFailedCommentIsNotSent() throws Exception {
		openWithComments(2);
		EditText box = (EditText) a.findViewById(R.id.works_sendmessage);
		box.setText("好");
		a.findViewById(R.id.works_btn_send).performClick();
		// Not logged in yet, so the send is refused by a toast before any request.
		assertEquals("请登陆后再评论", toastText());

		login("frank@scrawl.example", "frank123");
		box.setText("");
		a.findViewById(R.id.works_btn_send).performClick();
		assertEquals("请输入您的评论内容", toastText());

		// sent with no network, or answered with no JSON, the progress comes down
		box.setText("好");
		for (String reply : new String[] { null, "not json" }) {
			network(reply);
			a.findViewById(R.id.works_btn_send).performClick();
			// For a refused connection and for a non-JSON body alike, the progress dialog must
			// come down. Only the refused connection toasts its exception.
			await(() -> !ShadowDialog.getLatestDialog().isShowing());
			if (reply == null)
				assertTrue(toastText().contains("ConnectException"));
		}
		online();
		frames(500);
		// Work 2 still has its 2 comments, so none of the refused or failed sends was stored.
		assertEquals(2, comments());
	}
}
