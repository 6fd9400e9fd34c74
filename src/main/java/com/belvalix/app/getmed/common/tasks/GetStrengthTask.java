/*
 * Fetches strength forms from the server on a background thread and returns them as a Forms
 * object. doInBackground checks connectivity and sends a GetStrengthForms request through
 * RestClient via getPharmacyRacksFromServer. On success it fills the forms field via
 * parseMedicineAdditionalDetailsResponse; any other outcome is reported only through setTaskStatus
 * with a TaskError.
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

public class GetStrengthTask extends RedTask<IRequest, Forms> {

	/**
	 * Created with the task, so doInBackground returns this same instance even on failure, left as
	 * new Forms() built it.
	 */
	Forms forms = new Forms();

	public GetStrengthTask(Resources res, IRequest[] parameters) {
		super(res, parameters);

	}

	@Override
	protected Forms doInBackground(IRequest... params) {
		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject res = getPharmacyRacksFromServer();
				setTaskStatus(res);
				// setTaskStatus(res) runs first; on a non-success status a TaskError carrying the
				// server's message is set after it.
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
				RequestTypeName.GetStrengthForms);
		RestClient restClient = new RestClient(requestObject);
		return restClient.SendRequestJson();
	}
}
