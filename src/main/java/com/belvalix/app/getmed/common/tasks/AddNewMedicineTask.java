/*
 * Submits a brand name for review with a GET request. Its URL is built from the
 * AddNewMedicineForReview endpoint, the device id and the encoded name. doInBackground first
 * replaces spaces with underscores and skips the call for an empty name. It then checks
 * connectivity and maps the response to isSaved and the task status. isSavedToServer is a separate
 * helper: it reads a response string through CommonUtility.getNewMedicineQuery and compares the
 * result with "true".
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;
import android.net.Uri;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.RequestURL;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class AddNewMedicineTask extends RedTask<String, Boolean> {
	boolean isSaved = false;
	String brandName;
	
	public AddNewMedicineTask(Resources resources, String[] params) {
		super(resources, params);
		// Only the first string is used. A null brand name is not caught here; it throws in
		// doInBackground, where the exception is caught and recorded as a failure.
		this.brandName = params[0];
        
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// Example: "Para cet 500" becomes "Para_cet_500" before Uri.encode runs in
			// addNewMedicine.
			if (brandName.contains(" "))
				brandName = brandName.replace(" ", "_");
			// An empty name returns false without sending a request or setting any error status.
			if (!brandName.equalsIgnoreCase("")) {
				if (CommonUtility.isInternetOn()) {
					ResponseObject response = addNewMedicine();
					setTaskStatus(response);
					if (response.getStatus() == RESPONSESTATUS.SUCCESS) {
						isSaved =  true;
					}else {
						setTaskStatus(new TaskError("1001", response.getResponseMessage(), TaskStatus.FAILURE));
					}
				} else {
					setTaskStatus(new TaskError("1001", "Internet is not available, please try again later", TaskStatus.FAILURE));
				}
			}
		} catch (Exception ex) {
			setTaskStatus(new TaskError("1001", ex.getMessage(), TaskStatus.FAILURE));
		}
		return isSaved;
	}
	
	private ResponseObject addNewMedicine() {
		RequestObject requestObject = new RequestObject();
		StringBuilder url = new StringBuilder();
		url.append(RequestURL.getRequestUrl(RequestTypeName.AddNewMedicineForReview));
		// The URL ends with device id, then "/", then the percent-encoded brand name.
		url.append(RedContext.getDeviceID()).append("/").append(Uri.encode(brandName));
		requestObject.setRequestUrl(url.toString());
		RestClient restClient = new RestClient(requestObject);

		return restClient.GetRequestJson();
	}
	
	public boolean isSavedToServer(String responceString) {
		String isSuccess =CommonUtility.getNewMedicineQuery(responceString);
		// Case is ignored, so "TRUE" also counts as saved; any other value returns false.
		if (isSuccess.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

}
