/*
 * Requests sub forms from the server in the background and hands them back as a Forms object.
 * doInBackground checks for connectivity and sends a GetSubForms request with no request data
 * through getPharmacyRacksFromServer. On success, parseMedicineAdditionalDetailsResponse fills the
 * forms field from the response data; failures, including thrown exceptions, become a TaskError
 * status.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.Forms;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class GetSubFormsTask extends RedTask<IRequest, Forms> {

	/**
	 * Never replaced, only filled, so callers get a non-null Forms whether or not the request
	 * worked.
	 */
	Forms forms = new Forms();

	public GetSubFormsTask(Resources res, IRequest[] parameters) {
		super(res, parameters);

	}

	@Override
	protected Forms doInBackground(IRequest... params) {
		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject res = getPharmacyRacksFromServer();
				setTaskStatus(res);
				if (res.getStatus() == RESPONSESTATUS.SUCCESS)
					parseMedicineAdditionalDetailsResponse(res);
				else
					setTaskStatus(new TaskError("1001",
							res.getResponseMessage(), TaskStatus.FAILURE));
			} else {
				setTaskStatus(new TaskError("1001",
						"Internet is not available, please try again later",
						TaskStatus.FAILURE));
			}

		} catch (Exception e) {
			// Any exception, such as one from the request or from parsing, is turned into a failed
			// status with its message instead of propagating.
			setTaskStatus(new TaskError("1001", e
					.getMessage(), TaskStatus.FAILURE));
		}

		return forms;
	}

	private void parseMedicineAdditionalDetailsResponse(ResponseObject res) {
		forms.toObject(res.getResponseData());
	}

	private ResponseObject getPharmacyRacksFromServer() {
		RequestObject requestObject = new RequestObject(
				RequestTypeName.GetSubForms);
		RestClient restClient = new RestClient(requestObject);
		return restClient.SendRequestJson();
	}
}
