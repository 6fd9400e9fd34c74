/*
 * Deletes a shortage on the server through a background task that returns a Boolean. The
 * constructor casts the first request element to AddShortageRequest. doInBackground checks
 * connectivity and calls addShorageMedicineToServer to send it as a DeleteShortage JSON request.
 * It sets the task status from the response and returns true only for SUCCESS. No network, a
 * failing response or an exception leave the result false and record a TaskError with code "1001".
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

public class DeleteShortageTask extends RedTask<IRequest, Boolean> {
	/**
	 * Shortage payload. Its type is shared with DeleteShortageMedicineTask.
	 */
	AddShortageRequest shortage = null;
	boolean isSaved = false;

	public DeleteShortageTask(Resources resource, IRequest[] request) {
		super(resource, request);
		shortage = (AddShortageRequest) request[0];
	}

	@Override
	protected Boolean doInBackground(IRequest... request) {

		try {
			if (CommonUtility.isInternetOn()) {
				// Send Request
				ResponseObject mResponse = addShorageMedicineToServer();
				setTaskStatus(mResponse);
				if (mResponse.getStatus() == RESPONSESTATUS.SUCCESS) {
					isSaved = true;
				} else {
					setTaskStatus(new TaskError("1001", mResponse.getResponseMessage(),
							TaskStatus.FAILURE));
				}
			} else {
				// Offline is reported as a failure with a fixed message, and no request is
				// attempted.
				setTaskStatus(new TaskError("1001",
						"Internet is not available, please try again later",
						TaskStatus.FAILURE));
			}
		} catch (Exception ex) {
			setTaskStatus(new TaskError("1001", ex.getMessage(),
					TaskStatus.FAILURE));
		}
		return isSaved;
	}

	/*---
	/**
     * Send data to the server, for updating in database.
     *---*/
	private ResponseObject addShorageMedicineToServer() {
		// DeleteShortage is the request type. The payload is sent unchanged.
		RequestObject mRequestObject = new RequestObject(
				RequestTypeName.DeleteShortage);
		mRequestObject.setRequestData(shortage);
		RestClient mRestClient = new RestClient(mRequestObject);
		return mRestClient.SendRequestJson();
	}

}
