/*
 * Requests the packing measure codes that match a search and returns them as Measures. The
 * SearchObject from data[0] becomes the body of a GetPackingMeasure request sent by
 * getPharmacyRacksFromServer. On a successful status, parseMedicineAdditionalDetailsResponse fills
 * the measures field through fromJson. No connectivity, a non-success status or any exception is
 * reported as a 1001 TaskError, and the Measures created with the task is returned either way, so
 * a non-null result does not by itself show success.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.Measures;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class GetPackingCodesTask extends RedTask<IRequest, Measures> {
	Measures measures  = new Measures();
	SearchObject searchObject ;

	public GetPackingCodesTask(Resources resources, IRequest[] data) {
		super(resources, data);
		// The cast runs at construction: a wrong element type or an empty array fails here rather
		// than in doInBackground.
		searchObject = (SearchObject)data[0] ;

	}

	@Override
	protected Measures doInBackground(IRequest... params) {

		try {

			if (CommonUtility.isInternetOn()) {

				ResponseObject resObject = getPharmacyRacksFromServer();
				// The response's own status is recorded first; a non-success status is then
				// followed by a TaskError that carries the server's message.
				setTaskStatus(resObject);

				if (resObject.getStatus() == RESPONSESTATUS.SUCCESS) {
					parseMedicineAdditionalDetailsResponse(resObject);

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

		return measures ;
	}

	private void parseMedicineAdditionalDetailsResponse(ResponseObject resObject) {

		// fromJson writes into the instance created with the task, which doInBackground returns.
		measures.fromJson(resObject.getResponseData());
	}

	private ResponseObject getPharmacyRacksFromServer() {

		RequestObject reqObj = new RequestObject(
				RequestTypeName.GetPackingMeasure);

		reqObj.setRequestData(searchObject);
		RestClient client = new RestClient(reqObj);

		return client.SendRequestJson();
	}

}
