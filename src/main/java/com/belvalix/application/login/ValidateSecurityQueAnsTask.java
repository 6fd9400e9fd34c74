/*
 * Sends a security question answer check to the server in the background and turns the first
 * returned record into a UserObject. The result and any error reach SignInManager through the task
 * status, which it maps to forgetPasswordSucess or forgetPasswordFail.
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

public class ValidateSecurityQueAnsTask extends RedTask<ILoginRequest, ILoginResponse>
{
	ILoginRequest        register   = null;
	ILoginResponse response = null;
	
	public ValidateSecurityQueAnsTask(Resources resources, ILoginRequest[] requestObject)
	{
		super(resources, requestObject);
		// The first request must be a LoginRequest, or the constructor throws; doInBackground uses
		// this field, not its args.
		register = (LoginRequest) requestObject[0];
	}

	@Override
	protected ILoginResponse doInBackground(ILoginRequest... args)
	{
		try
		{
			if (CommonUtility.isInternetOn())
			{
				ResponseObject responseObj = addRackToServer();
				// The server status is stored first; on anything but SUCCESS it is replaced with a
				// TaskError carrying the server's message, and response stays null.
				setTaskStatus(responseObj);

				if (responseObj.getStatus() == RESPONSESTATUS.SUCCESS)
				{
					UserObject userObject = new UserObject();
					response = (ILoginResponse) userObject.fromJson(responseObj.getResponseData().getJSONObject(0));
				}
				else
				{
					setTaskStatus(new TaskError("1001", responseObj.getResponseMessage(), TaskStatus.FAILURE));
				}
			}
			else
			{
				setTaskStatus(new TaskError("1001", "Internet is not available, please try again later",
						TaskStatus.FAILURE));
			}
		}
		catch (Exception ex)
		{
			// Any exception is reported with its message under the same code, and the null or
			// partly set response is returned.
			setTaskStatus(new TaskError("1001", ex.getMessage(), TaskStatus.FAILURE));
		}
		return response;
	}

	
	private ResponseObject addRackToServer()
	{
		RequestObject requestObject = new RequestObject(RequestTypeName.ValidateSecurityQuestionAnswer);
		requestObject.setRequestData((IRequest) register);
		RestClient restClient = new RestClient(requestObject);
		return restClient.SendRequestJson();
	}
}
