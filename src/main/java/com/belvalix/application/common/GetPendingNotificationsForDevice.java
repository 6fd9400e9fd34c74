/*
 * Fetches pending notifications while the device is online and saves each one locally.
 * setPendingNotificaionFromServer gets the payloads from getIntentString, wraps each in an Intent
 * under the "data" extra and passes it to sendNotificationForServer, which waits, then calls
 * NotificationHandler.saveNotificationLocally. getIntentString returns null when offline, when the
 * response check is false or when an exception is caught, and the caller then does nothing.
 */
package com.belvalix.application.common;

import android.app.IntentService;
import android.content.Intent;

import com.belvalix.app.getmed.medicine.databaselayer.DeviceRegistrationDL;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RestClient;
import com.belvalix.application.userGcmRegistration.DeviceRegistrationInfo;

public class GetPendingNotificationsForDevice extends IntentService
{
	@Override
	public void onCreate() 
	{
		super.onCreate();
	}
	public GetPendingNotificationsForDevice (String name) 
	{
		super(name);
	}
	/**
	 * The no-argument constructor lets Android create the service itself; the name given to
	 * IntentService labels its worker thread.
	 */
	public GetPendingNotificationsForDevice()
	{
		super("GetPendingNotifications");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) 
	{
	}
	
	public void setPendingNotificaionFromServer()
	{
		String[] notificationStrings = getIntentString();
		if (notificationStrings != null && notificationStrings.length>0)
		{
			for (int counter = 0; counter < notificationStrings.length; counter++)
			{
				Intent intent = new Intent();
				intent.putExtra("data", notificationStrings[counter]);
				sendNotificationForServer(intent);
			}
		}
	}

	public String[] getIntentString()
	{
		String pendingNotificationStrings = null;
		String[] collectionOfPendingNotification = null;
		try
		{
			if (CommonUtility.isInternetOn())
			{
				DeviceRegistrationDL deviceRegistrationDL = new DeviceRegistrationDL();
				DeviceRegistrationInfo deviceRegistrationInfo = deviceRegistrationDL.getDeviceRegistrationInfo();
				
				deviceRegistrationInfo.getRegistrationId();

				RequestObject requestObject = new RequestObject();
				new RestClient(requestObject);

				if (CommonUtility.getNotificationResponse(pendingNotificationStrings))
				{
					pendingNotificationStrings = notificationStringFromServer(pendingNotificationStrings);
					pendingNotificationStrings = pendingNotificationStrings.replace("|", "#");
					// The body is split on both '|' and '#': "a|b#c" becomes ["a","b","c"].
					collectionOfPendingNotification = pendingNotificationStrings.split("#");
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return collectionOfPendingNotification;
	}
	
	public void sendNotificationForServer(Intent intent)
	{
		try 
		{
			// Sleeps on the calling thread, so n notifications take at least 5n seconds; if
			// interrupted, that notification is not saved.
			Thread.sleep(5000);
			NotificationHandler notificationHandler = new NotificationHandler(RedContext.appContext,intent);
			notificationHandler.saveNotificationLocally();
		} catch (InterruptedException e) 
		{
			e.printStackTrace();
		} 
	}
	
	public String notificationStringFromServer(String notificationStringFromServer)
	{
		// Keeps the text between the first '>' and the last '<'; without a '<' substring throws,
		// which getIntentString catches before returning null.
		String content = notificationStringFromServer.substring(notificationStringFromServer.indexOf(">") + 1, notificationStringFromServer.lastIndexOf("<"));
		return content;
	}
}
