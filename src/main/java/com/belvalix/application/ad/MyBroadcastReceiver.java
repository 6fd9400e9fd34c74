/*
 * Starts PromotionService on every broadcast it receives and ignores the incoming intent's action
 * and extras; which broadcasts reach it depends on how it is registered.
 */
package com.belvalix.application.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {

	 @Override
	   public void onReceive(Context context, Intent arg1) {
	         Intent intent = new Intent(context, PromotionService.class);
	         context.startService(intent);

	        }
}
