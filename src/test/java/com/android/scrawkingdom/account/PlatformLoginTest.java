/*
 * Covers platform sign-in. signInAndChoose opens LoginActivity, presses QQ or Weibo and lets the
 * looper run so the choice dialog shows. It checks the platform label, presses bind or register
 * and returns the Intent that the finishing login screen started. The bind screen takes the email
 * and password of an existing account. The register screen takes only an email and uses the
 * platform's user name. Both paths end with one login event.
 */
package com.android.scrawkingdom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.PreferenceUtil;
import com.android.scrawkingdom.data.SystemEvent;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.me.login.LoginActivity;
import com.android.scrawkingdom.me.login.LoginAndBindingActivity;
import com.android.scrawkingdom.me.login.LoginAndRegeditActivity;
import com.android.scrawkingdom.me.login.ThridPartyBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Platform sign-in, then bind an existing account or register a new one. */
public class PlatformLoginTest extends AccountTestSupport {

	/** Signs in with the platform button and chooses in the dialog; returns the started screen's intent. */
	private Intent signInAndChoose(int button, int choice, String shown) {
		LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		login.findViewById(button).performClick();
		// The dialog comes from work queued on the main looper, so that work must run before
		// getLatestDialog.
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(shown, ((TextView) dialog.findViewById(R.id.loading_login_type)).getText().toString());
		dialog.findViewById(choice).performClick();
		assertTrue(login.isFinishing());
		// Consumes the intent that the choice started.
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void qqSignInThenBindExistingAccount() throws Exception {
		recordEvents();
		Intent intent = signInAndChoose(R.id.login_qq, R.id.thirdpartylogin_binding, "QQ用户，请选择");
		assertEquals(LoginAndBindingActivity.class.getName(), intent.getComponent().getClassName());
		// The platform result travels as a serializable ThridPartyBean under "thridparty".
		ThridPartyBean bean = (ThridPartyBean) intent.getSerializableExtra("thridparty");
		assertEquals("qq-openid-1", bean.openid);
		// The platform is already recorded at sign-in, before any binding.
		assertEquals(SHARE_MEDIA.QQ, SystemVal.platform);
		final LoginAndBindingActivity bind = open(LoginAndBindingActivity.class, intent);
		assertEquals("QQ用户", text(bind, R.id.thirdparty_username));
		type(bind, R.id.num_edit, "alice@scrawl.example");
		type(bind, R.id.psw_edit, "alice123");
		bind.findViewById(R.id.login).performClick();
		await(() -> bind.isFinishing());
		assertEquals("绑定成功", toastText());
		assertEquals(1, SystemVal.userid);
		assertEquals(Arrays.asList(SystemEvent.EVENT_TYPE_LOGIN), events);
		JSONObject data = new JSONObject(get("http://api.example/api.php?app=user&action=data&userid=1"));
		// The server now holds a non-empty QQ binding for user 1.
		assertTrue(data.getJSONObject("result").getJSONObject("openidbind").getString("qq").length() > 0);
	}

	@Test
	public void weiboSignInThenRegisterNewAccount() {
		recordEvents();
		Intent intent = signInAndChoose(R.id.login_weibo, R.id.thirdpartylogin_regedit, "SINA用户，请选择");
		assertEquals(LoginAndRegeditActivity.class.getName(), intent.getComponent().getClassName());
		final LoginAndRegeditActivity reg = open(LoginAndRegeditActivity.class, intent);
		assertEquals("SINA用户", text(reg, R.id.thirdparty_username));
		type(reg, R.id.num_edit, "weibo@scrawl.example");
		// No password is typed, because registering through a platform needs only the email.
		reg.findViewById(R.id.login).performClick();
		await(() -> reg.isFinishing());
		assertEquals("SINA用户", SystemVal.userName);
		// The new account's id comes from the server, so the test only checks that one was given.
		assertTrue(SystemVal.userid > 0);
		assertEquals(Arrays.asList(SystemEvent.EVENT_TYPE_LOGIN), events);
		// The email is saved as the login number.
		assertEquals("weibo@scrawl.example", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "KEY_USER_NUM", ""));
	}

	@Test
	public void bindingWithWrongPasswordShowsServerMessage() {
		final LoginAndBindingActivity bind = open(LoginAndBindingActivity.class,
				signInAndChoose(R.id.login_qq, R.id.thirdpartylogin_binding, "QQ用户，请选择"));
		type(bind, R.id.num_edit, "alice@scrawl.example");
		type(bind, R.id.psw_edit, "nope");
		bind.findViewById(R.id.login).performClick();
		await(() -> "密码错误".equals(toastText()));
		// A refused binding logs nobody in.
		assertEquals(0, SystemVal.userid);
	}
}
