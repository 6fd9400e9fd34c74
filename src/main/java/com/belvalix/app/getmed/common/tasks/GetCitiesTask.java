/*
 * Loads the cities for a state from the server in the background. The constructor takes the
 * SearchObject from the first request element. doInBackground checks connectivity and calls
 * fetchPharmacies, which appends the search string to the GetCities URL as a stateId query
 * parameter and sends a GET. On SUCCESS, parsePharmaciesResponse converts the response data into a
 * Cities object, which the task returns. In every other case the result stays null, alongside a
 * "1001" TaskError.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.Cities;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class GetCitiesTask extends RedTask<IRequest, Cities> {
	SearchObject searchObject = null;
	/**
	 * Stays null unless a SUCCESS response is parsed. Callers get null on every failure path.
	 */
	Cities cities = null;

	public GetCitiesTask(Resources resource, IRequest[] request) {
		super(resource, request);
		searchObject = (SearchObject) request[0];
	}

	@Override
	protected Cities doInBackground(IRequest... request) {

		try {
			if (CommonUtility.isInternetOn()) {
				// Send Request
				ResponseObject mResponse = fetchPharmacies();
				setTaskStatus(mResponse);
				if (mResponse.getStatus() == RESPONSESTATUS.SUCCESS) {
					// Assigns the cities field instead of returning a value.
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
		return cities;
	}

	/*---
	/**
     * Parse the result from server
     *---*/
	private void parsePharmaciesResponse(ResponseObject response) {
		// A fresh Cities serves only as the receiver for toObject. The field takes whatever
		// toObject returns.
		Cities ph = new Cities();
		cities = ph.toObject(response.getResponseData());
	}

	/*---
	/**
     * Send data to the server, for getting the result from server/database.
     *---*/
	private ResponseObject fetchPharmacies() {
		RequestObject mRequestObject = new RequestObject(RequestTypeName.GetCities);
		// The base URL comes from the request type, and the query string is appended to it.
		String url = mRequestObject.getRequestUrl();
		url += "?stateId=";
		// The search string is appended as-is, so a search string of 12 gives the base URL
		// followed by ?stateId=12.
		url += searchObject.getSearchString();
		mRequestObject.setRequestUrl(url);
		RestClient mRestClient = new RestClient(mRequestObject);
		// GetRequestJson is used instead of SendRequestJson, since the state id travels in the URL
		// and no request data is set.
		return mRestClient.GetRequestJson();
	}
}
