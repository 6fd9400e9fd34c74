/*
 * Downloads the list of medicine forms and returns it in a Forms object. doInBackground checks
 * connectivity, posts a GetForms request that carries no request data, records the response
 * status, and on success hands the response data to forms.toObject. Failures and exceptions become
 * a 1001 TaskError, and the Forms created with the task is the value returned in every case.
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

public class GetFormsTask extends RedTask<IRequest, Forms> {
	Forms forms  = new Forms();

	public GetFormsTask(Resources resources, IRequest[] data) {
		// The data array goes to the superclass but is not read here, because the request takes no
		// parameters.
		super(resources, data);

	}

	@Override
	protected Forms doInBackground(IRequest... params) {

		try {

			if (CommonUtility.isInternetOn()) {

				ResponseObject resObject = getPharmacyRacksFromServer();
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

		return forms ;
	}

	private void parseMedicineAdditionalDetailsResponse(ResponseObject resObject) {

		// Called on the same forms instance that doInBackground returns.
		forms.toObject(resObject.getResponseData());
	}

	private ResponseObject getPharmacyRacksFromServer() {

		RequestObject reqObj = new RequestObject(
				RequestTypeName.GetForms);
		RestClient client = new RestClient(reqObj);

		// Posted with SendRequestJson, unlike the currency and state tasks, which issue GET
		// requests with a query string.
		return client.SendRequestJson();
	}

}
