package com.norsarix.taskmanager;

import android.content.res.Resources;

import com.belvalix.application.service.redclient.ResponseObject;

/**
 * RedTask represents a task which runs asynchronously. 
 * 
 *
 * @param <TArgs> - incoming parameters data type
 * @param <TResult> - return data type out of this task
 *
 */

public abstract class RedTask<TArgs, TResult> extends BaseTask<TArgs, TResult> {

	public RedTask(Resources resources) {
		super(resources);
	}
	
	public RedTask(Resources resources, final TArgs[] tArgs) {
		super(resources,tArgs);
	}
	

	/**
	 * Converts a service response into a TaskError. A null response or a null status becomes code
	 * "1001" with FAILURE.
	 */
	public void setTaskStatus(ResponseObject resObj) {
		TaskError taskError;
		if(resObj!=null && resObj.getStatus()!=null) {
			// Maps by ordinal, so the response status enum must list its constants in the same
			// order as TaskStatus.
			taskError = new TaskError(resObj.getResponceCode(),
				resObj.getResponseMessage(), TaskStatus.values()[resObj.getStatus().ordinal()]);
		}
		else {
			taskError = new TaskError("1001",resObj != null ? resObj.getResponseMessage() : null,TaskStatus.FAILURE);
		}
		super.setTaskStatus(taskError);
	}
	
	
}
