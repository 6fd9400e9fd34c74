// Stand-in for the Facebook sharing dialog (com.belvalix.app.getmed.facebook.ui), whose source and
// Facebook SDK are not in the first commit.
package com.belvalix.app.getmed.facebook.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user that sharing on Facebook is not available in this build.
 */
public class FacebookDialog {

	private final Context context;

	public FacebookDialog(Context context) {
		this.context = context;
	}

	public void showFacebook() {
		new AlertDialog.Builder(context)
				.setTitle("Facebook")
				.setMessage("Sharing on Facebook is not available here.")
				.setPositiveButton("OK", null)
				.show();
	}
}
