/*
 * Stand-in for the pandaspace HTTP client library's request class (no registry serves the
 * library): the app uses only its method names.
 */
package com.pandaspace.commonutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
