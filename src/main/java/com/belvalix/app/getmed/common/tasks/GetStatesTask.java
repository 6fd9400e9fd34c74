/*
 * Fetches the states of one country and returns them as States. The SearchObject from data[0]
 * supplies the countryId query value for a GET request that fetchPharmacies builds. doInBackground
 * records the response status and, on success, replaces the states field with the parsed result.
 * Offline, non-success and exception paths each set a 1001 TaskError and return whatever states
 * holds.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.States;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class GetStatesTask extends RedTask<IRequest, States> {

	SearchObject searchObject = null;
	/**
	 * Starts as a freshly constructed States, so the task returns a non-null object even when the
	 * request fails; a successful parse replaces it.
	 */
	States states = new States();

	public GetStatesTask(Resources resources, IRequest[] data) {
		super(resources, data);
		searchObject = (SearchObject) data[0];
	}

	@Override
	protected States doInBackground(IRequest... params) {

		try {

			if (CommonUtility.isInternetOn()) {

				ResponseObject resObject = fetchPharmacies();
				setTaskStatus(resObject);

				if (resObject.getStatus() == RESPONSESTATUS.SUCCESS) {

					parsePharmaciesResponse(resObject);

				} else {
					setTaskStatus(new TaskError("1001",
							resObject.getResponseMessage(), TaskStatus.FAILURE));
				}

			} else {

				setTaskStatus(new TaskError("1001",
						"Internet is not available, please try again later",
						TaskStatus.FAILURE));
			}

		} catch (Exception e) {

			setTaskStatus(new TaskError("1001", e.getMessage(), TaskStatus.FAILURE));

		}

		return states;
	}

	private void parsePharmaciesResponse(ResponseObject resObject) {

		// states is reassigned to toObject's return value rather than kept as the instance created
		// with the task.
		states = states.toObject(resObject.getResponseData());
	}

	private ResponseObject fetchPharmacies() {

		RequestObject req = new RequestObject(RequestTypeName.GetStates);

		// The search string is appended unchanged: a search string of 12 gives the GetStates URL
		// followed by ?countryId=12, which is then read with GetRequestJson.
		String url = req.getRequestUrl()+"?countryId="+ searchObject.getSearchString();
		req.setRequestUrl(url);
		RestClient client = new RestClient(req);

		return client.GetRequestJson();
	}

}
