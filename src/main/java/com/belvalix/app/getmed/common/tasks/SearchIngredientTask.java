/*
 * Searches ingredients on the server for a SearchObject and returns the parsed Ingredients. A
 * SUCCESS reply is parsed; other replies record a TaskError with the server's message, and being
 * offline records a connectivity error. An exception is printed and recorded with its own text,
 * but the result is not reset. What is returned then depends on how far parsing got.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.Ingredients;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class SearchIngredientTask extends RedTask<IRequest, IResponse> {

	Ingredients ingredients= null;
	SearchObject SearchObject;
	public SearchIngredientTask(Resources resource,IRequest[] params) {
		super(resource, params);
		SearchObject = (SearchObject)params[0];
	}

	/**
	 * Declares Ingredients as the return type, narrowing IResponse.
	 */
	@Override
	protected Ingredients doInBackground(IRequest... params) {

		try{
			if(CommonUtility.isInternetOn()){
				ResponseObject responseApm  = null;
				responseApm = fetchIngredients();
				setTaskStatus(responseApm);
				if(responseApm.getStatus() == RESPONSESTATUS.SUCCESS){
					parseIngredientsResponse(responseApm);
				}else{
					setTaskStatus(new TaskError("1001",responseApm.getResponseMessage(),TaskStatus.FAILURE));
				}
			}else{
				setTaskStatus(new TaskError("1001","Internet is not available, please try again later",TaskStatus.FAILURE));
			}
		}
		catch (Exception ex) {

			ex.printStackTrace();
			setTaskStatus(new TaskError("1001",ex.getMessage(),TaskStatus.FAILURE));
		}
		// Null unless parsing started. If toObject throws, the empty Ingredients created in
		// parseIngredientsResponse is returned instead.
		return ingredients;
	}

	private void parseIngredientsResponse(ResponseObject responseApm){
		// This is assigned before toObject runs, which is why a failed parse leaves a non-null
		// empty object.
		ingredients = new Ingredients();
		ingredients = ingredients.toObject(responseApm.getResponseData());
	}

	private ResponseObject fetchIngredients(){
		RequestObject requestObjectp = new RequestObject(RequestTypeName.SearchIngredients);
		requestObjectp.setRequestData(SearchObject);
		RestClient restClientp = new RestClient(requestObjectp);
		return restClientp.SendRequestJson();
	}
}
