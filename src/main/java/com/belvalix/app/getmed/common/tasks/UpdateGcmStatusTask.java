/*
 * Runs on a background thread and, when the device is online, creates a request object and a REST
 * client. Its parameters are ignored, it always returns null, and exceptions are only printed.
 */
package com.belvalix.app.getmed.common.tasks;

import android.os.AsyncTask;

import com.belvalix.app.getmed.medicine.businessentity.GcmNotification;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RestClient;

public class UpdateGcmStatusTask extends AsyncTask<GcmNotification, Void, Void>{

	@Override
	protected Void doInBackground(GcmNotification... gcmNotification) {
		try {
			if (CommonUtility.isInternetOn()) {
				RequestObject requestObject = new RequestObject();
				// The client is built, but no request is sent.
				RestClient restClient = new RestClient(requestObject);
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				try {
					e1.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return null;
	}
}
