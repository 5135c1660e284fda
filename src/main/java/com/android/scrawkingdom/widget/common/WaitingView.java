/*
 * Keeps at most one wait dialog, in a static field. showProgress first closes any dialog that is
 * open, then builds a new titleless dialog on the given context and shows it.
 */
package com.android.scrawkingdom.widget.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.android.scrawkingdom.R;

/**
 * One progress dialog for the whole app (layout wait_dialog). cancelProgress does nothing when none
 * is showing.
 */
public class WaitingView {

	private static Dialog sDialog;

	public static void showProgress(Context context) {
		// Without this, the old dialog would drop out of sDialog and could no longer be closed
		// from here.
		cancelProgress();
		sDialog = new Dialog(context);
		sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sDialog.setContentView(R.layout.wait_dialog);
		sDialog.show();
	}

	public static void cancelProgress() {
		if (sDialog != null && sDialog.isShowing()) {
			sDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a second cancel finds nothing to do.
		sDialog = null;
	}
}
