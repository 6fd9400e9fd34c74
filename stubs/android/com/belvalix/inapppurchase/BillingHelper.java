// Stand-in for the in-app billing helper (com.belvalix.inapppurchase), whose source is not in the
// first commit. Only the members the app uses.
package com.belvalix.inapppurchase;

import android.content.Context;
import android.os.Handler;

/**
 * Starts purchases and tells the waiting screen when one completes. Without a store every
 * purchase is recorded unpaid, so the app's isPurchased() check keeps promotions locked.
 */
public class BillingHelper {

	/** The last purchase requested, or null before the first. */
	public static Purchase latestPurchase;

	private static Handler completedHandler;

	public static void setCompletedHandler(Handler handler) {
		completedHandler = handler;
	}

	public static boolean isBillingSupported() {
		return true;
	}

	/** Records an unpaid purchase of the item and notifies the completed handler. */
	public static void requestPurchase(Context activityContext, String itemId) {
		latestPurchase = new Purchase(itemId);
		if (completedHandler != null) {
			completedHandler.sendEmptyMessage(0);
		}
	}

	/** Nothing runs in the background here; the screen stops being told of purchases. */
	public static void stopService() {
		completedHandler = null;
	}
}
