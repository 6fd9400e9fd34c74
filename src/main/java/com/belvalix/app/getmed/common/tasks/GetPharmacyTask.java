/*
 * Finds the pharmacies that match a search and returns them as Pharmacies. The SearchObject from
 * data[0] is posted as the body of a GetPharmacy request by fetchPharmacies. doInBackground
 * records the response status and, on success, has parsePharmaciesResponse build the pharmacies
 * field. doInBackground declares Pharmacies, a narrower type than the task's IResponse result
 * parameter. Failure and exception paths set a 1001 TaskError and leave the result null.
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

public class GetPharmacyTask extends RedTask<IRequest, IResponse> {

	SearchObject searchObject = null;
	/**
	 * Null until parsePharmaciesResponse runs, so it is what callers get back on every failure
	 * path.
	 */
	Pharmacies pharmacies     = null;

	public GetPharmacyTask(Resources resources, IRequest[] data) {
		super(resources, data);
		// The cast runs at construction; a wrong type or an empty array fails before any request
		// is made.
		searchObject = (SearchObject) data[0];
	}

	@Override
	protected Pharmacies doInBackground(IRequest... params) {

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

		return pharmacies;
	}

	private void parsePharmaciesResponse(ResponseObject resObject) {

		// ph only serves to call toObject; the field receives toObject's return value.
		Pharmacies ph = new Pharmacies();
		pharmacies = ph.toObject(resObject.getResponseData());
	}

	private ResponseObject fetchPharmacies() {

		RequestObject req = new RequestObject(RequestTypeName.GetPharmacy);
		req.setRequestData(searchObject);
		RestClient client = new RestClient(req);

		return client.SendRequestJson();
	}

}
