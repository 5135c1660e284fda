package com.android.scrawkingdom.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.scrawkingdom.AppTestSupport;
import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemEvent;
import com.android.scrawkingdom.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** What the account tests share: the app started from its launcher intent, screens and events. */
public abstract class AccountTestSupport extends AppTestSupport {

	protected ActivityController<MainActivity> main;
	protected final List<Integer> events = new ArrayList<Integer>();
	private final SystemEvent.EventListener recorder = new SystemEvent.EventListener() {
		@Override
		public void onEvent(int type, Intent data) {
			events.add(type);
		}
	};

	protected void recordEvents() {
		SystemEvent.addListener(2, recorder);
		SystemEvent.addListener(3, recorder);
	}

	/** Starts the app as the launcher does; returns once the splash has given way to the tabs. */
	protected MainActivity startApp() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		main = Robolectric.buildActivity(MainActivity.class, launch).setup();
		await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return main.get().findViewById(R.id.tabs_main) != null;
		});
		return main.get();
	}

	/** Clicks the view and returns the Intent that the click started. */
	protected static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** A reply of the server, asked through the proxy setting as the app asks it. */
	protected static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}
}
