/*
 * Covers start-up and exit of MainActivity. A splash fills the content view until its delay
 * passes, and meanwhile any saved login is sent again. If the server accepts it, the user is
 * refreshed; if it refuses, the app starts logged out; with no server, the saved id is kept. One
 * test saves state, restarts the stub server and rebuilds the screen from the bundle. The exit
 * tests press back twice and check the toast, the finishing and the process kill.
 */
package com.android.scrawkingdom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.PreferenceUtil;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.MainActivity;
import com.android.scrawkingdom.main.fragment.EntertainmentFragment;
import com.android.scrawkingdom.main.fragment.FoundFragment;
import com.android.scrawkingdom.main.fragment.MeFragment;
import com.android.scrawkingdom.main.fragment.MessageFragment;
import com.android.scrawkingdom.main.fragment.WorksFragment;
import com.android.scrawkingdom.works.fragment.WorksListViewFragment;
import com.android.scrawkingdom.works.fragment.WorksMainFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/** Start (splash, then the tabs; restored after process death) and exit (back twice). */
public class StartAndExitTest extends AccountTestSupport {

	@Test
	public void loggedOutStartShowsSplashThenWorksTabWithLoginBar() {
		// Built here from the launcher intent rather than with startApp, so the splash can be
		// checked before it ends.
		main = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.android.scrawkingdom")).setup();
		MainActivity a = main.get();
		assertEquals(null, a.findViewById(R.id.tabs_main));
		// During the splash the content view's first child is the splash layout, whose first child
		// is the title.
		ViewGroup splash = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("涂鸦王国", ((TextView) splash.getChildAt(0)).getText().toString());
		// Advancing the main looper by 3000 ms lets the splash end and the tabs show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(shown(a, R.id.bottom_layout));
		assertEquals("登录", text(a, R.id.login_txt));
		assertEquals("注册", text(a, R.id.new_txt));
		assertEquals("关于", text(a, R.id.about_txt));
		assertTrue(WorksFragment.getInstance().isAdded());
		((RadioButton) a.findViewById(R.id.me)).performClick();
		idle();
		// While logged out, choosing Me does not add the Me fragment.
		assertFalse(MeFragment.getInstance().isAdded());
	}

	@Test
	public void savedLoginIsRenewedBySplashAndTabsWork() throws Exception {
		login("alice@scrawl.example", "alice123");
		// Both are emptied, so the name checked below can only come from the splash's renewed
		// login.
		SystemVal.userName = SystemVal.face = "";
		MainActivity a = startApp();
		assertEquals("小艾", SystemVal.userName);
		assertFalse(shown(a, R.id.bottom_layout));
		((RadioButton) a.findViewById(R.id.me)).performClick();
		idle();
		await(() -> "小艾".equals(text(MeFragment.getInstance().getView(), R.id.me_username)));
	}

	@Test
	public void refusedSavedLoginStartsLoggedOut() throws Exception {
		login("alice@scrawl.example", "alice123");
		// The saved password no longer matches, so the server refuses the login.
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "KEY_USER_PSW", "wrong");
		MainActivity a = startApp();
		assertEquals(0, SystemVal.userid);
		assertTrue(shown(a, R.id.bottom_layout));
	}

	@Test
	public void unreachableServerStillEndsTheSplashWithTheSavedLogin() throws Exception {
		login("alice@scrawl.example", "alice123");
		network(null);
		MainActivity a = startApp();
		assertEquals(1, SystemVal.userid);
		// The user is still logged in, so the bar stays hidden.
		assertFalse(shown(a, R.id.bottom_layout));
	}

	/** Rebuilt from its saved state after the system ended the process, the screen works again. */
	@Test
	public void restoredAfterProcessDeathShowsTheTabs() throws Exception {
		login("alice@scrawl.example", "alice123");
		MainActivity a = startApp();
		// Visiting these tabs adds their fragments, so they go into the saved state.
		for (int tab : new int[] { R.id.game, R.id.search, R.id.me }) {
			((RadioButton) a.findViewById(tab)).performClick();
		}
		idle();
		Bundle state = new Bundle();
		main.saveInstanceState(state).pause().stop().destroy();
		server.stop();
		startServer(); // a new process: the app's static state is gone
		// Rebuilt with the same intent as before, plus the saved bundle.
		main = Robolectric.buildActivity(MainActivity.class, a.getIntent()).setup(state);
		await(() -> {
			// Each poll moves time on by 200 ms so the splash can pass; the tabs layout appears
			// once it has.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return main.get().findViewById(R.id.tabs_main) != null;
		});
		// The view pager holds seven pages.
		assertEquals(7, ((ViewGroup) main.get().findViewById(R.id.viewpager)).getChildCount());
		((RadioButton) main.get().findViewById(R.id.me)).performClick();
		idle();
		await(() -> "小艾".equals(text(MeFragment.getInstance().getView(), R.id.me_username)));
		// the system builds each fragment this way wherever it restores one
		for (Class<?> c : new Class<?>[] { WorksFragment.class, WorksMainFragment.class, WorksListViewFragment.class,
				FoundFragment.class, MessageFragment.class, MeFragment.class, EntertainmentFragment.class }) {
			// instantiate builds the class through its public empty constructor and throws if
			// there is none, so a missing constructor fails the test.
			Fragment.instantiate(a, c.getName(), null);
		}
	}

	@Test
	public void backTwiceExits() throws Exception {
		login("alice@scrawl.example", "alice123");
		// A platform is set so that exit has an authorization to remove.
		SystemVal.platform = SHARE_MEDIA.QQ;
		MainActivity a = startApp();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first press only warns.
		assertEquals("再按一次返回键关闭程序", toastText());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		// the process ends only once the platform's authorization has been removed
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backAgainAfterThreeAndHalfSecondsOnlyAsksAgain() {
		MainActivity a = startApp();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// 3600 ms pass before the second press, more than the window, so it counts as a first
		// press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
	}
}
