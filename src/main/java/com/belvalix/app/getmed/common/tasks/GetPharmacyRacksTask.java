/*
 * Loads the racks of a pharmacy and returns them as Racks. The GetPharmacyRacksRequest from
 * data[0] is posted as the body of a GetPharmacyRacks request. doInBackground records the response
 * status and, on success, has parseRacksResponse convert the response data into the structures
 * field. A missing connection, a non-success status or any exception sets a 1001 TaskError and
 * returns structures as null.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.service.request.GetPharmacyRacksRequest;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.Racks;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class GetPharmacyRacksTask extends RedTask<IRequest, Racks> {
	
	GetPharmacyRacksRequest pharmacy = null;
	/**
	 * Null until a successful response is parsed; it is the value doInBackground returns.
	 */
	Racks structures = null;
	
	public GetPharmacyRacksTask(Resources resources, IRequest[] data) {
		super(resources, data);
		// Only the first element is read, and it must be a GetPharmacyRacksRequest, or
		// construction throws ClassCastException.
		pharmacy = (GetPharmacyRacksRequest) data [0];
	}

	@Override
	protected Racks doInBackground(IRequest... params) {
		
		try {

			if (CommonUtility.isInternetOn()) {

				ResponseObject resObject = getPharmacyRacksFromServer();
				
				// Recorded before the success check, so a non-success status is followed by a
				// second call carrying a 1001 TaskError.
				setTaskStatus(resObject);

				if (resObject.getStatus() == RESPONSESTATUS.SUCCESS) {
					 
					parseRacksResponse(resObject);
					     
				} else {
					setTaskStatus(new TaskError("1001",
							resObject.getResponseMessage(), TaskStatus.FAILURE));
				}

			} else {

				setTaskStatus(new TaskError("1001",
						"Internet is not available, please try again later", TaskStatus.FAILURE));
			}

		} catch (Exception e) {

			setTaskStatus(new TaskError("1001", e.getMessage(),
					TaskStatus.FAILURE));

		}

		return structures;
	}
	
	private void parseRacksResponse(ResponseObject resObject){
		
		// The new Racks only serves to call toObject; structures then holds the returned object.
		structures = new Racks();
		structures = structures.toObject(resObject.getResponseData());
		
	}
	
	private ResponseObject getPharmacyRacksFromServer() {

		RequestObject reqObj = new RequestObject(
				RequestTypeName.GetPharmacyRacks);
		
		reqObj.setRequestData(pharmacy);
		
		RestClient client = new RestClient(reqObj);

		return client.SendRequestJson();
	}

}
