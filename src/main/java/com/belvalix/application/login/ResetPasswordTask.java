/*
 * Updates a user's password on a background thread. The constructor keeps the first argument;
 * doInBackground checks connectivity, then sends that argument as an UpdatePassword request
 * through RestClient via addRackToServer. No response object is ever assigned, so the method
 * returns null in every case and callers learn the outcome only from the task status.
 */
package com.belvalix.application.login;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class ResetPasswordTask extends RedTask<ILoginRequest, ILoginResponse> {
	ILoginRequest loginRequest=null;
	ILoginResponse response=null;
	public ResetPasswordTask(Resources resources, ILoginRequest[] args) {
		super(resources, args);
		loginRequest=(LoginRequest)args[0];
	}

	@Override
	protected ILoginResponse doInBackground(ILoginRequest... args) {
		try{
			if(CommonUtility.isInternetOn())
			{
				ResponseObject responseObject=addRackToServer();
				setTaskStatus(responseObject);
				// Only failure is acted on here: the server response has already been recorded,
				// and a TaskError with the server's message is added when the status is not
				// SUCCESS.
				if(responseObject.getStatus()!=RESPONSESTATUS.SUCCESS){
					setTaskStatus(new TaskError("1001", responseObject.getResponseMessage(), TaskStatus.FAILURE));
				}
			}
			else
			{
				setTaskStatus(new TaskError("1001","Internet is not available, please try again later" , TaskStatus.FAILURE));
			}
		}
		catch(Exception ex){
			setTaskStatus(new TaskError("1001", ex.getMessage(), TaskStatus.FAILURE));
		}
		return response;
	}

	private ResponseObject addRackToServer() {
		RequestObject requestObject=new RequestObject(RequestTypeName.UpdatePassword);
		requestObject.setRequestData((IRequest)loginRequest);
		RestClient restClient=new RestClient(requestObject);
		return restClient.SendRequestJson();
	}

}
