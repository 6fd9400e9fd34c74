package com.belvalix.application.common;

import android.content.Context;
import android.content.Intent;

import com.belvalix.app.getmed.common.tasks.SaveGCMNotificationTask;
import com.belvalix.app.getmed.medicine.businessentity.GcmNotification;

/**
 * Handles one push message: its "data" extra is parsed by GCMParser, then saved and shown by
 * SaveGCMNotificationTask.
 */
public class NotificationHandler {

	private Intent intent;

	/**
	 * The saving task works on RedContext.appContext, so the given context is not kept.
	 */
	public NotificationHandler(Context context, Intent intent) {
		this.intent = intent;
	}

	/**
	 * A payload GCMParser cannot read is only printed.
	 */
	public void saveNotificationLocally() {
		try {
			// Any exception from parsing or starting the task is caught below, and then nothing is
			// saved.
			GcmNotification gcmNotification = new GCMParser().getGcmObject(intent.getStringExtra("data"));
			// The task runs asynchronously, so saving ends after this method returns.
			new SaveGCMNotificationTask().execute(gcmNotification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
