/*
 * Settings is reached from the Me tab's left button. It shows the version, opens About as a web
 * page and logs out. Logging out finishes Settings, fires one exit event, clears the user id and
 * saved password, and returns main to the Works tab with the login bar. The About test checks that
 * each of its two rows starts WebviewActivity with a title and URL.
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
import com.android.scrawkingdom.found.web.WebviewActivity;
import com.android.scrawkingdom.main.MainActivity;
import com.android.scrawkingdom.main.fragment.MeFragment;
import com.android.scrawkingdom.main.fragment.WorksFragment;
import com.android.scrawkingdom.me.AboutActivity;
import com.android.scrawkingdom.me.SettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Settings (version, about, log out) and the About screen. */
public class SettingsTest extends AccountTestSupport {

	@Test
	public void settingsShowVersionAboutAndLogOut() throws Exception {
		login("alice@scrawl.example", "alice123");
		// Registered after login, so only the logout's event is caught.
		recordEvents();
		MainActivity a = startApp();
		((RadioButton) a.findViewById(R.id.me)).performClick();
		idle();
		Intent intent = click(a, R.id.left_btn);
		main.pause();
		SettingsActivity settings = open(SettingsActivity.class, intent);
		assertEquals("设置", text(settings, R.id.title_txt));
		assertEquals("当前版本1.0", text(settings, R.id.settings_version));

		Intent about = click(settings, R.id.settings_about_layout);
		assertEquals("http://www.app.example/api.php?app=webapi&action=about", about.getStringExtra("url"));
		// The web screen takes its title from the intent.
		assertEquals("关于", text(open(WebviewActivity.class, about), R.id.title_txt));

		settings.findViewById(R.id.setting_exit_login).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(Arrays.asList(SystemEvent.EVENT_TYPE_EXIT_LOGIN), events);
		assertEquals(0, SystemVal.userid);
		// The defaults 1 and "x" differ from the expected values, so these checks pass only if 0
		// and "" were written, not if the key were missing.
		assertEquals(0, PreferenceUtil.getInteger(RuntimeEnvironment.getApplication(), "KEY_USER_ID", 1));
		assertEquals("", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "KEY_USER_PSW", "x"));
		main.resume();
		// After logout, main is back on the software button's tab, where WorksFragment is the
		// visible one.
		assertTrue(((RadioButton) a.findViewById(R.id.software)).isChecked());
		assertTrue(WorksFragment.getInstance().isVisible());
		assertFalse(MeFragment.getInstance().isVisible());
		assertTrue(shown(a, R.id.bottom_layout));
	}

	@Test
	public void aboutScreenOpensItsTwoPages() {
		AboutActivity about = open(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
		assertEquals("关于", text(about, R.id.title_txt));
		Intent home = click(about, R.id.home);
		assertEquals(WebviewActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("官方网站", home.getStringExtra("title"));
		assertEquals("http://www.app.example/m.php", home.getStringExtra("url"));
		Intent game = click(about, R.id.game);
		assertEquals("插画培训", game.getStringExtra("title"));
		assertEquals("http://www.app.example/m.php?app=ad&action=chahuapeixun", game.getStringExtra("url"));
	}
}
