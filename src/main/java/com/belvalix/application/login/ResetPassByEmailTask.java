/*
 * Asks the server to reset a password by email on a background thread. The constructor keeps the
 * first argument; doInBackground checks connectivity, then sends that argument as a
 * ResetPasswordByEmail request through RestClient via addRackToServer. Success is signalled by a
 * freshly constructed UserObject rather than by parsed response data, and every failure records a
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

public class ResetPassByEmailTask extends RedTask<ILoginRequest, ILoginResponse> {
	ILoginRequest register=null;
	ILoginResponse response=null;
	public ResetPassByEmailTask(Resources resources, ILoginRequest[] args) {
		super(resources, args);
		// The first argument must be a LoginRequest, or the constructor's cast fails.
		register=(LoginRequest)args[0];
	}

	@Override
	protected ILoginResponse doInBackground(ILoginRequest... args) {
		try{
			if(CommonUtility.isInternetOn())
			{
				ResponseObject responseObject=addRackToServer();
				setTaskStatus(responseObject);
				if(responseObject.getStatus()==RESPONSESTATUS.SUCCESS){
					UserObject userObject=new UserObject();
					// The response body is not read, so callers should not expect user fields in
					// this result; a non-null return means success.
					response=userObject;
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
		RequestObject requestObject=new RequestObject(RequestTypeName.ResetPasswordByEmail);
		requestObject.setRequestData((IRequest)register);
		RestClient restClient=new RestClient(requestObject);
		return restClient.SendRequestJson();
	}

}
