/*
 * Signs a user in on a background thread. The constructor keeps the first request argument;
 * doInBackground checks connectivity, sends that argument as a LoginUser request through
 * RestClient and, on success, parses the first element of the response data into a UserObject.
 * Every failure path records a TaskError with code 1001 instead of throwing, and the method then
 * returns null.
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

public class LoginTask extends RedTask<ILoginRequest, ILoginResponse> {
	ILoginRequest register=null;
	ILoginResponse response=null;
	public LoginTask(Resources resources, ILoginRequest[] args) {
		super(resources, args);
		// The first argument must be a LoginRequest; any other ILoginRequest type fails this cast
		// in the constructor.
		register=(LoginRequest)args[0];
	}

	@Override
	protected ILoginResponse doInBackground(ILoginRequest... args) {
		try{
			if(CommonUtility.isInternetOn())
			{
				ResponseObject responseObject=loginUser();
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
			// Catches any exception, including JSON errors from parsing the response, and reports
			// its message.
			setTaskStatus(new TaskError("1001", ex.getMessage(), TaskStatus.FAILURE));
		}
		return response;
	}

	private ResponseObject loginUser() {
		RequestObject requestObject=new RequestObject(RequestTypeName.LoginUser);
		requestObject.setRequestData((IRequest)register);
		RestClient restClient=new RestClient(requestObject);
		return restClient.SendRequestJson();
	}

}
