/*
 * Callback pair that BannerAddView and CustomDialog implement to receive either an ad response or
 * a TaskError.
 */
package com.belvalix.application.ad;

import com.norsarix.taskmanager.TaskError;
import com.belvalix.application.service.redclient.IResponse;

public interface IAdStatus {
public abstract void getAdSucess(IResponse response);
	
	public abstract void getAdFail(TaskError err);
	
	
}
