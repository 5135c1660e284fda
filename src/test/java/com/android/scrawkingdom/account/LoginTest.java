/*
 * Logs in through LoginActivity and checks the results: the SystemVal user fields, the saved
 * preferences, the single login event and the tabs that load user data afterwards. A failing case
 * stays on the login screen with a toast and leaves userid at 0. An empty field gets its toast
 * with no waiting, so that check runs before any request.
 */
package com.android.scrawkingdom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.PreferenceUtil;
import com.android.scrawkingdom.data.SystemEvent;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.MainActivity;
import com.android.scrawkingdom.main.fragment.MeFragment;
import com.android.scrawkingdom.main.fragment.MessageFragment;
import com.android.scrawkingdom.me.login.LoginActivity;
import com.android.scrawkingdom.me.regedit.RegeditActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Log in with email and password from the login bar. */
public class LoginTest extends AccountTestSupport {

	@Test
	public void loginFromLoginBarThenMeAndMessageTabsLoad() throws Exception {
		recordEvents();
		MainActivity a = startApp();
		Intent intent = click(a, R.id.login_txt);
		main.pause();
		final LoginActivity login = open(LoginActivity.class, intent);
		assertEquals("登录", text(login, R.id.title_txt));
		// The spaces around the email and password are trimmed before sending and saving, as the
		// preference checks below show.
		type(login, R.id.num_edit, " alice@scrawl.example ");
		type(login, R.id.psw_edit, "alice123 ");
		login.findViewById(R.id.login).performClick();
		await(() -> login.isFinishing());
		assertEquals(1, SystemVal.userid);
		assertEquals("小艾", SystemVal.userName);
		// Exactly one login event is expected, and no exit event.
		assertEquals(Arrays.asList(SystemEvent.EVENT_TYPE_LOGIN), events);
		assertEquals(1, PreferenceUtil.getInteger(RuntimeEnvironment.getApplication(), "KEY_USER_ID", 0));
		assertEquals("alice@scrawl.example", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "KEY_USER_NUM", ""));
		assertEquals("alice123", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "KEY_USER_PSW", ""));

		main.resume();
		// Once logged in, the bar holding the login and register links is hidden.
		assertFalse(shown(a, R.id.bottom_layout));
		((RadioButton) a.findViewById(R.id.me)).performClick();
		idle();
		await(() -> "小艾".equals(text(MeFragment.getInstance().getView(), R.id.me_username)));
		((RadioButton) a.findViewById(R.id.search)).performClick();
		idle();
		// The expected count is read from the server rather than fixed, so the test holds for
		// whatever the stub data contains.
		final String letters = new JSONObject(get("http://api.example/api.php?app=msg&action=msg_index&userid=1"))
				.getJSONObject("result").getString("sixin");
		await(() -> letters.equals(text(MessageFragment.getInstance().getView(), R.id.message_pletter_num)));
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		// Opened on its own, without the main screen.
		final LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(login, R.id.num_edit, "alice@scrawl.example");
		type(login, R.id.psw_edit, "nope");
		login.findViewById(R.id.login).performClick();
		await(() -> "密码错误".equals(toastText()));
		assertFalse(login.isFinishing());
		assertEquals(0, SystemVal.userid);
	}

	@Test
	public void emptyFieldsAreRefusedWithToasts() {
		LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		login.findViewById(R.id.login).performClick();
		// Email is checked before password, and each toast is read straight after the click.
		assertEquals("请输入您的邮箱", toastText());
		type(login, R.id.num_edit, "alice@scrawl.example");
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入您的密码", toastText());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerLinkOpensRegistration() {
		LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		assertEquals("注册", text(login, R.id.right_btn));
		Intent next = click(login, R.id.right_btn);
		assertEquals(RegeditActivity.class.getName(), next.getComponent().getClassName());
		// Going to registration finishes the login screen.
		assertTrue(login.isFinishing());
	}
}
