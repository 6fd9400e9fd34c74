/*
 * Fetches details for one ingredient by id with a GET request and parses them into an
 * IngredientDetail. The id is taken from the first constructor parameter and appended to the
 * GetIngredientDetail URL by fetchIngredientDetail. parseIngredientDetailResponse converts a
 * successful response; every failure path only sets a TaskError.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.IngredientDetail;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.RequestURL;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class IngredientDetailTask extends RedTask<String, IngredientDetail> {

	/**
	 * Stays null unless the request succeeds, so callers get null on no connection, a failed
	 * status or an exception.
	 */
	IngredientDetail ingredientDetail = null;
	String ingredientId;

	public IngredientDetailTask(Resources res, String[] parameters) {
		super(res, parameters);
		// Needs a non-null array with at least one element, otherwise the constructor throws.
		ingredientId = parameters[0];
	}

	@Override
	protected IngredientDetail doInBackground(String... params) {
		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject res = fetchIngredientDetail();
				setTaskStatus(res);
				if (res.getStatus() == RESPONSESTATUS.SUCCESS)
					parseIngredientDetailResponse(res);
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

		return ingredientDetail;
	}

	private void parseIngredientDetailResponse(ResponseObject res) {
		ingredientDetail = new IngredientDetail();
		// Keeps the object that toObject returns, not the empty instance it was called on.
		ingredientDetail = ingredientDetail.toObject(res.getResponseData());
	}

	private ResponseObject fetchIngredientDetail() {
		RequestObject requestObject = new RequestObject();
		// The id is concatenated directly onto the base URL, so id "42" becomes the URL's final
		// characters; GetRequestJson is used here instead of SendRequestJson.
		requestObject.setRequestUrl(RequestURL
				.getRequestUrl(RequestTypeName.GetIngredientDetail)
				+ ingredientId);
		RestClient restClient = new RestClient(requestObject);
		return restClient.GetRequestJson();
	}

}
