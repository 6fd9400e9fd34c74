package com.belvalix.application.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One busy popup for the whole app, shown while background work runs.
 */
public class CustomPopUp {

	/**
	 * Static, so one popup exists app-wide, holding the context it was shown with until hidden.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * A popup still showing from an earlier call is dismissed first.
	 */
	public static void showPopup(Context context) {
		hidePopup();
		progressDialog = ProgressDialog.show(context, null, "Please wait...", true);
	}

	public static void hidePopup() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	public static void setCancelable(boolean cancelable) {
		if (progressDialog != null) {
			progressDialog.setCancelable(cancelable);
		}
	}
}
