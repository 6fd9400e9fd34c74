/*
 * Stores an incoming push notification in the local database on a background thread, then posts it
 * to the status bar on the main thread. doInBackground returns the object it received, so
 * onPostExecute gets the input even when storing it failed. Both steps act only when the mode
 * equals "SHOW", ignoring case; other modes are neither stored nor displayed.
 */
package com.belvalix.app.getmed.common.tasks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.ACTIONTYPE;
import com.belvalix.app.getmed.common.enums.ENTITYTYPE;
import com.belvalix.app.getmed.medicine.businessentity.GcmNotification;
import com.belvalix.app.getmed.medicine.databaselayer.GCMNotificationDL;
import com.belvalix.application.common.IntentClass;
import com.belvalix.application.common.RedContext;

public class SaveGCMNotificationTask extends AsyncTask<GcmNotification,Void,GcmNotification> {


	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(GcmNotification result) {
		super.onPostExecute(result);
		// A null mode throws here, because nothing checks it before the comparison.
		if(result.getMode().equalsIgnoreCase("SHOW")){
			CharSequence contentTitle = "GetMed";
			IntentClass intentClass = new IntentClass();
			// valueOf throws IllegalArgumentException if the stored intent-type or action-type
			// name matches no enum constant.
			Intent notificationIntent = intentClass.getIntentClass(ENTITYTYPE.valueOf(result.getIntentType()), ACTIONTYPE.valueOf(result.getActionType())) ;
			notificationIntent.putExtra("GCMNOTIFICATION", result);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Intents that differ only in extras count as equal when PendingIntents are matched. A
			// unique action per post keeps one notification from reusing another's extras.
			notificationIntent.setAction("com.belvalix.app.getmed.medicine.ui" + System.currentTimeMillis());
			// The notification ID doubles as the request code and must parse as an int, or a
			// NumberFormatException is thrown.
			PendingIntent contentIntent = PendingIntent.getActivity(RedContext.appContext,Integer.valueOf(result.getGcmnotificationId()), notificationIntent, 1);
			NotificationManager mNotificationManager = (NotificationManager) RedContext.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = R.drawable.notification;
			CharSequence tickerText = "GetMed";
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);
			notification.setLatestEventInfo(RedContext.appContext, contentTitle, result.getMessage(), contentIntent);
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			// Posting again with the same ID replaces the earlier notification with that ID, so a
			// repeated push updates the entry instead of adding one.
			mNotificationManager.notify(Integer.valueOf(result.getGcmnotificationId()), notification);
		}
	}


	@Override
	protected GcmNotification doInBackground(GcmNotification... params) {
		try{
			GCMNotificationDL gcmNotificationDL = new GCMNotificationDL();
			// Only IDs not yet stored are saved, but onPostExecute still shows a repeated
			// notification.
			if(params[0].getMode().equalsIgnoreCase("SHOW") && !gcmNotificationDL.isNotificationExist(params[0].getGcmnotificationId())){
				gcmNotificationDL.saveGCMNotification(params[0]);
			}
		}catch(Exception ex){

		}
		return params[0];
	}


}
