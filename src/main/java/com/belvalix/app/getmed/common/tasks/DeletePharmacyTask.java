/*
 * Marks a pharmacy as deleted on the server through a background task that returns a Boolean. The
 * constructor casts the first request element to Pharmacy. doInBackground checks connectivity and
 * calls deletePharmacyFromServer, which sends an UpdatePharmacyStatus request rather than a
 * removal. The task returns true only when the response status is SUCCESS. Offline, a failing
 * status or any exception leave it false and record a "1001" TaskError.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.common.enums.PHARMACYSTATUS;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class DeletePharmacyTask extends RedTask<IRequest, Boolean> {
	/**
	 * Source of the pharmacy id. Only getPharmacyId is read from it.
	 */
	Pharmacy pharmacy = null;
	boolean isDeleted = false;

	public DeletePharmacyTask(Resources resource, IRequest[] request) {
		super(resource, request);
		pharmacy = (Pharmacy) request[0];
	}

	@Override
	protected Boolean doInBackground(IRequest... request) {

		try {
			if (CommonUtility.isInternetOn()) {
				// Send Request
				ResponseObject mResponse = deletePharmacyFromServer();
				// Recorded first, so the status reflects the raw response. The failure branch then
				// records a TaskError built from the response message.
				setTaskStatus(mResponse);
				if (mResponse.getStatus() == RESPONSESTATUS.SUCCESS) {
					isDeleted = true;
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
		return isDeleted;
	}

	/*---
	/**
     * Send data to the server, for updating in database.
     *---*/
	private ResponseObject deletePharmacyFromServer() {
		// A new Pharmacy gets only the id and DELETED status set, so no other value from the
		// caller's pharmacy goes into the request body.
		Pharmacy tempPharmacy = new Pharmacy();
		tempPharmacy.setPharmacyId(pharmacy.getPharmacyId());
		tempPharmacy.setPharmacyStatus(PHARMACYSTATUS.DELETED);
		RequestObject mRequestObject = new RequestObject(
				RequestTypeName.UpdatePharmacyStatus);
		mRequestObject.setRequestData(tempPharmacy);
		RestClient mRestClient = new RestClient(mRequestObject);
		return mRestClient.SendRequestJson();
	}
}
