/*
 * Stand-in for the pandaspace image loader library, which no registry serves: written from the
 * app's one call, loadImage. It shows the placeholder, fetches the picture over HTTP on a
 * background thread (Java's proxy settings apply) and shows it on the main thread, if the view
 * still wants that URL by then.
 */
package com.pandaspace.imageloader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class PandaspaceImageLoader {

	/** The URL each view waits for; touched on the main thread only. */
	private static final Map<ImageView, String> WANTED = new WeakHashMap<ImageView, String>();

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "PandaspaceImageLoader");
			t.setDaemon(true);
			return t;
		}
	});

	public static void loadImage(final ImageView view, final String url, int placeholderRes) {
		view.setImageResource(placeholderRes);
		if (url == null || url.length() == 0) {
			WANTED.remove(view);
			return;
		}
		WANTED.put(view, url);
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap == null) {
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(WANTED.get(view))) {
							WANTED.remove(view);
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
