/*
 * Registers a new user on a background thread. The constructor keeps the first argument as a
 * RegisterRequest; doInBackground checks connectivity, posts it as a saveUser request through
 * RestClient and, on success, parses the first element of the response data into a UserObject.
 * Offline, server-failure and exception cases each record a TaskError with code 1001 and return
 * null.
 */
package com.belvalix.application.login;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class RegisterTask extends RedTask<ILoginRequest, ILoginResponse> {
	RegisterRequest register=null;
	ILoginResponse response=null;
	public RegisterTask(Resources resources, ILoginRequest[] args) {
		super(resources, args);
		// Unlike the other login tasks, the first argument must be a RegisterRequest, so a
		// LoginRequest cannot be passed here.
		register=(RegisterRequest)args[0];
	}

	@Override
	protected ILoginResponse doInBackground(ILoginRequest... args) {
		try{
			if(CommonUtility.isInternetOn())
			{
				ResponseObject responseObject=saveUser();
				setTaskStatus(responseObject);
				if(responseObject.getStatus()==RESPONSESTATUS.SUCCESS){
					UserObject userObject=new UserObject();
					// Only the first record of the response data is read.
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

	private ResponseObject saveUser() {
		RequestObject requestObject=new RequestObject(RequestTypeName.saveUser);
		requestObject.setRequestData(register);
		RestClient restClient=new RestClient(requestObject);
		return restClient.SendRequestJson();
	}

}
