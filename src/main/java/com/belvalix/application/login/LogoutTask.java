/*
 * Signs a user out on a background thread. The constructor keeps the first request argument;
 * doInBackground checks connectivity, sends that argument as a LogoutUser request through
 * RestClient and, on success, parses the first element of the response data into a UserObject as
 * the result. Failures of any kind are recorded as a TaskError with code 1001 and leave the result
 * null.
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

public class LogoutTask extends RedTask<ILoginRequest, ILoginResponse> {
	ILoginRequest register=null;
	ILoginResponse response=null;
	public LogoutTask(Resources resources, ILoginRequest[] args) {
		super(resources, args);
		register=(LoginRequest)args[0];
	}

	@Override
	protected ILoginResponse doInBackground(ILoginRequest... args) {
		try{
			if(CommonUtility.isInternetOn())
			{
				ResponseObject responseObject=loginUser();
				// The server response is recorded first; on a non-success status a TaskError
				// carrying the server's message follows it.
				setTaskStatus(responseObject);
				if(responseObject.getStatus()==RESPONSESTATUS.SUCCESS){
					UserObject userObject=new UserObject();
					response=(ILoginResponse)userObject.fromJson(responseObject.getResponseData().getJSONObject(0));
				}
				else{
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

	/**
	 * Builds a LogoutUser request from the stored argument, sends it and returns the RestClient's
	 * reply.
	 */
	private ResponseObject loginUser() {
		RequestObject requestObject=new RequestObject(RequestTypeName.LogoutUser);
		requestObject.setRequestData((IRequest)register);
		RestClient restClient=new RestClient(requestObject);
		return restClient.SendRequestJson();
	}

}
