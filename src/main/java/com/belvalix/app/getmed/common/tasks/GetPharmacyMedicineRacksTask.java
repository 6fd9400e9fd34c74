/*
 * Searches a pharmacy for medicine and returns the result as Racks. The GetPharmacyMedRacksRequest
 * from data[0] is posted as the body of a SearchMedicineInPharmacy request. Unlike the expiry
 * task, which uses the same request class, this task sends one request type regardless of the
 * search criteria. A successful status leads to parseRacksResponse. Offline, non-success and
 * exception paths set a 1001 TaskError and leave the returned racks null.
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

public class GetPharmacyMedicineRacksTask extends RedTask<IRequest, Racks> {
	
	GetPharmacyMedRacksRequest gMedRacksRequest = null;
	/**
	 * Null until parseRacksResponse runs, so a null result can come from being offline, from a
	 * non-success status or from an exception before parsing.
	 */
	Racks racks = null;
	
	public GetPharmacyMedicineRacksTask(Resources resources, IRequest[] data) {
		super(resources, data);
		// A wrong element type or an empty data array fails here, during construction.
		gMedRacksRequest = (GetPharmacyMedRacksRequest) data[0];
	}

	@Override
	protected Racks doInBackground(IRequest... params) {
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
		
		racks = new Racks();
		// The instance created on the line above only serves to call toObject; racks then holds
		// toObject's return value.
		racks = racks.toObject(resObject.getResponseData());
	}
	
	private ResponseObject getPharmacyRacksFromServer() {
		
		RequestObject reqObj = new RequestObject(RequestTypeName.SearchMedicineInPharmacy);
		
		reqObj.setRequestData(gMedRacksRequest);
		RestClient client = new RestClient(reqObj);

		return client.SendRequestJson();
	}

}
