// Stand-in for the in-app billing service (com.belvalix.inapppurchase), whose source is not in
// the first commit. The app only starts it.
package com.belvalix.inapppurchase;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Does nothing: there is no store to talk to here.
 */
public class BillingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
