package com.belvalix.app.getmed.common.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.ad.AdPackage;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds operation to call internet and setup Advertisement,
 * while it reads Packages of the add.
 *
 */
public class AdPackageTask extends RedTask<IRequest, TreeMap<Integer, AdPackage>> {

	/**
	 * Entity to hold search parameter in order to call request
	 */
	SearchObject searchObject = null;

	/**
	 * Parsed object after successful call.
	 */
	TreeMap<Integer, AdPackage> adPackages = null;
	/**
	 * Initializes the Ad-Package.
	 * @param resources
	 * @param params that contains SearchObject, acted as a filter to search Advertisement Package.
	 */
	public AdPackageTask(Resources resources, IRequest[] params) {
		super(resources, params);
		// The first parameter must be a SearchObject, or this cast throws ClassCastException.
		searchObject = (SearchObject) params[0];
	}

	/**
	 * Invoke the call to access Add Package.
	 */
	@Override
	protected TreeMap<Integer, AdPackage> doInBackground(IRequest... params) {
		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject response = fetchPharmacies();
				// The response status is set first, then replaced with a TaskError when the call
				// did not succeed.
				setTaskStatus(response);
				if (response.getStatus() == RESPONSESTATUS.SUCCESS) {
					parsePharmaciesResponse(response);
				} else {
					setTaskStatus(new TaskError("1001", response.getResponseMessage(), TaskStatus.FAILURE));
				}
			} else {
				// Without a connection no request is sent, and the task returns null.
				setTaskStatus(new TaskError("1001", "Internet is not available, please try again later", TaskStatus.FAILURE));
			}

		} catch (Exception ex) {
			setTaskStatus(new TaskError("1001", ex.getMessage(), TaskStatus.FAILURE));
		}
		// Null unless parsing ran; a JSON error partway through returns the packages parsed so
		// far.
		return adPackages;
	}

	/**
	 * De-serialize the call-response from serialize json string.
	 * @param responseObject
	 */
	private void parsePharmaciesResponse(ResponseObject responseObject) {
		// A fresh map on every parse, keyed by package id, so a repeated id keeps only the last
		// package.
		adPackages = new TreeMap<Integer, AdPackage>();
		try {
			JSONArray responceData = responseObject.getResponseData();
			for(int counter = 0; counter < responceData.length(); counter++) {
				// The outer loop always reads element 0, so nested data is read from the first
				// inner array, which is reparsed once per outer element; equal ids overwrite, so
				// the map ends up the same.
				JSONArray medicineList =  responceData.optJSONArray(0);
				if(medicineList == null) {
					// A flat array of objects is read directly as the package list.
					medicineList = responceData;
				}
				if(medicineList != null) {
					for(int counterDoctors = 0; counterDoctors < medicineList.length(); counterDoctors++){
						JSONObject medicineObj = (JSONObject) medicineList.get(counterDoctors);
						AdPackage adPackage = new AdPackage();
						AdPackage adPackage1 = (AdPackage) adPackage.fromJson(medicineObj);
						adPackages.put(adPackage1.getId(), adPackage1);
					}			
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prepare and invoke the call and return responce object in return.
	 * @return
	 */
	private ResponseObject fetchPharmacies() {
		RequestObject requestObject = new RequestObject();
		// When no registration id is stored, the literal default string is appended to the URL
		// instead.
		SharedPreferences prefs = RedContext.appContext.getSharedPreferences("GCM_RED_USER_REGISTRATION", Context.MODE_PRIVATE);
		String registrationid = prefs.getString("REGISTRATION_ID", "REGISTRATION_ID");
		String url = "http://pharmacy-app.example/SystemLogService.svc/GetPromotionPackages?"+registrationid;
		requestObject.setRequestUrl(url);

		RestClient restClient = new RestClient(requestObject);
		return restClient.GetRequestJson();
	}
}
