/*
 * Exercises the Me tab and the My data screen across several activities. openMeTab starts the app
 * with a logged-in user, click returns the Intent a tap started, and start launches that Intent as
 * its own controller. The tests pause and stop the main activity around each screen they start,
 * then resume it to see refreshed data. Edits made in My data are checked on the tab, on a
 * reopened My data and on the server; logging out and in again switches the tab to the new user.
 */
package com.android.scrawkingdom.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.found.web.WebviewActivity;
import com.android.scrawkingdom.me.data.DataBean;
import com.android.scrawkingdom.me.data.MyDataActivity;
import com.android.scrawkingdom.me.data.SelectSexPopupWindow;
import com.android.scrawkingdom.me.face.UserFaceActivity;
import com.android.scrawkingdom.me.login.LoginActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab and My data. */
public class MeTabTest extends MeTestSupport {

	@Test
	public void meTabShowsMyHeaderAndOpensItsScreens() throws Exception {
		View tab = openMeTab();
		assertEquals("小艾", text(tab, R.id.me_username));
		assertEquals("广东 深圳", text(tab, R.id.me_location));
		assertEquals("LV5", text(tab, R.id.level_txt));
		assertEquals("1280", text(tab, R.id.integral_txt));
		assertEquals("356", text(tab, R.id.popularity_txt));
		assertEquals("我", text(tab, R.id.title_txt));
		// The four header rows all open the user's own profile, userid 1.
		for (int id : new int[] { R.id.mydata_layout, R.id.level_layout, R.id.integral_layout, R.id.popularity_layout }) {
			Intent profile = click(main.get(), tab, id);
			assertEquals(UserDataActivity.class.getName(), profile.getComponent().getClassName());
			assertEquals(1, profile.getIntExtra("userid", 0));
		}
		// The help row opens the web view with a URL extra and a title extra.
		Intent help = click(main.get(), tab, R.id.help_layout);
		assertEquals(WebviewActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("http://www.drawsite.example/m.php?app=ad&action=help", help.getStringExtra("url"));
		assertEquals("帮助中心", help.getStringExtra("title"));
		assertEquals(SettingsActivity.class.getName(), click(main.get(), tab, R.id.left_btn).getComponent().getClassName());
		assertEquals(MyDataActivity.class.getName(), click(main.get(), tab, R.id.right_btn).getComponent().getClassName());
	}

	/** My data opened by the Me tab's title button, every field changed, then back to the tab. */
	@Test
	public void myDataChangesAreSavedAndShownOnTheMeTab() throws Exception {
		View tab = openMeTab();
		Intent intent = click(main.get(), tab, R.id.right_btn);
		// The main activity is paused and stopped before My data starts, as a real screen change
		// would do; restarting it later lets the tab reload its header.
		main.pause().stop();
		ActivityController<MyDataActivity> data = start(MyDataActivity.class, intent);
		final MyDataActivity a = data.get();
		// My data fills its fields after a reply, so reads wait for the name first.
		await(() -> text(a, R.id.data_name).equals("小艾"));
		assertEquals("女", text(a, R.id.data_sex));
		assertEquals("广东 深圳", text(a, R.id.data_location));
		assertEquals("每天画一点点", text(a, R.id.data_signature));
		assertEquals("alice@scrawl.example", text(a, R.id.data_email));
		assertEquals("未绑定", text(a, R.id.data_qq));
		assertEquals(UserFaceActivity.class.getName(), click(a, a.getWindow().getDecorView(), R.id.myface_layout).getComponent().getClassName());

		// Each edited text field is confirmed through its dialog, then checked once the server has
		// answered.
		editThroughDialog(a, R.id.data_name_layout, "小艾艾");
		await(() -> text(a, R.id.data_name).equals("小艾艾"));
		assertEquals("修改成功", toastText());
		editThroughDialog(a, R.id.data_signature_layout, "周末去写生");
		await(() -> text(a, R.id.data_signature).equals("周末去写生"));

		// The sex choice goes through a separate screen started for a result.
		chooseSex(a, R.id.btn_man);
		await(() -> text(a, R.id.data_sex).equals("男"));

		a.findViewById(R.id.data_location_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The location dialog has a province list and a city list; the province is picked first so
		// the city list holds its cities.
		pick((ListView) dialog.findViewById(R.id.id_province), "四川");
		pick((ListView) dialog.findViewById(R.id.id_city), "成都");
		dialog.findViewById(R.id.btn_confirm).performClick();
		await(() -> text(a, R.id.data_location).equals("四川 成都"));

		// Destroying My data and restarting main brings the tab back to the front, where it shows
		// the new name and location.
		data.pause().stop().destroy();
		main.restart().start().resume();
		idle();
		assertEquals("小艾艾", text(tab, R.id.me_username));
		assertEquals("四川 成都", text(tab, R.id.me_location));

		// saved on the server: My data opened again shows them
		final MyDataActivity again = start(MyDataActivity.class, click(main.get(), tab, R.id.right_btn)).get();
		// A fresh My data reads from the server, so matching values show the edits were saved
		// there.
		await(() -> text(again, R.id.data_name).equals("小艾艾"));
		assertEquals("男", text(again, R.id.data_sex));
		assertEquals("四川 成都", text(again, R.id.data_location));
		assertEquals("周末去写生", text(again, R.id.data_signature));

		// alice logs out in Settings and bob logs in from the login bar: the Me tab is bob's
		main.pause();
		// The settings screen is started from the tab's left button, and its exit-login row logs
		// the user out.
		start(SettingsActivity.class, click(main.get(), tab, R.id.left_btn)).get()
				.findViewById(R.id.setting_exit_login).performClick();
		main.resume();
		// The login Intent comes from the login text on the main window, shown after logout.
		final LoginActivity login = start(LoginActivity.class,
				click(main.get(), main.get().getWindow().getDecorView(), R.id.login_txt)).get();
		main.pause();
		((EditText) login.findViewById(R.id.num_edit)).setText("bob@scrawl.example");
		((EditText) login.findViewById(R.id.psw_edit)).setText("bob123");
		login.findViewById(R.id.login).performClick();
		// The login screen finishing is the sign that login succeeded.
		await(() -> login.isFinishing());
		main.resume();
		// The level text changing to LV3 shows the tab has loaded the new user's header; choosing
		// the Me button again then shows the name and location.
		await(() -> text(tab, R.id.level_txt).equals("LV3"));
		((RadioButton) main.get().findViewById(R.id.me)).performClick();
		idle();
		assertEquals("老鲍", text(tab, R.id.me_username));
		assertEquals("北京 北京", text(tab, R.id.me_location));
	}

	@Test
	public void cancelledSexChoiceChangesNothing() throws Exception {
		View tab = openMeTab();
		final MyDataActivity a = start(MyDataActivity.class, click(main.get(), tab, R.id.right_btn)).get();
		await(() -> text(a, R.id.data_sex).equals("女"));
		// Clearing earlier toasts makes the null check below mean the cancel showed no toast.
		ShadowToast.reset();
		chooseSex(a, R.id.btn_cancel);
		idle();
		assertEquals("女", text(a, R.id.data_sex));
		assertNull(toastText());
		// Reads the saved record straight from the server; sex 0 is the value that shows as 女
		// here.
		DataBean saved = new Gson().fromJson(get("http://www.app.example/api.php?app=user&action=data&userid=1"), DataBean.class);
		assertEquals(0, saved.result.sex);
	}

	/**
	 * Taps the row, fills the edit box of the latest dialog and confirms it.
	 */
	private void editThroughDialog(MyDataActivity a, int row, String value) {
		a.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.selectbigfile_edit)).setText(value);
		dialog.findViewById(R.id.selectbigfile_button_makesure).performClick();
	}

	/** The sex row starts the choice for a result; the chosen button's answer comes back. */
	private void chooseSex(MyDataActivity a, int button) {
		a.findViewById(R.id.data_sex_layout).performClick();
		// The sex row must start the popup for a result; its Intent is then used to start the
		// popup itself.
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SelectSexPopupWindow.class.getName(), started.intent.getComponent().getClassName());
		SelectSexPopupWindow popup = start(SelectSexPopupWindow.class, started.intent).get();
		popup.findViewById(button).performClick();
		// The popup's result code and Intent are handed back to My data as the system would after
		// the popup finishes.
		shadowOf(a).receiveResult(started.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
	}

	/**
	 * Items are compared with equals, so the adapter must hold plain strings. The click passes a
	 * null view, and a missing name fails the test.
	 */
	private static void pick(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not in the list");
	}
}
