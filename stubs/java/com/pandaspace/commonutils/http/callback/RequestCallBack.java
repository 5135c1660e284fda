/*
 * Stand-in for the pandaspace HTTP client library's callback (no registry serves the library).
 * HttpUtils calls onStart when a request is sent, then onSuccess or onFailure on the main thread.
 */
package com.pandaspace.commonutils.http.callback;

import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onCancelled() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
