/*
 * Sends a product's additional details to the server in the background and reports through the
 * task status whether this worked. The request comes from the first constructor argument, and
 * doInBackground ignores its own parameters. The Boolean result is true only when the server
 * answers SUCCESS. Being offline or hitting an exception yields false with a failure TaskError.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.service.request.ProductDetailRequest;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class SaveMedicineAdditionalDetailTask extends RedTask<IRequest,Boolean> {

	ProductDetailRequest pDetailRequest = null;

	public SaveMedicineAdditionalDetailTask(Resources resource,IRequest[] params) {
		super(resource,params);
		// Throws ClassCastException unless the first parameter is a ProductDetailRequest, and
		// fails on an empty array.
		pDetailRequest = (ProductDetailRequest)params[0];
	}

	boolean isSaveMedAdditionalDetail = false;

	@Override
	protected Boolean doInBackground(IRequest... params)
	{

		try{
			if(CommonUtility.isInternetOn())
			{
				ResponseObject responseAPL = saveProductDetailToServer();
				// The raw response is recorded as the status even on failure. Unlike the other
				// save tasks here, no TaskError follows when the server rejects the request.
				setTaskStatus(responseAPL);

				if(responseAPL.getStatus()==RESPONSESTATUS.SUCCESS)
				{
					isSaveMedAdditionalDetail = true;
				}
			}
			else{
				// Every failure path uses the same code, so callers can tell them apart only by
				// the message.
				setTaskStatus(new TaskError("1001","Internet is not available, please try again later",TaskStatus.FAILURE));
			}
		}
		catch (Exception ex) {
			setTaskStatus(new TaskError("1001",ex.getMessage(),TaskStatus.FAILURE));
		}

		return isSaveMedAdditionalDetail;
	}

	private ResponseObject saveProductDetailToServer()
	{
		RequestObject requestObject = new RequestObject(RequestTypeName.SaveProductDetail);
		requestObject.setRequestData(pDetailRequest);
		RestClient restClient = new RestClient(requestObject);
		return  restClient.SendRequestJson();
	}
}
