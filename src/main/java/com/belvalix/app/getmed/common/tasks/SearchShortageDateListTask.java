/*
 * Loads shortage dates for a search on a background thread and returns them as Shortages. The
 * constructor keeps the SearchObject. doInBackground posts it via fetchMedicines under the
 * SearchShortageDateList request type and parses a successful reply with parseMedicinesResponse.
 * Any other outcome leaves the result null, and a TaskError with code 1001 replaces the status
 * copied from the reply.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.Shortages;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class SearchShortageDateListTask extends RedTask<IRequest, IResponse> {

	Shortages shortages = null;
	SearchObject searchObject;

	public SearchShortageDateListTask(Resources resources, IRequest[] args) {
		super(resources, args);
		// The first argument must be a SearchObject, or a ClassCastException is thrown while the
		// task is built.
		searchObject = (SearchObject) args[0];
	}

	@Override
	protected Shortages doInBackground(IRequest... strings) {
		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject responseObject = fetchMedicines();
				// The reply status is recorded first, so a successful call keeps it, while a
				// failure overwrites it on the else branch.
				setTaskStatus(responseObject);
				if (responseObject.getStatus() == RESPONSESTATUS.SUCCESS) {
					parseMedicinesResponse(responseObject);
				} else {
					setTaskStatus(new TaskError("1001", responseObject.getResponseMessage(), TaskStatus.FAILURE));
				}
			} else {
				setTaskStatus(new TaskError("1001", "Internet is not available, please try again later", TaskStatus.FAILURE));
			}
		} catch (Exception e) {
			e.printStackTrace();
			setTaskStatus(new TaskError("1001", e.getMessage(), TaskStatus.FAILURE));
		}
		return shortages;
	}

	private void parseMedicinesResponse(ResponseObject responseObject) {
		shortages = new Shortages();
		// The cast assumes toObject returns a Shortages; anything else throws ClassCastException,
		// which the catch in doInBackground turns into a failed status.
		shortages = (Shortages) shortages.toObject(responseObject.getResponseData());
	}

	private ResponseObject fetchMedicines() {
		// The request type name selects the endpoint, and the search object is sent as the request
		// data.
		RequestObject requestObject = new RequestObject(RequestTypeName.SearchShortageDateList);
		requestObject.setRequestData(searchObject);
		RestClient restClient = new RestClient(requestObject);
		return restClient.SendRequestJson();
	}
}
