/*
 * Fetches doctors matching a search string with a GET request whose path ends in the encoded
 * string, then parses the reply into Doctors. Unlike the other search tasks here, it builds the
 * URL itself instead of using a request type, and it sends no body. A non-success reply, being
 * offline or an exception each records a failure TaskError and returns null. The exception case
 * passes on the raw exception message.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;
import android.net.Uri;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.doctor.businessentity.Doctors;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class SearchDoctorTask extends RedTask<IRequest, Doctors> {

	Doctors doctors = null;
	SearchObject searchObject;

	public SearchDoctorTask(Resources resource, IRequest[] params) {
		super(resource, params);
		// The cast fails unless the first parameter is a SearchObject. The search string is read
		// later, in getDoctorsFromServer.
		searchObject = (SearchObject) params[0];
	}

	@Override
	protected Doctors doInBackground(IRequest... params) {

		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject responseAPL = getDoctorsFromServer();
				setTaskStatus(responseAPL);

				if (responseAPL.getStatus() == RESPONSESTATUS.SUCCESS) {
					parseDoctorsResponse(responseAPL);
				} else {
					setTaskStatus(new TaskError("1001",
							responseAPL.getResponseMessage(), TaskStatus.FAILURE));
				}
			} else {
				setTaskStatus(new TaskError("1001",
						"Internet is not available, please try again later",
						TaskStatus.FAILURE));
			}
		} catch (Exception ex) {
			setTaskStatus(new TaskError("1001", ex.getMessage(),
					TaskStatus.FAILURE));
		}

		// Null unless a SUCCESS reply was parsed without error.
		return doctors;
	}

	/**
	 * fromJson is an instance method and the doctors field is still null here, so a new Doctors
	 * parses the response.
	 */
	private void parseDoctorsResponse(ResponseObject responseApl) {

		if (responseApl != null) {
			doctors = new Doctors().fromJson(responseApl.getResponseData());
		}

	}

	private ResponseObject getDoctorsFromServer() {
		RequestObject requestObject = new RequestObject();
		requestObject
				.setRequestUrl("http://api-host.example/DoctorService.svc/SearchDoctor/" + Uri.encode(searchObject.getSearchString()));
		RestClient restClient = new RestClient(requestObject);
		// Uses a GET rather than the JSON send of the other tasks, because the query travels in
		// the URL.
		return restClient.GetRequestJson();
	}

}
