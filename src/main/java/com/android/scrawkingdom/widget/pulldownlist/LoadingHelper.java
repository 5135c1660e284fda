/*
 * ShowLoading and ShowEmptyData each set both views, so those two never leave both prompts
 * showing; only HideLoading with VISIBLE does that. Null views are allowed throughout, because
 * setClick and setVisibility skip them. Until SetListener is called, taps on either refresh button
 * do nothing.
 */
package com.android.scrawkingdom.widget.pulldownlist;

import android.content.Context;
import android.view.View;

import com.android.scrawkingdom.R;

/**
 * Shows and hides a list screen's loading prompt (loading_prompt_layout) and empty prompt
 * (loading_empty_view). A tap on a prompt's refresh button only tells the listener: the prompts
 * change when the screen asks.
 */
public class LoadingHelper implements View.OnClickListener {

	private View mLoadingView;
	private View mEmptyView;
	private LoadingListener mListener;

	/**
	 * The refresh buttons are looked up in the views here, so the views must already hold their
	 * layouts when the helper is built.
	 */
	public LoadingHelper(Context ctx, View loadingView, View emptyView) {
		mLoadingView = loadingView;
		mEmptyView = emptyView;
		setClick(mLoadingView, R.id.prompt_refresh);
		setClick(mEmptyView, R.id.loading_empty_refresh);
	}

	private void setClick(View parent, int id) {
		View v = parent == null ? null : parent.findViewById(id);
		if (v != null)
			v.setOnClickListener(this);
	}

	public void SetListener(LoadingListener l) {
		mListener = l;
	}

	public void ShowLoading() {
		setVisibility(mEmptyView, View.GONE);
		setVisibility(mLoadingView, View.VISIBLE);
	}

	/** Called when the rows arrive: hides the empty prompt too. */
	public void HideLoading(int visibility) {
		setVisibility(mLoadingView, visibility);
		setVisibility(mEmptyView, visibility);
	}

	public void ShowEmptyData() {
		setVisibility(mLoadingView, View.GONE);
		setVisibility(mEmptyView, View.VISIBLE);
	}

	private void setVisibility(View v, int visibility) {
		if (v != null)
			v.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		// Both refresh buttons land here, and the listener cannot tell which of them was tapped.
		if (mListener != null)
			mListener.OnRetryClick();
	}
}
