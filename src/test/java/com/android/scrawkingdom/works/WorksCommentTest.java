package com.android.scrawkingdom.works;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 5: commenting on a work from its detail page. */
public class WorksCommentTest extends WorksTestBase {

	private WorksDetailActivity a;
	private ListView list;

	/** Opens work 2 and waits for its comments, scrolled into sight. */
	private void openWithComments(int count) {
		a = openWork("2");
		list = list(a.findViewById(R.id.works_dtail_listview));
		frames(1000);
		await(() -> list.getAdapter().getCount() > 2);
		await(() -> {
			list.setSelection(1);
			frames(20);
			return rows(list, R.id.message_signature).size() == count;
		});
	}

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
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(count, list.getAdapter().getCount() - 1);
	}

	@Test
	public void everyCommentIsReachedAfterARefreshAndASentCommentListedFirst() throws Exception {
		login("frank@scrawl.example", "frank123");
		a = openWork("1");
		list = list(a.findViewById(R.id.works_dtail_listview));
		frames(1000);
		await(() -> list.getAdapter().getCount() > 2);
		pageToEnd(8);
		list.setSelection(0);
		frames(20);
		pullDown((View) list.getParent());
		pageToEnd(8);

		EditText box = (EditText) a.findViewById(R.id.works_sendmessage);
		box.setText("颜色真舒服");
		a.findViewById(R.id.works_btn_send).performClick();
		await(() -> ShadowToast.showedToast("评论成功"));
		pageToEnd(9);
		list.setSelection(1);
		frames(20);
		List<View> rows = rows(list, R.id.message_signature);
		assertEquals("阿凡", text(rows.get(0), R.id.message_username));
		assertEquals("颜色真舒服", text(rows.get(0), R.id.message_signature));
		assertEquals("", box.getText().toString());

		View second = rows.get(1);
		list.performItemClick(second, list.getPositionForView(second), 0);
		assertEquals("@" + text(second, R.id.message_username), box.getText().toString());
	}

	@Test
	public void loggedOutOrEmptyCommentIsNotSent() throws Exception {
		openWithComments(2);
		EditText box = (EditText) a.findViewById(R.id.works_sendmessage);
		box.setText("好");
		a.findViewById(R.id.works_btn_send).performClick();
		assertEquals("请登陆后再评论", toastText());

		login("frank@scrawl.example", "frank123");
		box.setText("");
		a.findViewById(R.id.works_btn_send).performClick();
		assertEquals("请输入您的评论内容", toastText());
		frames(500);
		assertEquals(2, comments());
	}
}
