/*
 * Deletes a rack on the server in the background and returns a Boolean. The constructor takes the
 * DeleteRackRequest from the first request element. doInBackground checks connectivity and calls
 * addRackToServer to post that payload as a DeleteRack JSON request, then records the response as
 * the task status. The task returns true only for SUCCESS. A missing connection, a failing status
 * or an exception return false and record a TaskError with code "1001".
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.service.request.DeleteRackRequest;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class DeleteRackTask extends RedTask<IRequest, Boolean> {
	/**
	 * Payload sent unchanged as the request body.
	 */
	DeleteRackRequest rack = null;
	boolean isDeleted = false;

	public DeleteRackTask(Resources resource, IRequest[] request) {
		super(resource, request);
		rack = (DeleteRackRequest) request[0];
	}

	@Override
	protected Boolean doInBackground(IRequest... request) {

		try {
			if (CommonUtility.isInternetOn()) {
				// Send Request
				ResponseObject mResponse = addRackToServer();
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
			// Any exception, including one from the request send, is turned into a TaskError using
			// the exception's message. The result then stays false.
			setTaskStatus(new TaskError("1001", ex.getMessage(),
					TaskStatus.FAILURE));
		}
		return isDeleted;
	}

	/*---
	/**
     * Send data to the server, for updating in database.
     *---*/
	private ResponseObject addRackToServer() {
		// Uses the DeleteRack request type with the stored DeleteRackRequest as data.
		RequestObject mRequestObject = new RequestObject(
				RequestTypeName.DeleteRack);
		mRequestObject.setRequestData(rack);
		RestClient mRestClient = new RestClient(mRequestObject);
		return mRestClient.SendRequestJson();
	}
}
