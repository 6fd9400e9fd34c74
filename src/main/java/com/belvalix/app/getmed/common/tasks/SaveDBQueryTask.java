/*
 * Runs in the background and, only when a network connection is reported, prepares a request for
 * the latest-medicines endpoint for this device. Any exception is printed and swallowed, and the
 * task yields null.
 */
package com.belvalix.app.getmed.common.tasks;

import android.os.AsyncTask;

import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.RequestURL;
import com.belvalix.application.service.redclient.RestClient;

public class SaveDBQueryTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
		try{
			if(CommonUtility.isInternetOn()){
				RequestObject requestObject = new RequestObject();
				// The URL is the endpoint for this request type with the device ID appended
				// directly; no separator is added here.
				requestObject.setRequestUrl(RequestURL.getRequestUrl(RequestTypeName.GetLatestMedicines)+RedContext.getDeviceID());
				RestClient restClient = new RestClient(requestObject);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}

}
