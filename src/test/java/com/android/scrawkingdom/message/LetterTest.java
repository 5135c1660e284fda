/*
 * Drives the private-letter screens under Robolectric against the test server. The conversations
 * list is built first, and a tap on its first row records an intent that then builds the
 * conversation screen. Checks wait on row counts rather than fixed delays, because replies arrive
 * asynchronously. The static unread total in SystemVal is shared between screens, so the test that
 * asserts it sets it first.
 */
package com.android.scrawkingdom.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.scrawkingdom.AppTestSupport;
import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.message.pletter.LetterActivity;
import com.android.scrawkingdom.message.pletter.detail.LetterDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Private letters: the conversations, one conversation with its earlier pages, sending. */
public class LetterTest extends AppTestSupport {

	/** The conversations list, opened as the message centre opens it. */
	private ListView letters() {
		// The activity is built with an explicit intent, the way the message centre starts it. The
		// list is returned only after at least one row has arrived, so callers can read row 0
		// without waiting.
		Activity a = Robolectric.buildActivity(LetterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LetterActivity.class)).setup().get();
		ListView list = list(a.findViewById(R.id.notice_listview));
		await(() -> rows(list) > 0);
		return list;
	}

	/** Taps the conversation with the newest letter and opens what the tap starts. */
	private LetterDetailActivity openFirstConversation(ListView letters) {
		View first = row(letters, 0);
		first.findViewById(R.id.message_item).performClick();
		// Under Robolectric the click records the started intent on the shadow instead of
		// launching anything. The intent is read back here, so whatever extras the list put on it
		// reach the conversation screen.
		Intent intent = shadowOf((Activity) letters.getContext()).getNextStartedActivity();
		LetterDetailActivity a = Robolectric.buildActivity(LetterDetailActivity.class, intent).setup().get();
		// Waits for the conversation's first page, so callers can assert row counts straight away.
		await(() -> rows(list(a.findViewById(R.id.letter_listview))) > 0);
		return a;
	}

	/**
	 * Own letters put the avatar on the right. The side is read from the ALIGN_PARENT_RIGHT slot
	 * of the layout rules, which is 0 when unset and non-zero when set, rather than from drawn
	 * positions.
	 */
	private boolean onRight(View row) {
		View head = row.findViewById(R.id.iv_userhead);
		return ((RelativeLayout.LayoutParams) head.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0;
	}

	@Test
	public void conversationsShowUnreadCountsAndAConversationLoadsEarlierPagesAbove() throws Exception {
		login("alice@scrawl.example", "alice123");
		SystemVal.allCount = 11; // as msg_index left it on the main screen
		ListView letters = letters();
		View first = row(letters, 0);
		assertEquals("老鲍", text(first, R.id.message_username));
		assertEquals("新作品很棒！", text(first, R.id.message_signature));
		assertEquals(View.VISIBLE, first.findViewById(R.id.message_Count).getVisibility());
		assertEquals("1", text(first, R.id.message_Count));
		// Row 2 has no unread letters, so its count view is GONE instead of showing 0.
		assertEquals(View.GONE, row(letters, 2).findViewById(R.id.message_Count).getVisibility());

		LetterDetailActivity a = openFirstConversation(letters);
		// the tap read the unread letter off the total
		assertEquals(10, SystemVal.allCount);
		assertEquals("老鲍", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
		ListView list = list(a.findViewById(R.id.letter_listview));
		// the newest page, oldest first, the newest letter at the bottom; theirs left, mine right
		assertEquals(6, rows(list));
		// Index 5 is the last of the six rows, which is the newest letter.
		View last = row(list, 5);
		assertEquals("新作品很棒！", text(last, R.id.tv_chatcontent));
		assertEquals("老鲍", text(last, R.id.tv_username));
		assertEquals(false, onRight(last));
		assertEquals("默认的水彩笔刷", text(row(list, 1), R.id.tv_chatcontent));
		assertEquals(true, onRight(row(list, 1)));
		// Only checked to be filled, since its exact text depends on the clock.
		assertNotEquals("", text(last, R.id.tv_sendtime));

		// pulling down puts the earlier page above
		pullDown(list);
		// The first page held 6 rows and the earlier page adds 2 above them, giving 8. The newest
		// letter stays last, at index 7.
		await(() -> rows(list) == 8);
		assertEquals("你好，喜欢你的画", text(row(list, 0), R.id.tv_chatcontent));
		assertEquals("新作品很棒！", text(row(list, 7), R.id.tv_chatcontent));
		// past the first letter there is nothing more
		pullDown(list);
		// The toast is the only sign that there is no earlier page. The count must stay 8, so
		// nothing was added twice.
		await(() -> "没有更多私信内容了".equals(toastText()));
		assertEquals(8, rows(list));
	}

	@Test
	public void aSentLetterShowsOnTheRightAndReachesTheOtherUserButAnEmptyOneIsRefused() throws Exception {
		login("alice@scrawl.example", "alice123");
		LetterDetailActivity a = openFirstConversation(letters());
		ListView list = list(a.findViewById(R.id.letter_listview));
		EditText edit = (EditText) a.findViewById(R.id.message_sendmessage);
		View send = a.findViewById(R.id.message_btn_send);

		// With the box empty, the send is refused by a toast. After idling, the list still holds
		// the first page's 6 rows.
		send.performClick();
		assertEquals("请输入私信内容", toastText());
		idle();
		assertEquals(6, rows(list));

		edit.setText("周末见");
		send.performClick();
		// The sent letter is appended as the seventh row, at index 6, on the right with the
		// just-sent time, and the box is cleared.
		await(() -> rows(list) == 7);
		View mine = row(list, 6);
		assertEquals("周末见", text(mine, R.id.tv_chatcontent));
		assertEquals("刚刚", text(mine, R.id.tv_sendtime));
		assertEquals("小艾", text(mine, R.id.tv_username));
		assertEquals(true, onRight(mine));
		assertEquals("", edit.getText().toString());
		assertEquals("发送成功", toastText());

		// bob sees it as the newest letter of his conversation with alice, unread
		login("bob@scrawl.example", "bob123");
		// Rebuilding the list as the recipient checks the server side: the new letter heads that
		// conversation and is counted unread.
		View withAlice = row(letters(), 0);
		assertEquals("小艾", text(withAlice, R.id.message_username));
		assertEquals("周末见", text(withAlice, R.id.message_signature));
		assertEquals(View.VISIBLE, withAlice.findViewById(R.id.message_Count).getVisibility());
	}

	@Test
	public void aFailedRequestIsToldAndTheNextPullDownLoadsWhatFailed() throws Exception {
		login("alice@scrawl.example", "alice123");
		// From here every request fails with a refused connection. The first load therefore shows
		// the empty prompt, hides the loading prompt and toasts the exception text.
		network(null);
		Activity a = Robolectric.buildActivity(LetterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LetterActivity.class)).setup().get();
		await(() -> a.findViewById(R.id.loading_empty_prompt_linear).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.loading_prompt_linear).getVisibility());
		assertEquals("java.net.ConnectException: Connection refused", toastText());
		online();
		ListView letters = list(a.findViewById(R.id.notice_listview));
		// Back online, the list reloads only on a pull-down, and it brings all 4 conversations.
		pullDown(letters);
		await(() -> rows(letters) == 4);

		// the earlier letters fail to come: told, the pull-down ends, and the next one brings them
		ListView list = list(openFirstConversation(letters).findViewById(R.id.letter_listview));
		network(null);
		// Clears the earlier refused-connection toast, so the wait below passes only on a new one.
		ShadowToast.reset();
		pullDown(list);
		await(() -> "java.net.ConnectException: Connection refused".equals(toastText()));
		online();
		// This pull-down must ask again for the earlier page that failed: 6 plus 2 gives 8, with
		// the oldest letter on top.
		pullDown(list);
		await(() -> rows(list) == 8);
		assertEquals("你好，喜欢你的画", text(row(list, 0), R.id.tv_chatcontent));
	}

	@Test
	public void aUserWithoutLettersSeesTheEmptyView() throws Exception {
		login("grace@scrawl.example", "grace123");
		// Unlike letters(), this builds the activity without an intent. The list stays at 0 rows
		// once the empty prompt shows.
		Activity a = Robolectric.buildActivity(LetterActivity.class).setup().get();
		await(() -> a.findViewById(R.id.loading_empty_prompt_linear).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(list(a.findViewById(R.id.notice_listview))));
	}
}
