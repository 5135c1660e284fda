/*
 * Tests registration from the main screen's register link. The main test first logs alice out
 * through Settings so the link is shown. It then registers, follows the avatar screen that
 * registration starts, and checks that the Me tab shows the new user. The other tests stop at a
 * server refusal or at field checks. openRegister starts the app and opens the register screen
 * from the link without pausing main.
 */
package com.android.scrawkingdom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.PreferenceUtil;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.MainActivity;
import com.android.scrawkingdom.main.fragment.MeFragment;
import com.android.scrawkingdom.me.SettingsActivity;
import com.android.scrawkingdom.me.face.UserFaceActivity;
import com.android.scrawkingdom.me.login.LoginActivity;
import com.android.scrawkingdom.me.regedit.RegeditActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Register from the login bar, then the avatar screen. */
public class RegisterTest extends AccountTestSupport {

	private RegeditActivity openRegister() {
		MainActivity a = startApp();
		return open(RegeditActivity.class, click(a, R.id.new_txt));
	}

	/** After alice logs out in Settings, a new user registers: the avatar screen, then the Me tab is theirs. */
	@Test
	public void registerAfterALogOutThenAvatarScreenAndMeTab() throws Exception {
		login("alice@scrawl.example", "alice123");
		MainActivity a = startApp();
		((RadioButton) a.findViewById(R.id.me)).performClick();
		idle();
		View me = MeFragment.getInstance().getView();
		// Waits for alice's Me tab, so the logout below starts from a loaded, logged-in screen.
		await(() -> "小艾".equals(text(me, R.id.me_username)));
		me.findViewById(R.id.left_btn).performClick();
		main.pause();
		// Settings comes from the intent the left button started, and its logout button is pressed
		// at once.
		open(SettingsActivity.class, shadowOf(a).getNextStartedActivity()).findViewById(R.id.setting_exit_login).performClick();
		main.resume();

		// Main is paused only after the register intent has been taken from its link.
		final RegeditActivity reg = open(RegeditActivity.class, click(a, R.id.new_txt));
		main.pause();
		assertEquals("注册", text(reg, R.id.title_txt));
		// The inner space of the email and the spaces around the password are removed, as the
		// saved values below show: "new painter@…" is stored as "newpainter@…" and " pw123 " as
		// "pw123".
		type(reg, R.id.email_edit, "new painter@scrawl.example");
		type(reg, R.id.psw_edit, " pw123 ");
		type(reg, R.id.name_edit, "新画友");
		reg.findViewById(R.id.regedit).performClick();
		await(() -> reg.isFinishing());
		assertEquals("注册成功", toastText());
		assertTrue(SystemVal.userid > 0);
		assertEquals("newpainter@scrawl.example", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "KEY_USER_NUM", ""));
		assertEquals("pw123", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "KEY_USER_PSW", ""));
		// After registering, the app goes on to the avatar screen.
		Intent next = shadowOf(reg).getNextStartedActivity();
		assertEquals(UserFaceActivity.class.getName(), next.getComponent().getClassName());
		UserFaceActivity face = open(UserFaceActivity.class, next);
		assertEquals("设置头像", text(face, R.id.title_txt));

		main.resume();
		assertFalse(shown(a, R.id.bottom_layout));
		((RadioButton) a.findViewById(R.id.me)).performClick();
		// me is the view taken before the logout, so this waits for that same Me fragment view to
		// show the new name and level.
		await(() -> "新画友".equals(text(me, R.id.me_username)) && text(me, R.id.level_txt).equals("LV1"));
	}

	@Test
	public void takenEmailIsRefusedWithServerMessage() {
		final RegeditActivity reg = openRegister();
		type(reg, R.id.email_edit, "alice@scrawl.example");
		type(reg, R.id.psw_edit, "pw123");
		type(reg, R.id.name_edit, "另一个艾");
		reg.findViewById(R.id.regedit).performClick();
		// A taken email leaves the screen open and userid at 0.
		await(() -> "该邮箱已被注册".equals(toastText()));
		assertFalse(reg.isFinishing());
		assertEquals(0, SystemVal.userid);
	}

	@Test
	public void eachEmptyFieldGetsItsToast() {
		RegeditActivity reg = openRegister();
		reg.findViewById(R.id.regedit).performClick();
		// The fields are checked in the order email, password, nickname, with one toast per press.
		assertEquals("请输入您的邮箱", toastText());
		type(reg, R.id.email_edit, "x@scrawl.example");
		reg.findViewById(R.id.regedit).performClick();
		assertEquals("请输入您的密码", toastText());
		type(reg, R.id.psw_edit, "pw");
		reg.findViewById(R.id.regedit).performClick();
		assertEquals("请输入您的昵称", toastText());
		// Going back from registration leads to the login screen.
		Intent back = click(reg, R.id.common_back);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
	}
}
