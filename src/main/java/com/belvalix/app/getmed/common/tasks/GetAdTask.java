/*
 * Fetches a promotion from the server in the background and returns it, or null. The constructor
 * reads the SearchObject from the first request element when the array is not null. doInBackground
 * checks connectivity and calls fetchPharmacies to post that object as a GetAd JSON request. On
 * SUCCESS, parsePharmaciesResponse turns the first response item into a Promotion stored in the
 * promotion field, which is what the task returns.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.ad.Promotion;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAdTask extends RedTask<IRequest, Promotion> {
	SearchObject searchObject = null;
	/**
	 * Result field. It stays null unless parsing succeeds, and doInBackground returns it directly.
	 */
	Promotion promotion = null;

	public GetAdTask(Resources resource, IRequest[] request) {
		super(resource, request);
		// With a null array, searchObject stays null and is sent as the request data.
		if (request != null) {
			searchObject = (SearchObject) request[0];
		}
	}

	@Override
	protected Promotion doInBackground(IRequest... request) {

		try {
			if (CommonUtility.isInternetOn()) {
				// Send Request
				ResponseObject mResponse = fetchPharmacies();
				setTaskStatus(mResponse);
				if (mResponse.getStatus() == RESPONSESTATUS.SUCCESS) {
					// The parsed value is also written to the promotion field, which is what
					// doInBackground returns.
					parsePharmaciesResponse(mResponse);
				} else {
					setTaskStatus(new TaskError("1001", mResponse.getResponseMessage(),
							TaskStatus.FAILURE));
				}
			} else {
				setTaskStatus(new TaskError("1001",
						"Internet is not available, please try again later",
						TaskStatus.FAILURE));
			}
		} catch (Exception ex) {
			setTaskStatus(new TaskError("1001", ex.getMessage(),
					TaskStatus.FAILURE));
		}
		return promotion;
	}

	/*---
	/**
     * Parse the result from server
     *---*/
	private Promotion parsePharmaciesResponse(ResponseObject response) {

		try {
			// Only the first response item is read, and it is cast to JSONObject before
			// Promotion.fromJson maps it.
			promotion = (Promotion) new Promotion().fromJson((JSONObject) response
					.getResponseData().get(0));
		} catch (JSONException e) {
			// A JSONException is only printed. promotion stays null, so the task can return null
			// with a successful status.
			e.printStackTrace();
		}
		return promotion;
	}

	/*---
	/**
     * Send data to the server, for getting the result from server/database.
     *---*/
	private ResponseObject fetchPharmacies() {
		RequestObject mRequestObject = new RequestObject(RequestTypeName.GetAd);
		// The SearchObject is sent as the body of the GetAd request.
		mRequestObject.setRequestData(searchObject);
		RestClient mRestClient = new RestClient(mRequestObject);
		return mRestClient.SendRequestJson();
	}
}
