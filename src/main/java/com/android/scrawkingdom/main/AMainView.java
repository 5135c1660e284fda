/*
 * Base for main-activity screens built in code: a subclass sets mView and fills it through the
 * three hooks, which init always runs in the order findViews, setListeners, setViews.
 */
package com.android.scrawkingdom.main;

import android.content.Context;
import android.view.View;

/**
 * A view of the main activity built in code: init() finds the views and fills them, getView() gives
 * the root for setContentView.
 */
public abstract class AMainView {

	protected Context mContext;
	protected View mView;

	public AMainView(Context context) {
		mContext = context;
	}

	public void init() {
		findViews();
		setListeners();
		setViews();
	}

	/**
	 * After release, getView returns null until a subclass sets mView again.
	 */
	public void release() {
		mView = null;
	}

	public View getView() {
		return mView;
	}

	protected abstract void findViews();

	protected abstract void setListeners();

	protected abstract void setViews();
}
