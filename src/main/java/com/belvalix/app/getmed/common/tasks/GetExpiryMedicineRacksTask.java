/*
 * Asks the server for expired medicines, either across a whole pharmacy or within one rack, and
 * returns them as Racks. The GetPharmacyMedRacksRequest from data[0] is both the request body and
 * the selector. getPharmacyRacksFromServer picks the request type from its search criteria and
 * posts it, and parseRacksResponse converts the response data. When offline, on a non-success
 * status or on any exception, the task records a 1001 TaskError and returns racks, which stays
 * null unless parsing finished.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.service.request.GetPharmacyMedRacksRequest;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.Racks;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class GetExpiryMedicineRacksTask extends RedTask<IRequest, Racks> {
	
	GetPharmacyMedRacksRequest gMedRacksRequest = null;
	Racks racks = null;
	
	public GetExpiryMedicineRacksTask(Resources resources, IRequest[] data) {
		super(resources, data);
		// A wrong element type throws ClassCastException and an empty array throws
		// ArrayIndexOutOfBoundsException here, before any request is made.
		gMedRacksRequest = (GetPharmacyMedRacksRequest) data[0];
	}

	@Override
	protected Racks doInBackground(IRequest... args) {
		try {

			if (CommonUtility.isInternetOn()) {

				ResponseObject resObject = getPharmacyRacksFromServer();				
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

		return racks;
	}
	
	private void parseRacksResponse(ResponseObject resObject){
		
		// The new instance only serves to call toObject; racks then holds whatever toObject
		// returns.
		racks = new Racks();
		racks = racks.toObject(resObject.getResponseData());
	}
	
	private ResponseObject getPharmacyRacksFromServer() {
		
		
		RequestObject reqObj = null;
		// A criteria of 0 selects the pharmacy-wide request; any other value, such as 1 or -1,
		// selects the rack request. The same request object is sent as the body in both cases.
		if(gMedRacksRequest.getSearchCriteria() == 0){
			reqObj = new RequestObject(RequestTypeName.GetExpiredMedicineInPharmacy);	
		}
		else {
			reqObj = new RequestObject(RequestTypeName.GetExpiredMedicineInRack);
		}
		reqObj.setRequestData(gMedRacksRequest);
		RestClient client = new RestClient(reqObj);

		return client.SendRequestJson();
	}

}
