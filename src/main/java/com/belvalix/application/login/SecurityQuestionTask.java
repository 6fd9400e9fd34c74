/*
 * Fetches the security question for a user on a background thread. The constructor keeps the first
 * argument; doInBackground checks connectivity, sends that argument as a
 * GetSecurityQuestionForUser request through RestClient via addRackToServer and, on success,
 * parses the first element of the response data into a UserObject. Every failure path records a
 * TaskError with code 1001 and returns null.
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

public class SecurityQuestionTask extends RedTask<ILoginRequest, ILoginResponse> {
	public SecurityQuestionTask(Resources resources, ILoginRequest[] args) {
		super(resources, args);
		// The field initializers below run after super() and before this line, so this assignment
		// is not reset to null.
		register=(LoginRequest)args[0];
	}

	ILoginRequest register=null;
	ILoginResponse response=null;

	@Override
	protected ILoginResponse doInBackground(ILoginRequest... args) {
		try{
			if(CommonUtility.isInternetOn())
			{
				ResponseObject responseObject=addRackToServer();
				setTaskStatus(responseObject);
				if(responseObject.getStatus()==RESPONSESTATUS.SUCCESS){
					UserObject userObject=new UserObject();
					// Only the first record of the response data is parsed; any JSON error is
					// caught below and reported as a 1001 failure.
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

	private ResponseObject addRackToServer() {
		RequestObject requestObject=new RequestObject(RequestTypeName.GetSecurityQuestionForUser);
		requestObject.setRequestData((IRequest)register);
		RestClient restClient=new RestClient(requestObject);
		return restClient.SendRequestJson();
	}

}
