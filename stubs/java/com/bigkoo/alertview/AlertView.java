// Stand-in for the AlertView library (not served by any registry): a platform AlertDialog with the
// title, the message and a row of buttons: destructive, then others, then cancel. A click reports
// -1 for cancel, else the index counted through destructive then others, and closes the dialog.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class AlertView {

	/**
	 * Only Alert exists here; the library's Style also offers ActionSheet.
	 */
	public enum Style {
		Alert
	}

	private static final int CANCEL_POSITION = -1;

	private final AlertDialog dialog;
	private final OnItemClickListener onItemClickListener;
	private OnDismissListener onDismissListener;

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		int position = 0;
		if (destructive != null) {
			for (String text : destructive) {
				addButton(context, buttons, text, position++);
			}
		}
		if (others != null) {
			for (String text : others) {
				addButton(context, buttons, text, position++);
			}
		}
		if (cancel != null) {
			addButton(context, buttons, cancel, CANCEL_POSITION);
		}
		// A platform AlertDialog is built here, whereas the library's AlertView draws its own view
		// over the activity instead of using a Dialog.
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(buttons).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (onDismissListener != null) {
					onDismissListener.onDismiss(AlertView.this);
				}
			}
		});
	}

	private void addButton(Context context, LinearLayout buttons, String text, final int position) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(AlertView.this, position);
				}
				dismiss();
			}
		});
		buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	public AlertView setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}
}
