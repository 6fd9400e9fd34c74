/*
 * Saves one Appointment to the server and returns whether it worked. The appointment comes from
 * the constructor's first parameter, and saveDoctorToServer posts it as a SaveAppointment request.
 * doInBackground maps a SUCCESS status to true and anything else to a failed TaskError.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.doctor.businessentity.Appointment;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class SaveAppointmentTask extends RedTask<IRequest, Boolean> {

	/**
	 * Only a SUCCESS response sets this; every other path returns the initial false.
	 */
	boolean isSaved = false;
	Appointment appointment;

	public SaveAppointmentTask(Resources res, IRequest[] parameters) {
		super(res, parameters);
		// Requires a non-empty array whose first element is an Appointment, otherwise the
		// constructor throws.
		appointment = (Appointment) parameters[0];
	}

	@Override
	protected Boolean doInBackground(IRequest... params) {
		try {
			if (CommonUtility.isInternetOn()) {
				ResponseObject res = saveDoctorToServer();
				setTaskStatus(res);
				if (res.getStatus() == RESPONSESTATUS.SUCCESS) {
					isSaved = true;
				} else
					setTaskStatus(new TaskError("1001",
							res.getResponseMessage(), TaskStatus.FAILURE));
			} else
				setTaskStatus(new TaskError("1001",
						"Internet is not available, please try again later",
						TaskStatus.FAILURE));
		} catch (Exception e) {
			// Exceptions from the request become a failed status carrying the exception message.
			setTaskStatus(new TaskError("1001", e
					.getMessage(), TaskStatus.FAILURE));
		}
		return isSaved;
	}

	private ResponseObject saveDoctorToServer() {

		RequestObject requestObject = new RequestObject(
				RequestTypeName.SaveAppointment);
		requestObject.setRequestData(appointment);
		RestClient restClient = new RestClient(requestObject);
		return restClient.SendRequestJson();
	}
}
