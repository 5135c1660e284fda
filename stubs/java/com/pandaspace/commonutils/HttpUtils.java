/*
 * Stand-in for the pandaspace HTTP client library, which no registry serves: written from the
 * app's calls (send, sHttpCache). It does real HTTP with HttpURLConnection on a background thread
 * (so Java's http.proxyHost/http.proxyPort settings apply) and calls back on the main thread.
 */
package com.pandaspace.commonutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.os.Handler;
import android.os.Looper;

import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;

public class HttpUtils {

	/**
	 * The client's reply cache, which callers clear before they want fresh data. Every request goes
	 * to the network, so nothing is stored in it.
	 */
	public static final Map<String, String> sHttpCache = new ConcurrentHashMap<String, String>();

	private static final ExecutorService POOL = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	public void send(final HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		final RequestParams p = params != null ? params : new RequestParams();
		final String fullUrl = p.appendQuery(url);
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = execute(method, fullUrl, p);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final HttpException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
	}

	private static String execute(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(method.name());
			boolean multipart = params.hasFiles();
			for (String[] h : params.headers) {
				if (multipart && h[0].equalsIgnoreCase("Content-Type")) {
					continue;
				}
				conn.setRequestProperty(h[0], h[1]);
			}
			if (method == HttpRequest.HttpMethod.POST) {
				conn.setDoOutput(true);
				if (multipart) {
					String boundary = "----stub" + UUID.randomUUID().toString().replace("-", "");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					writeMultipart(out, params, boundary);
					out.close();
				} else {
					if (conn.getRequestProperty("Content-Type") == null) {
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					}
					OutputStream out = conn.getOutputStream();
					out.write(params.formBody().getBytes("UTF-8"));
					out.close();
				}
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				InputStream err = conn.getErrorStream();
				String body = err != null ? readAll(err) : "";
				throw new HttpException(body.length() > 0 ? body : "HTTP " + code);
			}
			return readAll(conn.getInputStream());
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void writeMultipart(OutputStream out, RequestParams params, String boundary)
			throws IOException {
		for (Object[] b : params.body) {
			String name = (String) b[0];
			StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
			if (b[1] instanceof File) {
				File f = (File) b[1];
				String type = URLConnection.guessContentTypeFromName(f.getName());
				head.append("Content-Disposition: form-data; name=\"").append(name)
						.append("\"; filename=\"").append(f.getName()).append("\"\r\n")
						.append("Content-Type: ").append(type != null ? type : "application/octet-stream")
						.append("\r\n\r\n");
				out.write(head.toString().getBytes("UTF-8"));
				InputStream in = new FileInputStream(f);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
			} else {
				head.append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
						.append(b[1]);
				out.write(head.toString().getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			copy(in, bytes);
		} finally {
			in.close();
		}
		return bytes.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
