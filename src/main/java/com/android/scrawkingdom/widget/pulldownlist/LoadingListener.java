/*
 * Set on a LoadingHelper with SetListener, which calls it for either refresh button.
 */
package com.android.scrawkingdom.widget.pulldownlist;

/** Told when the user taps retry on a loading or empty prompt. */
public interface LoadingListener {
	void OnRetryClick();
}
