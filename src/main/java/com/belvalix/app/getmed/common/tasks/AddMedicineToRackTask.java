/*
 * Sends an AddMedicineToRackRequest to the server from a background task and reports whether it
 * was saved. The constructor casts and keeps the first parameter. doInBackground checks
 * connectivity, calls addMedicineToRackToServer, and turns the response into a task status and a
 * Boolean. Having no network, getting a non-success response or hitting an exception each leaves
 * isSaved false and records a TaskError with code 1001.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.service.request.AddMedicineToRackRequest;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

/**
 * AddMedicineToRackTask
 *
 */
public class AddMedicineToRackTask extends RedTask<IRequest, Boolean> {

	AddMedicineToRackRequest rack = null;
	boolean isSaved = false;

	public AddMedicineToRackTask(Resources resources, IRequest[] params) {
		super(resources, params);
		// params must hold an AddMedicineToRackRequest at index 0; otherwise construction throws a
		// ClassCastException or an index error.
		rack = (AddMedicineToRackRequest) params[0];
	}

	/**
	 * Task to save the medicine should be done here.
	 */
	@Override
	protected Boolean doInBackground(IRequest... params) {
		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject response = addMedicineToRackToServer();
				// The response status is recorded first. On a non-success response, a TaskError
				// carrying the server's message is set after it.
				setTaskStatus(response);
				if (response.getStatus() == RESPONSESTATUS.SUCCESS) {
					isSaved =  true;
				}else {
					setTaskStatus(new TaskError("1001", response.getResponseMessage(), TaskStatus.FAILURE));
				}
			} else {
				setTaskStatus(new TaskError("1001", "Internet is not available, please try again later", TaskStatus.FAILURE));
			}
		} catch (Exception ex) {
			setTaskStatus(new TaskError("1001", ex.getMessage(), TaskStatus.FAILURE));
		}
		return isSaved;
	}

	private ResponseObject addMedicineToRackToServer() {
		// The request type selects the endpoint, and the rack request is attached as request data
		// before SendRequestJson runs.
		RequestObject requestObject = new RequestObject(RequestTypeName.AddMedicineToRack);
		requestObject.setRequestData(rack);
		RestClient restClient = new RestClient(requestObject);

		return restClient.SendRequestJson();
	}

}
