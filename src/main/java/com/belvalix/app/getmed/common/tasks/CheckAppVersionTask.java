package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.ApplicationInfo;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

/**
 * Call to check different boolean and string values saved at the server side.
 *
 */
public class CheckAppVersionTask extends RedTask<IRequest, ApplicationInfo> {

	/**
	 * Entity to hold search parameter
	 */
	SearchObject searchObject = null;

	/**
	 * Valaues from server side are de serialized and return the object
	 */
	ApplicationInfo applicationInfo = null;
	
	public CheckAppVersionTask(Resources resources, IRequest[] params) {
		super(resources, params);
		// The first parameter must be a SearchObject, which is also sent as the request body.
		searchObject = (SearchObject) params[0];
	}

	/**
	 * Call rest method and service for the application type data
	 * Process the response and de serialize.
	 */
	@Override
	protected ApplicationInfo doInBackground(IRequest... params) {
		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject response = fetchPharmacies();
				setTaskStatus(response);
				if (response.getStatus() == RESPONSESTATUS.SUCCESS) {
					parsePharmaciesResponse(response);
				} else {
					setTaskStatus(new TaskError("1001", response.getResponseMessage(), TaskStatus.FAILURE));
				}
			} else {
				setTaskStatus(new TaskError("1001", "Internet is not available, please try again later", TaskStatus.FAILURE));
			}
		} catch (Exception ex) {
			setTaskStatus(new TaskError("1001", ex.getMessage(), TaskStatus.FAILURE));
		}
		// Null when offline or when the call fails.
		return applicationInfo;
	}

    /**
     * Parse the serialized json string
     * @param responseObject (ResponseObject, it holds response data)
     */
	private void parsePharmaciesResponse(ResponseObject responseObject) {
		applicationInfo = new ApplicationInfo();
		// Only the first element of the response array is read; optJSONObject gives null when that
		// element is missing or not an object.
		applicationInfo = (ApplicationInfo) applicationInfo.fromJson(responseObject.getResponseData().optJSONObject(0));
	}

    /**
     * Prepare and setup the call it to execute and return response object.
     * @return
     */
	private ResponseObject fetchPharmacies() {
		RequestObject requestObject = new RequestObject(RequestTypeName.CheckAppVersion);
		requestObject.setRequestData(searchObject);
		RestClient restClient = new RestClient(requestObject);
		return restClient.SendRequestJson();
	}
}
