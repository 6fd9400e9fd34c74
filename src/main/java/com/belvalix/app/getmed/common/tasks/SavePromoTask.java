/*
 * Uploads a Promotion as a SavePromo request on a background thread and returns true only when the
 * server replies SUCCESS. The promotion comes from the first constructor argument, so the
 * parameters passed to doInBackground are unused. Being offline, a rejection or an exception each
 * records a failure TaskError with code 1001 and leaves the flag false.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.application.ad.Promotion;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class SavePromoTask extends RedTask<IRequest,Boolean> {

	Promotion promotion = null;


	public SavePromoTask(Resources resource,IRequest[] params)
	{
		super(resource,params);
		// Throws ClassCastException here if the first parameter is not a Promotion.
		promotion = (Promotion)params[0];
	}

     /**
      * Stays false unless the reply is SUCCESS; doInBackground returns this value.
      */
     boolean isRackAdded = false;
	@Override
	protected Boolean doInBackground(IRequest... params)
	{

		try{
			if(CommonUtility.isInternetOn())
			{
				ResponseObject responseAPL = addRackToServer();
				setTaskStatus(responseAPL);
				
				
				if(responseAPL.getStatus()==RESPONSESTATUS.SUCCESS)
				{
					isRackAdded = true;
				}
				else
				{
					setTaskStatus(new TaskError("1001",responseAPL.getResponseMessage(),TaskStatus.FAILURE));
				}
			}
			else{
				setTaskStatus(new TaskError("1001","Internet is not available, please try again later",TaskStatus.FAILURE));
			}
		}
		catch (Exception ex) {
			setTaskStatus(new TaskError("1001",ex.getMessage(),TaskStatus.FAILURE));
		}

		return isRackAdded;
	}

	private ResponseObject addRackToServer()
	{
		// The request data is the whole Promotion, sent through SendRequestJson under the
		// SavePromo request type.
		RequestObject requestObject = new RequestObject(RequestTypeName.SavePromo);
		requestObject.setRequestData(promotion);
		RestClient restClient = new RestClient(requestObject);
		return  restClient.SendRequestJson();
	}
}
