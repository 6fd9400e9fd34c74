/*
 * Runs a medicine search on the server for a SearchObject and returns a Medicines result. The
 * result starts as an empty Medicines rather than null, so offline and rejected searches return
 * that empty object, with the failure recorded as a TaskError. Only a SUCCESS reply is parsed, and
 * the parse output replaces the starting instance.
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

public class SearchMedicineTask  extends RedTask<IRequest, IResponse> {

	/**
	 * Because the result starts non-null, callers learn of a failure from the task status rather
	 * than from a null result.
	 */
	Medicines medicines= new Medicines();
	SearchObject searchObject;
	public SearchMedicineTask(Resources resource,IRequest[] params) {
		super(resource, params);
		searchObject = (SearchObject)params[0];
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
				}else{
					setTaskStatus(new TaskError("1001",responseApm.getResponseMessage(),TaskStatus.FAILURE));
				}
			}else{
				setTaskStatus(new TaskError("1001","Internet is not available, please try again later",TaskStatus.FAILURE));
			}
		}
		catch (Exception ex) {
			// The result is not reset here, so it keeps whatever medicines held: the empty default
			// if parsing had not finished.
			setTaskStatus(new TaskError("1001",ex.getMessage(),TaskStatus.FAILURE));
			ex.printStackTrace();
		}
		return medicines;
	}

	private void parseMedicinesResponse(ResponseObject responseApm){
		// toObject is called on the preset empty instance and its return replaces it. If toObject
		// throws, the empty instance remains.
		medicines = medicines.toObject(responseApm.getResponseData());
	}

	private ResponseObject fetchMedicines(){
		RequestObject requestObjectp = new RequestObject(RequestTypeName.SearchMedicine);
		requestObjectp.setRequestData(searchObject);
		RestClient restClientp = new RestClient(requestObjectp);
		return restClientp.SendRequestJson();
	}
}
