/*
 * Loads the list of countries from the server in the background and returns a Countries object.
 * The constructor casts the first request element to SearchObject. doInBackground checks
 * connectivity and calls fetchPharmacies to issue a GET for the GetCountries URL. On SUCCESS,
 * parsePharmaciesResponse replaces the countries field with the result of toObject. Because the
 * field starts as a new Countries, failures return that initial instance rather than null,
 * together with a "1001" TaskError.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.Countries;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class GetContriesTask extends RedTask<IRequest, Countries> {
	SearchObject searchObject = null;
	/**
	 * Initialized up front, so offline, error and exception paths return this initial instance
	 * instead of null, unlike GetCitiesTask.
	 */
	Countries countries = new Countries();

	public GetContriesTask(Resources resource, IRequest[] request) {
		super(resource, request);
		searchObject = (SearchObject) request[0];
	}

	@Override
	protected Countries doInBackground(IRequest... request) {

		try {
			if (CommonUtility.isInternetOn()) {
				// Send Request
				ResponseObject mResponse = fetchPharmacies();
				setTaskStatus(mResponse);
				if (mResponse.getStatus() == RESPONSESTATUS.SUCCESS) {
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
		return countries;
	}

	/*---
	/**
     * Parse the result from server
     *---*/
	private void parsePharmaciesResponse(ResponseObject response) {
		// The initial instance is the receiver of toObject. Its return value then replaces the
		// field.
		countries = countries.toObject(response.getResponseData());
	}

	/*---
	/**
     * Send data to the server, for getting the result from server/database.
     *---*/
	private ResponseObject fetchPharmacies() {
		RequestObject mRequestObject = new RequestObject(
				RequestTypeName.GetCountries);
		String url = mRequestObject.getRequestUrl();
		mRequestObject.setRequestUrl(url);
		RestClient mRestClient = new RestClient(mRequestObject);
		// Sent as a GET with no request data attached.
		return mRestClient.GetRequestJson();
	}
}
