/*
 * Fetches the currency list for one country from the server and returns it as a Currencies object.
 * The constructor keeps the SearchObject from data[0], and fetchPharmacies turns its search string
 * into the countryId query parameter of a GET request. doInBackground checks connectivity, records
 * the response status, and on success fills the currencies field through parsePharmaciesResponse.
 * Offline, non-success and exception paths each set a TaskError with code 1001 instead of
 * throwing.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.Currencies;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class GetCurrenciesTask extends RedTask<IRequest, Currencies> {

	SearchObject searchObject = null;
	/**
	 * Created with the task and filled in place by fromJson, so this same instance is returned
	 * whether or not the request succeeds.
	 */
	Currencies currencies = new Currencies();

	public GetCurrenciesTask(Resources resources, IRequest[] data) {
		super(resources, data);
		// Only the first element is read; a non-SearchObject there throws ClassCastException and
		// an empty array throws ArrayIndexOutOfBoundsException, both during construction.
		searchObject = (SearchObject) data[0];
	}

	@Override
	protected Currencies doInBackground(IRequest... params) {

		try {

			if (CommonUtility.isInternetOn()) {

				ResponseObject resObject = fetchPharmacies();
				setTaskStatus(resObject);

				if (resObject.getStatus() == RESPONSESTATUS.SUCCESS) {

					parsePharmaciesResponse(resObject);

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

			setTaskStatus(new TaskError("1001", e.getMessage(), TaskStatus.FAILURE));

		}

		return currencies;
	}

	private void parsePharmaciesResponse(ResponseObject resObject) {

		currencies.fromJson(resObject.getResponseData());
	}

	private ResponseObject fetchPharmacies() {

		RequestObject req = new RequestObject(RequestTypeName.GetCurrencies);


		// The search string is appended unchanged as the countryId value: a search string of 7
		// gives the request type's URL followed by ?countryId=7.
		String url = req.getRequestUrl()+"?countryId="+ searchObject.getSearchString();
		req.setRequestUrl(url);
		RestClient client = new RestClient(req);

		return client.GetRequestJson();
	}

}
