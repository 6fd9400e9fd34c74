/*
 * Runs a rack medicine search on a background thread and returns the parsed Medicines. The
 * constructor keeps the SearchObject. doInBackground sends it through fetchMedicines and converts
 * a successful reply with parseMedicinesResponse. The status is copied from the reply and then
 * overwritten with a TaskError carrying the server message on a non-success status, with a fixed
 * message when offline, or with the exception message.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.app.getmed.service.request.SearchRackMedicineRequest;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class SearchRackMedicineTask extends RedTask<IRequest, IResponse> {

	SearchRackMedicineRequest rack = null;
	Medicines medicines = null;
	SearchObject searchObject;

	public SearchRackMedicineTask(Resources resources, IRequest[] args) {
		super(resources, args);
		// The first argument must be a SearchObject; any other IRequest throws ClassCastException,
		// and an empty array throws ArrayIndexOutOfBoundsException.
		searchObject = (SearchObject) args[0];
	}

	@Override
	protected Medicines doInBackground(IRequest... iRequests) {

		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject responseObject = fetchMedicines();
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
			// An exception marks the task failed, whatever status was copied from the response.
			e.printStackTrace();
			setTaskStatus(new TaskError("1001", e.getMessage(), TaskStatus.FAILURE));
		}
		// Null unless the reply status was SUCCESS and parsing completed.
		return medicines;
	}

	private void parseMedicinesResponse(ResponseObject responseObject) {
		medicines = new Medicines();
		// The instance returned by toObject replaces the placeholder, so the result is whatever
		// toObject builds from the reply data.
		medicines = medicines.toObject(responseObject.getResponseData());
	}

	private ResponseObject fetchMedicines() {
		RequestObject requestObject = new RequestObject(RequestTypeName.SearchRackMedicines);
		requestObject.setRequestData(searchObject);
		RestClient restClient = new RestClient(requestObject);
		return restClient.SendRequestJson();
	}
}
