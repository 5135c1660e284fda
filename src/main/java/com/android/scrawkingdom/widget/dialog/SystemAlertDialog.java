/*
 * The Builder collects texts and listeners. create() builds the dialog, fills the title and
 * message views, and wires button1 as the positive button and button2 as the negative one through
 * setButton. Both buttons are always wired, whether or not their texts were set. create does not
 * show the dialog; the caller calls show.
 */
package com.android.scrawkingdom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.scrawkingdom.R;

/**
 * An alert dialog in the app's look (layout holo_alert_dialog): a title, a message and two buttons.
 * A button closes the dialog after telling its listener, if it has one.
 */
public class SystemAlertDialog extends Dialog {

	public SystemAlertDialog(Context context) {
		super(context);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.holo_alert_dialog);
	}

	/**
	 * Looks the button up in the content view, so this works only after the constructor has set
	 * the layout.
	 */
	private void setButton(int id, String text,
			final DialogInterface.OnClickListener listener, final int which) {
		Button button = (Button) findViewById(id);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener receives this dialog and which (BUTTON_POSITIVE or
				// BUTTON_NEGATIVE), as with a platform AlertDialog.
				if (listener != null)
					listener.onClick(SystemAlertDialog.this, which);
				// Dismissal comes after the listener, so the listener still runs while the dialog
				// is open.
				dismiss();
			}
		});
	}

	public static class Builder {
		private Context mContext;
		private String mTitle, mMessage, mPositiveText, mNegativeText;
		private DialogInterface.OnClickListener mPositiveListener,
				mNegativeListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

		public Builder setPositiveButton(String text,
				DialogInterface.OnClickListener listener) {
			mPositiveText = text;
			mPositiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		public SystemAlertDialog create() {
			// Each call builds a new dialog. The Builder keeps its values, so it can build the
			// same dialog again.
			SystemAlertDialog dialog = new SystemAlertDialog(mContext);
			((TextView) dialog.findViewById(R.id.alertTitle)).setText(mTitle);
			((TextView) dialog.findViewById(R.id.message)).setText(mMessage);
			dialog.setButton(R.id.button1, mPositiveText, mPositiveListener,
					DialogInterface.BUTTON_POSITIVE);
			dialog.setButton(R.id.button2, mNegativeText, mNegativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}
	}
}
