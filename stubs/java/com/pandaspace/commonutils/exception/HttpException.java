/*
 * Stand-in for the pandaspace HTTP client library's error (no registry serves the library): given
 * to onFailure for an HTTP error status or a network error.
 */
package com.pandaspace.commonutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause.toString(), cause);
	}
}
