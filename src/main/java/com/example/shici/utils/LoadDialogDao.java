package com.example.shici.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The modal "loading" dialog shown while a request runs. A touch outside does not close it.
 */
public class LoadDialogDao {
	public Dialog load;

	public LoadDialogDao(Context context, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCanceledOnTouchOutside(false);
		load = progressDialog;
	}

	public void show() {
		if (!load.isShowing()) {
			load.show();
		}
	}

	public void hide() {
		if (load.isShowing()) {
			load.dismiss();
		}
	}
}
