/*
 * Searches shortage items for a pharmacy on a background thread and returns them as ShortageItems.
 * The constructor keeps the SearchObject. doInBackground sends it via fetchMedicines under the
 * SearchShortageForPharmacy request type and parses a successful reply into shortageItems. Offline
 * devices, non-success replies and exceptions each leave a TaskError with code 1001 as the status
 * and return null.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.ShortageItems;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class SearchShortageMedicineTask extends RedTask<IRequest, IResponse> {

	ShortageItems shortageItems = null;
	SearchObject searchObject;

	public SearchShortageMedicineTask(Resources resources, IRequest[] args) {
		super(resources, args);
		// The first argument must be a SearchObject; the task reads no other argument.
		searchObject = (SearchObject) args[0];
	}

	@Override
	protected ShortageItems doInBackground(IRequest... strings) {
		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject responseObject = fetchMedicines();
				setTaskStatus(responseObject);
				// Only a SUCCESS reply is parsed; with any other status shortageItems stays null.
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
		return shortageItems;
	}

	private void parseMedicinesResponse(ResponseObject responseObject) {
		shortageItems = new ShortageItems();
		// The return value of toObject is not kept, so the task returns this instance as toObject
		// leaves it.
		shortageItems.toObject(responseObject.getResponseData());
	}

	private ResponseObject fetchMedicines() {
		// The same search object is sent as in the shortage date task, but the request type
		// selects the pharmacy shortage endpoint.
		RequestObject requestObject = new RequestObject(RequestTypeName.SearchShortageForPharmacy);
		requestObject.setRequestData(searchObject);
		RestClient restClient = new RestClient(requestObject);
		return restClient.SendRequestJson();
	}
}
