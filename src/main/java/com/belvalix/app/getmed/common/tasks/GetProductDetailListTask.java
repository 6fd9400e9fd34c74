/*
 * Fetches the additional details of one medicine in a rack and returns them as
 * MedicineAdditionalDetails. The Rack from data[0] is posted as the body of a GetProductDetailList
 * request. On a successful status, the first JSON object in the response array is parsed into a
 * new Rack. The details of that Rack's first medicine become the result. Offline, non-success and
 * exception paths set a 1001 TaskError and leave mDetails null.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.MedicineAdditionalDetails;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

import org.json.JSONException;

public class GetProductDetailListTask extends
RedTask<IRequest, MedicineAdditionalDetails> {

	Rack rack = null;
	MedicineAdditionalDetails mDetails = null;

	public GetProductDetailListTask(Resources resources, IRequest[] data) {
		super(resources, data);
		// The Rack kept here is only the request body; the response is parsed into a separate
		// Rack.
		rack = (Rack) data[0];
	}

	@Override
	protected MedicineAdditionalDetails doInBackground(IRequest... params) {
		try {

			if (CommonUtility.isInternetOn()) {

				ResponseObject resObject = getPharmacyRacksFromServer();
				setTaskStatus(resObject);

				if (resObject.getStatus() == RESPONSESTATUS.SUCCESS) {
					parseMedicineAdditionalDetailsResponse(resObject);

				} else {
					setTaskStatus(new TaskError("1001",
							resObject.getResponseMessage(), TaskStatus.FAILURE));
				}

			} else {

				setTaskStatus(new TaskError("1001",
						"Internet is not available, please try again later",
						TaskStatus.FAILURE));
			}

		} catch (Exception e) {
			setTaskStatus(new TaskError("1001", e.getMessage(),
					TaskStatus.FAILURE));

		}

		// Null unless parsing reached the last step of parseMedicineAdditionalDetailsResponse.
		return mDetails;
	}

	private void parseMedicineAdditionalDetailsResponse(ResponseObject resObject) {

		Rack rack = new Rack();
		try {

			// Only the first object of the response array is read. A JSONException is printed and
			// not rethrown, so the next step runs on the Rack exactly as new Rack() left it.
			rack.fromJson(resObject.getResponseData().getJSONObject(0));
		} catch (JSONException e) {

			e.printStackTrace();
		}

		// Takes whichever medicine comes first in the values of getMedicines(). With no medicines,
		// toArray()[0] throws ArrayIndexOutOfBoundsException, which doInBackground turns into a
		// 1001 TaskError.
		Medicine medicine = (Medicine) rack.getMedicines().values().toArray()[0];

		mDetails = medicine.getMedicineAdditionalDetail();

	}

	private ResponseObject getPharmacyRacksFromServer() {

		RequestObject reqObj = new RequestObject(
				RequestTypeName.GetProductDetailList);
		// The request body is the Rack passed in at construction.
		reqObj.setRequestData(rack);
		RestClient client = new RestClient(reqObj);

		return client.SendRequestJson();
	}

}
