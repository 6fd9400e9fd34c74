/*
 * Looks up pharmacies for the user on a background thread and returns them as Pharmacies. The
 * constructor keeps the SearchObject. doInBackground sends it via fetchPharmacies under the
 * GetPharmacyForUser request type and parses a successful reply. Failures set a TaskError with
 * code 1001 in place of the copied reply status and leave the result null.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class ViewPharmacyTask extends RedTask<IRequest, IResponse> {

	SearchObject searchObject = null;
	Pharmacies pharmacies = null;

	public ViewPharmacyTask(Resources resources, IRequest[] args) {
		super(resources, args);
		// The first argument must be a SearchObject; other IRequest types throw ClassCastException
		// at construction.
		searchObject = (SearchObject) args[0];
	}

	@Override
	protected Pharmacies doInBackground(IRequest... request) {

		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject responseObject = fetchPharmacies();
				setTaskStatus(responseObject);
				if (responseObject.getStatus() == RESPONSESTATUS.SUCCESS) {
					parsePharmaciesResponse(responseObject);
				} else {
					setTaskStatus(new TaskError("1001", responseObject.getResponseMessage(), TaskStatus.FAILURE));
				}
			} else {
				setTaskStatus(new TaskError("1001", "Internet is not available, please try again later", TaskStatus.FAILURE));
			}
		} catch (Exception e) {
			// The exception message alone becomes the error text; no stack trace is printed here.
			setTaskStatus(new TaskError("1001", e.getMessage(), TaskStatus.FAILURE));
		}
		return pharmacies;
	}

	private void parsePharmaciesResponse(ResponseObject responseObject) {
		Pharmacies ph = new Pharmacies();
		// The field is assigned only after toObject returns, so if it throws, pharmacies stays
		// null.
		pharmacies = ph.toObject(responseObject.getResponseData());
	}

	private ResponseObject fetchPharmacies() {
		RequestObject requestObject = new RequestObject(RequestTypeName.GetPharmacyForUser);
		requestObject.setRequestData(searchObject);
		RestClient restClient = new RestClient(requestObject);
		return restClient.SendRequestJson();
	}
}
