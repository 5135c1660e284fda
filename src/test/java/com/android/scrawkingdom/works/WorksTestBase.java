/*
 * Helpers shared by the works tests, built on AppTestSupport. Replies and posted work only run
 * when a test moves the main looper forward with frames, so every wait polls with frames. Screens
 * are started either as the app starts them (startMain, openWork) or from a recorded intent
 * (start), after nextStarted takes that intent from the application shadow. api asks the API
 * replacement directly, so a test can compare the screen with the server's data.
 */
package com.android.scrawkingdom.works;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.scrawkingdom.AppTestSupport;
import com.android.scrawkingdom.R;
import com.android.scrawkingdom.main.MainActivity;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
/** Helpers of the works tests: screens started as the app starts them, and what they show. */
public abstract class WorksTestBase extends AppTestSupport {

	/** Runs the main looper a little further in time, so layout passes and short delays run. */
	protected void frames(long ms) {
		// idleFor moves the looper's clock forward and runs every task that falls due in that
		// time, including callbacks that background threads posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the app's main screen; the Works tab shows once the splash is over. */
	protected MainActivity startMain() {
		// Polls in 100 ms steps until works_listview exists, that is, until the splash is over and
		// the Works tab has been laid out.
		MainActivity a = startApp();
		await(() -> {
			frames(100);
			return a.findViewById(R.id.works_listview) != null;
		});
		return a;
	}

	/** Opens a work as WorksListAdapter and WorkMainAdapter do. */
	protected WorksDetailActivity openWork(String albumid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorksDetailActivity.class);
		intent.putExtra("albumid", albumid);
		// setup() takes the activity through create, start and resume. The wait until the work
		// name is filled in means the detail reply has arrived and been shown, so tests can click
		// at once.
		WorksDetailActivity a = Robolectric.buildActivity(WorksDetailActivity.class, intent).setup().get();
		await(() -> !text(a, R.id.works_name).isEmpty());
		return a;
	}

	/** The app's requests go to a server that answers none of them; once it is closed they fail. */
	protected static ServerSocket silent() throws IOException {
		// Port 0 asks the system for any free port. Only that port is written to http.proxyPort,
		// so requests reach this socket only while http.proxyHost points at this machine.
		ServerSocket s = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		return s;
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected Intent nextStarted() {
		// Removes and returns the oldest intent recorded as started, or null if there is none, so
		// each call sees the next one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** A reply of the API replacement, read directly (through the proxy setting). */
	protected static JsonObject api(String query) throws Exception {
		// Throws if the reply is not JSON (JsonSyntaxException) or is not a JSON object
		// (IllegalStateException).
		return JsonParser.parseString(get("http://www.works-host.example/api.php?" + query))
				.getAsJsonObject();
	}
}
