/*
 * Searches medicines on the server with a SearchObject taken from the first constructor argument
 * and returns the parsed Medicines, or null. It uses the same SearchMedicine request type as
 * SearchMedicineTask but starts from a null result. The response status is recorded, and only a
 * SUCCESS reply is parsed. Any other reply leaves the result null without adding a TaskError.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class SearchAlternateMedicineTask  extends RedTask<IRequest, IResponse> {

	Medicines medicines= null;
	/**
	 * This field has the same name as its type; where it is used as request data, the field is
	 * meant.
	 */
	SearchObject SearchObject;
	public SearchAlternateMedicineTask(Resources resource,IRequest[] params) {
		super(resource, params);
		SearchObject = (SearchObject)params[0];
	}

	@Override
	protected Medicines doInBackground(IRequest... params) {

		try{
			if(CommonUtility.isInternetOn()){
				ResponseObject responseApm  = null;
				responseApm = fetchMedicines();
				setTaskStatus(responseApm);
				if(responseApm.getStatus() == RESPONSESTATUS.SUCCESS){
					parseMedicinesResponse(responseApm);
				}
			}else{
				setTaskStatus(new TaskError("1001","Internet is not available, please try again later",TaskStatus.FAILURE));
			}
		}
		catch (Exception ex) {

			ex.printStackTrace();
			// Reset to null so a half-finished parse is not returned; the fixed message replaces
			// the exception text.
			medicines = null;
			setTaskStatus(new TaskError("1001","Medicine search failed, please try again later",TaskStatus.FAILURE));
		}
		return medicines;
	}

	private void parseMedicinesResponse(ResponseObject responseApm){
		// toObject is called on a fresh instance, and its return value replaces that instance.
		medicines = new Medicines();
		medicines = medicines.toObject(responseApm.getResponseData());
	}

	private ResponseObject fetchMedicines(){
		RequestObject requestObjectp = new RequestObject(RequestTypeName.SearchMedicine);
		requestObjectp.setRequestData(SearchObject);
		RestClient restClientp = new RestClient(requestObjectp);
		return restClientp.SendRequestJson();
	}
}
