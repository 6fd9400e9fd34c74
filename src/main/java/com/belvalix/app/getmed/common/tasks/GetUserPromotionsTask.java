/*
 * Loads a promotion list by posting a SearchObject to the server and parsing the reply into
 * Promotions. The constructor takes the search criteria from the first parameter. doInBackground
 * checks connectivity, calls fetchPharmacies to send a GetPromoList request carrying that object,
 * and on success passes the response data to Promotions.fromJson.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.ad.Promotions;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class GetUserPromotionsTask extends RedTask<IRequest, Promotions> {

	SearchObject searchObject = null;
	Promotions promotions = new Promotions();

	public GetUserPromotionsTask(Resources res, IRequest[] parameters) {
		super(res, parameters);
		// A null array leaves searchObject null, which is then sent as the request data; an empty
		// array throws, and a first element that is not a SearchObject throws ClassCastException.
		if (parameters != null)
			this.searchObject = (SearchObject) parameters[0];

	}

	@Override
	protected Promotions doInBackground(IRequest... params) {
		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject res = fetchPharmacies();
				setTaskStatus(res);
				if (res.getStatus() == RESPONSESTATUS.SUCCESS)
					parsePharmaciesResponse(res);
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

		// Returned even after a failure, holding whatever new Promotions() starts with.
		return promotions;
	}

	private void parsePharmaciesResponse(ResponseObject res) {
		promotions.fromJson(res.getResponseData());
	}

	private ResponseObject fetchPharmacies() {
		RequestObject requestObject = new RequestObject(
				RequestTypeName.GetPromoList);
		requestObject.setRequestData(searchObject);
		RestClient restClient = new RestClient(requestObject);
		return restClient.SendRequestJson();
	}
}
