/*
 * Posts a Price to the server as a SavePrice request on a background thread. The Price comes from
 * the first constructor argument; the parameters passed to doInBackground are unused. Returns true
 * only on a SUCCESS reply. Otherwise it records a failure TaskError with the server message, the
 * offline notice or the exception message, and returns false.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.Price;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class SavePriceTask extends RedTask<IRequest, Boolean> {

	Price price = null;

	public SavePriceTask(Resources resource, IRequest[] params) {
		super(resource, params);
		price = (Price) params[0];
	}

	/**
	 * Declared after the constructor, but like any field initialiser it is still set before the
	 * constructor body runs.
	 */
	boolean isPriceSaved = false;

	@Override
	protected Boolean doInBackground(IRequest... params) {

		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject responseAPL = addRackToServer();
				// The status is first set from the response, and a TaskError follows only when the
				// reply is not SUCCESS.
				setTaskStatus(responseAPL);

				if (responseAPL.getStatus() == RESPONSESTATUS.SUCCESS) {
					isPriceSaved = true;
				} else {
					setTaskStatus(new TaskError("1001",
							responseAPL.getResponseMessage(), TaskStatus.FAILURE));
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

		return isPriceSaved;
	}

	private ResponseObject addRackToServer() {
		RequestObject requestObject = new RequestObject(
				RequestTypeName.SavePrice);
		requestObject.setRequestData(price);
		RestClient restClient = new RestClient(requestObject);
		return restClient.SendRequestJson();
	}

}
