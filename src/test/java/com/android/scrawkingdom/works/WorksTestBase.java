package com.android.scrawkingdom.works;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.scrawkingdom.AppTestSupport;
import com.android.scrawkingdom.R;
import com.android.scrawkingdom.main.MainActivity;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the works tests: screens started as the app starts them, and what they show. */
public abstract class WorksTestBase extends AppTestSupport {

	/** Runs the main looper a little further in time, so layout passes and short delays run. */
	protected void frames(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the app's main screen; the Works tab shows once the splash is over. */
	protected MainActivity startMain() {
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
		WorksDetailActivity a = Robolectric.buildActivity(WorksDetailActivity.class, intent).setup().get();
		await(() -> !text(a, R.id.works_name).isEmpty());
		return a;
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The ListView of a PullDownRefreshView (its child 1). */
	protected static ListView list(View pullDownView) {
		return (ListView) ((ViewGroup) pullDownView).getChildAt(1);
	}

	/** The rows of a list on screen that show the given view id, top to bottom. */
	protected static List<View> rows(ListView list, int id) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(id) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	/** A finger pulling the view down past its header and letting go. */
	protected void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 610; y += 50) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
	}

	/** A reply of the API replacement, read directly (through the proxy setting). */
	protected static JsonObject api(String query) throws Exception {
		return JsonParser.parseString(get("http://www.works-host.example/api.php?" + query))
				.getAsJsonObject();
	}
}
