/*
 * Stand-in for the pandaspace HTTP client library's reply holder (no registry serves the library):
 * the app reads only the reply text, `result`.
 */
package com.pandaspace.commonutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
