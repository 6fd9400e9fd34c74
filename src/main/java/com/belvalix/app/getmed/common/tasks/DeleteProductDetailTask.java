/*
 * Deletes a medicine's additional detail on the server in the background and returns a Boolean.
 * The constructor stores the first request element as a MedicineAdditionalDetail. doInBackground
 * checks connectivity and calls saveProductDetailToServer to post it as a DeleteProductDetail JSON
 * request, then records the response status. The result is true only for SUCCESS. Offline, a
 * server failure or an exception return false with a "1001" TaskError holding the relevant
 * message.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.MedicineAdditionalDetail;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class DeleteProductDetailTask extends RedTask<IRequest, Boolean> {
	/**
	 * Result flag. It starts false and becomes true only in the SUCCESS branch.
	 */
	boolean isDeleteMedAdditionalDetail = false;
	MedicineAdditionalDetail mDetail = null;

	public DeleteProductDetailTask(Resources resource, IRequest[] request) {
		super(resource, request);
		// Element 0 must be a MedicineAdditionalDetail, or the cast fails while the task is being
		// built.
		mDetail = (MedicineAdditionalDetail) request[0];
	}

	@Override
	protected Boolean doInBackground(IRequest... request) {

		try {
			if (CommonUtility.isInternetOn()) {
				// Send Request
				ResponseObject mResponse = saveProductDetailToServer();
				setTaskStatus(mResponse);
				if (mResponse.getStatus() == RESPONSESTATUS.SUCCESS) {
					isDeleteMedAdditionalDetail = true;
				} else {
					// The server's own message is forwarded as the error text for a non-success
					// response.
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
		return isDeleteMedAdditionalDetail;
	}

	/*---
	/**
     * Send data to the server, for updating in database.
     *---*/
	private ResponseObject saveProductDetailToServer() {
		// The request type is DeleteProductDetail, and the whole detail object is sent as the
		// body.
		RequestObject mRequestObject = new RequestObject(
				RequestTypeName.DeleteProductDetail);
		mRequestObject.setRequestData(mDetail);
		RestClient mRestClient = new RestClient(mRequestObject);
		return mRestClient.SendRequestJson();
	}
}
