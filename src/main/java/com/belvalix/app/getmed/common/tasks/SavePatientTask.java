/*
 * Saves a patient to the server first and, only after a SUCCESS reply, writes the same record to
 * the local client database. The Client comes from the first constructor argument. The Boolean
 * result reflects the server outcome alone, because savePatientToLocal catches its own errors.
 * Being offline, a rejection or an exception each records a failure TaskError and returns false.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.doctor.businessentity.Client;
import com.belvalix.app.doctor.databaselayer.ClientsDB;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class SavePatientTask extends RedTask<IRequest,Boolean> {

	Client client;
    boolean isSaved=false;
	public SavePatientTask(Resources resource,IRequest[] params)
	{
		super(resource,params);
		client = (Client)params[0];
	}

	@Override
	protected Boolean doInBackground(IRequest... params)
	{
		try
		{
			if(CommonUtility.isInternetOn())
			{
				ResponseObject responseAPL = savePatientToServer();
				// On a rejection, a second status is set after this one: a TaskError carrying the
				// server's message.
				setTaskStatus(responseAPL);
				if(responseAPL.getStatus()==RESPONSESTATUS.SUCCESS)
				{

					// The local copy is written only after the server accepted the record, so an
					// offline or rejected save leaves the database untouched.
					savePatientToLocal();
					isSaved = true;
				}
				else
				{
					setTaskStatus(new TaskError("1001",responseAPL.getResponseMessage(),TaskStatus.FAILURE));
				}
			}
			else{
				setTaskStatus(new TaskError("1001","Internet is not available, please try again later",TaskStatus.FAILURE));
			}
		}
		catch (Exception ex) {
			setTaskStatus(new TaskError("1001",ex.getMessage(),TaskStatus.FAILURE));
		}
		return isSaved;
	}

	private ResponseObject savePatientToServer()
	{
		RequestObject requestObject = new RequestObject(RequestTypeName.SavePatient);
		requestObject.setRequestData(client);
		RestClient restClient = new RestClient(requestObject);
		return  restClient.SendRequestJson(); 
	}
	
	/**
	 * Always returns true, and the caller does not read the result; any exception from opening the
	 * database or inserting is dropped.
	 */
	private boolean savePatientToLocal(){
		ClientsDB clientsDB = null;
		try{
			clientsDB = new ClientsDB(RedContext.appContext);
			clientsDB.addClient( client );
		}catch(Exception ex){
		}finally{
			// The reference is null when the ClientsDB constructor threw, so only an opened
			// instance is closed.
			if (clientsDB != null) {
				clientsDB.close();
			}
		}
		return true;
		
	}

}
