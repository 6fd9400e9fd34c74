/*
 * Fetches pricing details for one medicine on a background thread. The constructor keeps the
 * medicine id. doInBackground checks connectivity, calls fetchPrices for the reply and hands a
 * successful reply to parsePricesResponse, which fills the prices field that the task returns. The
 * task status is first copied from the reply and is replaced by a TaskError when the device is
 * offline or an exception escapes.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.Prices;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.RequestURL;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPriceDetailTask extends RedTask<String, Prices> {

	String medicineId = null;
	Prices prices = null;

	public SearchPriceDetailTask(Resources resources, String[] args) {
		super(resources, args);
		// Only the first argument is read, so an empty array throws ArrayIndexOutOfBoundsException
		// here.
		medicineId = args[0];
	}

	@Override
	protected Prices doInBackground(String... strings) {

		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject responseObject = fetchPrices();
				setTaskStatus(responseObject);
				// A reply that is not SUCCESS leaves prices null, and its status stays as copied
				// on the line above.
				if (responseObject.getStatus() == RESPONSESTATUS.SUCCESS) {
					parsePricesResponse(responseObject);
				}
			} else {
				setTaskStatus(new TaskError("1001", "Internet is not available, please try again later", TaskStatus.FAILURE));
			}
		} catch (Exception e) {
			e.printStackTrace();
			setTaskStatus(new TaskError("1001", e.getMessage(), TaskStatus.FAILURE));
		}
		return prices;
	}

	private void parsePricesResponse(ResponseObject responseObject) {
		prices = new Prices();
		try {
			// The reply data is read as nested arrays and only element [0][0] is parsed, so for
			// [[{a},{b}]] only {a} is used.
			JSONObject medicineObj = (JSONObject) responseObject.getResponseData().getJSONArray(0).get(0);
			prices = (Prices) prices.fromJson(medicineObj);
		} catch (JSONException e) {
			// On JSONException the task returns the empty Prices created above, not null.
			e.printStackTrace();
		}
	}

	private ResponseObject fetchPrices() {
		RequestObject requestObject = new RequestObject();
		// The id is appended directly to the GetPricingInfo base URL; no separator or encoding is
		// added here.
		requestObject.setRequestUrl(RequestURL.getRequestUrl(RequestTypeName.GetPricingInfo) + medicineId);
		RestClient restClient = new RestClient(requestObject);
		return restClient.GetRequestJson();
	}

}
