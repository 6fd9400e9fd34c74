/*
 * Runs as an IntentService, so onHandleIntent works on a background thread. It loads every
 * promotion stored through AdPromotionDL and sends each one to the server as a SavePromo request.
 * A stored record is deleted only after its send reports SUCCESS, so records that fail or are
 * skipped for lack of a connection stay stored for the next run.
 */
package com.belvalix.application.ad;

import android.app.IntentService;
import android.content.Intent;

import com.norsarix.taskmanager.TaskManager;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

import java.util.Set;

public class PromotionService extends IntentService
{
	TaskManager mAsyncTaskManager;
	
	public PromotionService()
	{
		super("PromotionService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		AdPromotionDL aDl = new AdPromotionDL(this);

		Promotions promotions = aDl.getAllPromotions();

		if (promotions != null && promotions.size() > 0)
		{
			Set<Integer> keys = promotions.keySet();
			
			for (int key : keys)
			{
				Promotion promotion = promotions.get(key);
				int id = promotion.getId();

				if (savePromotionToServer(promotion))
				{
					aDl.deletePromotionAd(id);
				}
			}
		}
	}

	/**
	 * Returns false when offline, when the status is anything but SUCCESS, or when any exception
	 * is thrown; the exception is swallowed, so one bad send does not stop the loop in
	 * onHandleIntent.
	 */
	private boolean savePromotionToServer(Promotion promotion)
	{
		boolean isSaved = false;

		try
		{
			if (CommonUtility.isInternetOn())
			{
				RequestObject requestObject = new RequestObject(RequestTypeName.SavePromo);
				requestObject.setRequestData(promotion);

				RestClient restClient = new RestClient(requestObject);

				ResponseObject responseObject = restClient.SendRequestJson();

				if (responseObject.getStatus() == RESPONSESTATUS.SUCCESS)
				{
					isSaved = true;
				}
			}

		} catch (Exception e)
		{

		}

		return isSaved;
	}
}
