/*
 * Registers a doctor on the server in the background, then stores the doctor in the local
 * database. The constructor casts the first request element to Doctor. doInBackground checks
 * connectivity and calls saveDoctorToServer to post a SaveDoctor JSON request. Only on a SUCCESS
 * status does it call saveDoctorToLocal and set the result to true. The local step runs strictly
 * after the server accepts the doctor, and its own errors are absorbed, so they never change the
 * returned Boolean.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.doctor.businessentity.Doctor;
import com.belvalix.app.doctor.databaselayer.DoctorsDB;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class DoctorRegistrationTask extends RedTask<IRequest, Boolean> {
	boolean isSaved = false;
	/**
	 * The Doctor sent to the server and written locally. It is set in the constructor.
	 */
	Doctor doctor;

	public DoctorRegistrationTask(Resources resource, IRequest[] request) {
		super(resource, request);
		doctor = (Doctor) request[0];
	}

	@Override
	protected Boolean doInBackground(IRequest... request) {

		try {
			if (CommonUtility.isInternetOn()) {
				// Send Request
				ResponseObject mResponse = saveDoctorToServer();
				setTaskStatus(mResponse);
				if (mResponse.getStatus() == RESPONSESTATUS.SUCCESS) {
					// Runs only after server success. Any exception inside is caught within
					// saveDoctorToLocal, so isSaved still becomes true below.
					saveDoctorToLocal();
					isSaved = true;
				} else {
					setTaskStatus(new TaskError("1001", mResponse.getResponseMessage(),
							TaskStatus.FAILURE));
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
		return isSaved;
	}

	/*---
	/**
     * Send data to the server, for updating in database.
     *---*/
	private ResponseObject saveDoctorToServer() {
		RequestObject mRequestObject = new RequestObject(
				RequestTypeName.SaveDoctor);
		mRequestObject.setRequestData(doctor);
		RestClient mRestClient = new RestClient(mRequestObject);
		return mRestClient.SendRequestJson();
	}

	/*---Save doctor to local database */
	private boolean saveDoctorToLocal() {
		// Declared outside the try, so finally can close whatever was opened, even if a later
		// database call throws.
		DoctorsDB db = null;
		try {
			db = new DoctorsDB(RedContext.appContext);
			// Upserts the doctor: an existing doctor is updated, otherwise a new row is added, so
			// a repeated registration does not add a duplicate.
			if (db.isDoctorExist(doctor)) {
				db.updateDoctor(doctor);
			} else {
				db.addDoctor(doctor);
			}
		} catch (Exception e) {
			// Every path returns true, and doInBackground ignores this return value.
			return true;
		} finally {
			// The null check covers a DoctorsDB constructor that threw before db was assigned.
			if (null != db)
				db.close();
		}
		return true;
	}
}
