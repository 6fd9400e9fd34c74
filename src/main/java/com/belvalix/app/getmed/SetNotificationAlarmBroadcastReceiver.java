/*
 * Starts the GetPendingNotificationsForDevice service whenever this receiver gets a broadcast, and
 * does no other work itself.
 */
package com.belvalix.app.getmed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvalix.application.common.GetPendingNotificationsForDevice;

public class SetNotificationAlarmBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context,
				GetPendingNotificationsForDevice.class);
		context.startService(serviceIntent);
	}
}
