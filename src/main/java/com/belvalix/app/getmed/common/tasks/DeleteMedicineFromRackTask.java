/*
 * Deletes one medicine from a rack on the server in the background and returns a Boolean. The
 * constructor takes the DeleteMedicineFromRackRequest from the first request element.
 * doInBackground checks connectivity and calls addMedicineToRackToServer to post that payload as
 * JSON, then records the response as the task status. The result is true only for a SUCCESS
 * response. No network, a non-success status or any exception leave it false and record a
 * TaskError with code "1001".
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.service.request.DeleteMedicineFromRackRequest;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class DeleteMedicineFromRackTask extends RedTask<IRequest, Boolean> {
	/**
	 * Payload for the server call. It is set once in the constructor and read by
	 * addMedicineToRackToServer.
	 */
	DeleteMedicineFromRackRequest rack = null;
	boolean isSaved = false;

	public DeleteMedicineFromRackTask(Resources resource, IRequest[] request) {
		super(resource, request);
		// Only element 0 is used. An empty array throws ArrayIndexOutOfBoundsException and another
		// IRequest type throws ClassCastException, both while the task is being constructed.
		rack = (DeleteMedicineFromRackRequest) request[0];
	}

	@Override
	protected Boolean doInBackground(IRequest... request) {

		try {
			if (CommonUtility.isInternetOn()) {
				// Send Request
				ResponseObject mResponse = addMedicineToRackToServer();
				// The response is recorded as status before its outcome is checked. On a
				// non-success status, a TaskError carrying the server's message is recorded after
				// it.
				setTaskStatus(mResponse);
				if (mResponse.getStatus() == RESPONSESTATUS.SUCCESS) {
					isSaved = true;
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
		return isSaved;
	}

	/*---
	/**
     * Send data to the server, for updating in database.
     *---*/
	private ResponseObject addMedicineToRackToServer() {
		// Builds a DeleteMedicinesFromRack request around the stored payload and sends it with
		// SendRequestJson. Any exception thrown here is caught by doInBackground.
		RequestObject mRequestObject = new RequestObject(
				RequestTypeName.DeleteMedicinesFromRack);
		mRequestObject.setRequestData(rack);
		RestClient mRestClient = new RestClient(mRequestObject);
		return mRestClient.SendRequestJson();
	}
}
