/*
 * Before each test a new ApiServer starts on a free port, and http.proxyHost and http.proxyPort
 * point at it, so URL connections in this JVM are sent there. After the test, it and any server
 * made by network are stopped. startServer also clears the static Fragment fields of the listed
 * classes, the static maps of SystemEvent, and SystemVal's counters and profile values, since
 * statics outlive a test in the same JVM. The helpers then drive the app: startApp and await run
 * the main looper; list, rows, row, scrollDown and pullDown work on a PullDownRefreshView's list;
 * network and online switch the proxy port.
 */
package com.android.scrawkingdom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.scrawkingdom.data.PreferenceUtil;
import com.android.scrawkingdom.data.SystemEvent;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.MainActivity;
import com.android.scrawkingdom.me.regedit.UserBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Base of the app's tests: a fresh API replacement per test, reached through the proxy setting,
 * and the app's static state reset, as on a fresh start of the process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	/**
	 * Class names under the app package whose static Fragment fields are cleared. A class left out
	 * of this list keeps its instance from the previous test.
	 */
	private static final String[] SINGLETONS = { "main.fragment.WorksFragment",
			"main.fragment.FoundFragment", "main.fragment.MessageFragment",
			"main.fragment.MeFragment", "works.fragment.WorksMainFragment" };

	protected ApiServer server;
	private HttpServer broken;
	protected ActivityController<MainActivity> main;

	@Before
	public void startServer() throws Exception {
		// Port 0 asks for any free port, so tests never clash on a fixed one.
		server = ApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		for (String name : SINGLETONS) {
			for (Field f : Class.forName("com.android.scrawkingdom." + name).getDeclaredFields()) {
				// Only static fields of a Fragment type are cleared, so the other statics of these
				// classes keep their values.
				if (Modifier.isStatic(f.getModifiers()) && Fragment.class.isAssignableFrom(f.getType())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		for (Field f : SystemEvent.class.getDeclaredFields()) {
			// Each map is cleared in place, so the same map object stays in its field.
			if (Modifier.isStatic(f.getModifiers()) && Map.class.isAssignableFrom(f.getType())) {
				f.setAccessible(true);
				((Map<?, ?>) f.get(null)).clear();
			}
		}
		// The chained assignment gives all four the empty string. userid, userNum and psw are not
		// reset here; login sets them.
		SystemVal.userName = SystemVal.face = SystemVal.local_face = SystemVal.local_location = "";
		SystemVal.allCount = SystemVal.noticeCount = SystemVal.letterCount = SystemVal.remindCount = 0;
		SystemVal.fansCount = SystemVal.loveCount = SystemVal.commendCount = 0;
		SystemVal.platform = null;
	}

	@After
	public void stopServer() {
		// server is still null if startServer failed before it was assigned.
		if (server != null) {
			server.stop();
		}
		if (broken != null) {
			broken.stop(0);
		}
	}

	/**
	 * From now on the app's requests fail as with no network (reply null), or each gets this reply
	 * (a server that answers wrongly); online() points them back at the API replacement.
	 */
	protected void network(String reply) throws Exception {
		int port;
		if (broken != null) {
			broken.stop(0);
		}
		// With a null reply, a port is opened and closed again at once, so connections to it are
		// refused, as with no network.
		if (reply == null) {
			try (ServerSocket closed = new ServerSocket(0)) {
				port = closed.getLocalPort();
			}
		} else {
			broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			broken.createContext("/", ex -> {
				byte[] b = reply.getBytes("UTF-8");
				// With the HttpServer API, length -1 means no body, while 0 would mean a chunked
				// body of unknown length. An empty reply therefore gets -1.
				ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			broken.start();
			port = broken.getAddress().getPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	protected void online() {
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** Runs the main looper until the condition holds; the replies arrive from other threads. */
	protected void await(BooleanSupplier condition) {
		// Ten seconds of real time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs only what is queued now. Replies posted later by worker threads are picked up
			// on a later turn, after the sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met within 10 s");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app as the launcher does, and runs the splash until the tabs show. */
	protected MainActivity startApp() {
		// Taken from the manifest's launcher entry, but the activity built is always MainActivity,
		// started with that intent.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup runs create, start, postCreate, resume and visible, in that order.
		main = Robolectric.buildActivity(MainActivity.class, launch).setup();
		await(() -> {
			// Moves the looper clock 200 ms on each check, so the splash's delayed steps run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return main.get().findViewById(R.id.tabs_main) != null;
		});
		return main.get();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The ListView of a PullDownRefreshView (its child 1). */
	protected static ListView list(View pullDownView) {
		// Child 0 is the pull-down header, so the list is child 1.
		return (ListView) ((ViewGroup) pullDownView).getChildAt(1);
	}

	/** The number of the list's own rows, its header and footer left out. */
	protected static int rows(ListView list) {
		// E.g. 10 rows plus the load-more footer give an adapter count of 11 and 10 rows.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list's own row i (below its header), built by its adapter as the list builds it. */
	protected static View row(ListView list, int i) {
		// With a null convertView a new row is built each time, separate from the views the list
		// shows.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** A finger scrolls the list down to the end of the rows it holds; the footer comes into sight. */
	protected static void scrollDown(ListView list) {
		// Stops when the list cannot scroll further down, or when it has not been laid out yet
		// (height 0).
		while (list.getHeight() > 0 && list.canScrollList(1)) {
			list.scrollListBy(list.getHeight() / 2);
		}
	}

	/** A finger pulls the list down from its top, past the pull-down header, and lets go. */
	protected void pullDown(ListView list) {
		// Back to the top, so the view treats the move as a pull and not as a scroll.
		list.setSelection(0);
		idle();
		int[] at = new int[2];
		list.getLocationInWindow(at);
		// 10 px inside the list's top-left corner, in window coordinates.
		float x = at[0] + 10, y = at[1] + 10;
		long t = SystemClock.uptimeMillis();
		View window = list.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 100 px each. The view halves the distance, so the last move pulls the
			// header 500 px, past any header shorter than that.
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 100, 0));
		}
		// The up lands 1000 px below the press, and 1000 / 2 = 500 must exceed the header height
		// for a refresh to start.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + 1000, 0));
	}

	/** A reply of the server, asked through the proxy setting as the app asks it. */
	protected static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes next() return the whole stream as one token. An empty reply
			// throws NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}

	protected String toastText() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected Toast latestToast() {
		return ShadowToast.getLatestToast();
	}

	/** Logs in through the server's account/login, and keeps the login as the login screens do. */
	protected UserBean login(String email, String pwd) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://api.example/api.php?app=account&action=login").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("email=" + URLEncoder.encode(email, "UTF-8") + "&pwd="
					+ URLEncoder.encode(pwd, "UTF-8")).getBytes("UTF-8"));
		}
		String reply;
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			reply = s.useDelimiter("\\A").next();
		}
		UserBean bean = new Gson().fromJson(reply, UserBean.class);
		// Stored both in the preferences and in SystemVal, so code that reads either one sees this
		// account as logged in.
		PreferenceUtil.putInteger(RuntimeEnvironment.getApplication(), "KEY_USER_ID", bean.result.userid);
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "KEY_USER_NUM", email);
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "KEY_USER_PSW", pwd);
		SystemVal.userid = bean.result.userid;
		SystemVal.userNum = email;
		SystemVal.psw = pwd;
		SystemVal.face = bean.result.face;
		SystemVal.userName = bean.result.username;
		return bean;
	}
}
