package com.belvalix.app.getmed.common.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for database update broadcasts; currently does nothing.
 *
 */
public class DbUpdateBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Does nothing, so any database update broadcast is received and has no effect.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
