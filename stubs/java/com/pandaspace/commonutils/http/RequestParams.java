/*
 * Stand-in for the pandaspace HTTP client library's request parameters (no registry serves the
 * library): query parameters go into the URL's query, body parameters into a form-urlencoded body
 * (multipart/form-data once a File is added), headers onto the request. UTF-8 throughout.
 */
package com.pandaspace.commonutils.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	final List<String[]> query = new ArrayList<String[]>();
	/** Read by HttpUtils: name/value pairs; a value is a String or a File. */
	public final List<Object[]> body = new ArrayList<Object[]>();
	/** Read by HttpUtils: name/value pairs. */
	public final List<String[]> headers = new ArrayList<String[]>();

	public void addQueryStringParameter(String name, String value) {
		query.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		body.add(new Object[] { name, value });
	}

	/** A file part: the request is then sent as multipart/form-data. */
	public void addBodyParameter(String name, File file) {
		body.add(new Object[] { name, file });
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public boolean hasFiles() {
		for (Object[] b : body) {
			if (b[1] instanceof File) {
				return true;
			}
		}
		return false;
	}

	/** The URL with the query parameters appended to its query. */
	public String appendQuery(String url) {
		if (query.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (String[] q : query) {
			sb.append(sep).append(encode(q[0])).append('=').append(encode(q[1]));
			sep = '&';
		}
		return sb.toString();
	}

	/** The body parameters as application/x-www-form-urlencoded text. */
	public String formBody() {
		StringBuilder sb = new StringBuilder();
		for (Object[] b : body) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode((String) b[0])).append('=').append(encode(String.valueOf(b[1])));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
