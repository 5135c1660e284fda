package com.android.scrawkingdom.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.scrawkingdom.AppTestSupport;
import com.android.scrawkingdom.R;
import com.android.scrawkingdom.main.MainActivity;
import com.android.scrawkingdom.main.fragment.MeFragment;
import com.android.scrawkingdom.widget.pulldownlist.PullDownRefreshView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** What the Me tests share: the Me tab opened as the app opens it, and reading screens. */
public abstract class MeTestSupport extends AppTestSupport {

	protected ActivityController<MainActivity> main;

	/** Alice (userid 1) logged in, the app started and the Me tab chosen; returns the tab's view. */
	protected View openMeTab() throws Exception {
		login("alice@scrawl.example", "alice123");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// the splash logs in again with the saved login, then shows the tabs
		await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return main.get().findViewById(R.id.me) != null;
		});
		((RadioButton) main.get().findViewById(R.id.me)).performClick();
		idle();
		final View tab = MeFragment.getInstance().getView();
		await(() -> text(tab, R.id.level_txt).startsWith("LV"));
		return tab;
	}

	/** Clicks the view and returns the Intent that the click started. */
	protected Intent click(Activity activity, View root, int id) {
		root.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	protected <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static ListView list(Activity activity, int id) {
		return (ListView) ((PullDownRefreshView) activity.findViewById(id)).getChildAt(1);
	}

	/** The list's row at position, built by its adapter as the list builds it. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Number of data rows (the load-more footer left out). */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** A reply of the server, asked through the proxy setting as the app asks it. */
	protected static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}
}
