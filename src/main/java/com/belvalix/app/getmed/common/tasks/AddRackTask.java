package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.service.request.AddRackRequest;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

/**
 * This task is responsible for starting a background task thread and invoking calls to save/create a new rack for user.
 * for which the call is send to server and get back return object, while it process as completed we came back to the activity
 * with success or failure initiate for further go.
 *
 */
public class AddRackTask extends RedTask<IRequest, Boolean> {
	
	AddRackRequest rack = null;
	boolean isRackAdded = false;
	
	public AddRackTask(Resources resources, IRequest[] params) {
		super(resources, params);
		// The first parameter must be an AddRackRequest, or this cast throws ClassCastException.
		rack = (AddRackRequest) params[0];
	}

	/**
	 * Task to save the rack should be done here.
	 */
	@Override
	protected Boolean doInBackground(IRequest... params) {
		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject response = addRackToServer();
				setTaskStatus(response);
				if (response.getStatus() == RESPONSESTATUS.SUCCESS) {
					isRackAdded =  true;
				}else {
					setTaskStatus(new TaskError("1001", response.getResponseMessage(), TaskStatus.FAILURE));
				}
			} else {
				setTaskStatus(new TaskError("1001", "Internet is not available, please try again later", TaskStatus.FAILURE));
			}
		} catch (Exception ex) {
			setTaskStatus(new TaskError("1001", ex.getMessage(), TaskStatus.FAILURE));
		}
		// True only when the server answered SUCCESS; any error or exception leaves it false.
		return isRackAdded;
	}
	
	/**
	 * Prepare and execute the rack call.
	 * @return
	 */
	private ResponseObject addRackToServer() {
		RequestObject requestObject = new RequestObject(RequestTypeName.SaveRack);
		requestObject.setRequestData(rack);
		RestClient restClient = new RestClient(requestObject);
		
		return restClient.SendRequestJson();
	}

}
