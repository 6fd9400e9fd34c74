/*
 * Sends the SearchObject passed to the constructor to the server as an OnPromoDisplay request and
 * reports the outcome only through the task status, returning no result.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.Ingredients;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class OnPromoDisplayTask extends RedTask<IRequest, IResponse> {

	SearchObject searchObject;

	public OnPromoDisplayTask(Resources res, IRequest[] parameters) {
		super(res, parameters);
		// The first parameter must exist and be a SearchObject, otherwise the constructor throws.
		searchObject = (SearchObject) parameters[0];
	}

	/**
	 * Declared to return Ingredients, but the only return is null, so callers get nothing back as
	 * the result.
	 */
	@Override
	protected Ingredients doInBackground(IRequest... params) {
		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject res = onPromoDisplay();
				setTaskStatus(res);
				// Nothing is parsed on success; only a non-success response replaces the status
				// with a TaskError holding the server's message.
				if (res.getStatus() != RESPONSESTATUS.SUCCESS)
					setTaskStatus(new TaskError("1001",
							res.getResponseMessage(), TaskStatus.FAILURE));
			} else 
				setTaskStatus(new TaskError("1001",
						"Internet is not available, please try again later",
						TaskStatus.FAILURE));

		} catch (Exception e) {
			// An exception is only printed, so no failure status is set for it.
			e.printStackTrace();
		}

		return null;
	}

	private ResponseObject onPromoDisplay() {
		RequestObject requestObject = new RequestObject(
				RequestTypeName.OnPromoDisplay);
		requestObject.setRequestData(searchObject);
		RestClient restClient = new RestClient(requestObject);
		return restClient.SendRequestJson();
	}
}
