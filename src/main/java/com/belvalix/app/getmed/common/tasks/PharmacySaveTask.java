/*
 * Saves one Pharmacy to the server and returns whether the save succeeded. The pharmacy is taken
 * from the constructor's first parameter and posted as a SavePharmacy request by
 * savePharmacyToServer. doInBackground turns the response into true or into a failed TaskError.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class PharmacySaveTask extends RedTask<IRequest, Boolean> {

	/**
	 * Starts false and becomes true only on a SUCCESS response, so no connection, a failed status
	 * or an exception all return false.
	 */
	boolean isSaved = false;
	Pharmacy editablePharmacy;

	public PharmacySaveTask(Resources res, IRequest[] parameters) {
		super(res, parameters);
		editablePharmacy = (Pharmacy) parameters[0];
	}

	@Override
	protected Boolean doInBackground(IRequest... params) {
		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject res = savePharmacyToServer();
				// Runs once the request has returned, before its status is checked, so the
				// editable pharmacy held by Pharmacies is cleared after a failed save as well; it
				// is not cleared when offline or when the request throws.
				Pharmacies.clearEditablePharmacy();
				setTaskStatus(res);
				if (res.getStatus() == RESPONSESTATUS.SUCCESS) {
					isSaved = true;
				} else
					setTaskStatus(new TaskError("1001",
							res.getResponseMessage(), TaskStatus.FAILURE));
			} else
				setTaskStatus(new TaskError("1001",
						"Internet is not available, please try again later",
						TaskStatus.FAILURE));
		} catch (Exception e) {
			setTaskStatus(new TaskError("1001", e
					.getMessage(), TaskStatus.FAILURE));
		}
		return isSaved;
	}

	private ResponseObject savePharmacyToServer() {

		RequestObject requestObject = new RequestObject(
				RequestTypeName.SavePharmacy);
		requestObject.setRequestData(editablePharmacy);
		RestClient restClient = new RestClient(requestObject);
		return restClient.SendRequestJson();
	}
}
