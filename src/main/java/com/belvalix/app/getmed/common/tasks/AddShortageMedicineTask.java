/*
 * Posts an AddShortageRequest to the AddShortageToPharmacy endpoint from a background task and
 * returns whether the server reported success. The constructor keeps the first parameter.
 * doInBackground checks connectivity, sends the request through addShorageMedicineToServer, and
 * sets the task status from the response. It adds a TaskError with code 1001 when offline, on a
 * non-success response or when an exception is thrown.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.service.request.AddShortageRequest;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

/**
 * Task to handle add shortage.
 *
 */
public class AddShortageMedicineTask extends RedTask<IRequest, Boolean> {

	AddShortageRequest shortage = null;
	/**
	 * Stays false unless a SUCCESS response arrives, so every failure path returns false.
	 */
	boolean isSaved = false;

	/**
	 * Initialize the task with parameters
	 * @param resources
	 * @param params
	 */
	public AddShortageMedicineTask(Resources resources, IRequest[] params) {
		super(resources, params);
		// params must contain an AddShortageRequest at index 0; otherwise construction throws a
		// ClassCastException or an index error.
		shortage = (AddShortageRequest) params[0];
	}

	/**
	 * Task to save the medicine should be done here.
	 */
	@Override
	protected Boolean doInBackground(IRequest... params) {
		try {
			if (CommonUtility.isInternetOn()) {
				// Any exception thrown while sending is caught below, and its message becomes the
				// TaskError text.
				ResponseObject response = addShorageMedicineToServer();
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

	/**
	 * Prepare and invoke the call.
	 * @return
	 */
	private ResponseObject addShorageMedicineToServer() {
		// The shortage request is attached as request data and sent with SendRequestJson.
		RequestObject requestObject = new RequestObject(RequestTypeName.AddShortageToPharmacy);
		requestObject.setRequestData(shortage);
		RestClient restClient = new RestClient(requestObject);

		return restClient.SendRequestJson();
	}

}
