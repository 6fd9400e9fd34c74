/*
 * Receives GCM callbacks: each incoming message is handed to NotificationHandler to be stored
 * locally, and a new registration id starts a background task that registers the device with the
 * server. The task runs only if the locally stored registration is not yet saved. It builds a
 * request from device details and a single-entry application collection, sends it through
 * RestClient, and writes the returned id back through DeviceRegistrationDL. The regGcmId field is
 * shared between onRegistered and the task, and the task overwrites it with the id GCMRegistrar
 * holds.
 */
package com.belvalix.app.getmed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.belvalix.app.getmed.common.enums.DEVICETYPE;
import com.belvalix.app.getmed.medicine.databaselayer.DeviceRegistrationDL;
import com.belvalix.app.getmed.service.request.DeviceRegistrationRequest;
import com.belvalix.application.common.ApplicationInfo;
import com.belvalix.application.common.ApplicationsCollection;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.DeviceInfo;
import com.belvalix.application.common.NotificationHandler;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.RestClient;
import com.belvalix.application.userGcmRegistration.DeviceRegistrationInfo;

import java.util.Locale;

public class GCMIntentService extends GCMBaseIntentService {
	
	DeviceRegistrationDL deviceRegistrationDL = new DeviceRegistrationDL();	
	// PROJECT_ID is the GCM sender id (project number in the Google APIs console)
	private static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
	private static int count=0;	
	/**
	 * Set by onRegistered, then replaced inside the background task by GCMRegistrar's stored id;
	 * the task's value is the one checked and sent.
	 */
	String regGcmId;
	/**
	 * These device fields are refilled on each getDeviceInfo call and keep the last values on the
	 * instance.
	 */
	String deviceId;
	String deviceOsVersion;
	String locale;
	String language;
	String registedEmail;
	String deviceType;
	public GCMIntentService() {
		// Passes the sender id to the base service, which uses it when registering with GCM.
		super(PROJECT_ID);
	}


	
	@Override
	protected void onError(Context context, String errorId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		try{
			// Waits 500 ms before handling the message; if this sleep is interrupted, the handler
			// is never created and the message is not stored.
			Thread.sleep(500);
			NotificationHandler notificationHandler = new NotificationHandler(context, intent);
			notificationHandler.saveNotificationLocally();
		}
		catch(InterruptedException ie)
		{ ie.printStackTrace();}
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		this.regGcmId = registrationId;
		// Server registration involves database and network calls, so it runs on an AsyncTask
		// background thread; execute gets no arguments and doInBackground ignores them.
		AppDownloadTask appDownloadTask = new AppDownloadTask();
		appDownloadTask.execute();	
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		
	}
	
	private DeviceInfo getDeviceInfo() {
		deviceId = RedContext.getDeviceID();					
		deviceOsVersion =   String.valueOf(android.os.Build.VERSION.SDK_INT);
		// Locale and language both take the default locale's display language, for example
		// "English" for en_US.
		locale = Locale.getDefault().getDisplayLanguage();
		language = Locale.getDefault().getDisplayLanguage();
		registedEmail = CommonUtility.getSystemEmail();
		// The enum constant's name() yields the string "Android".
		deviceType = DEVICETYPE.Android.name();
		
		DeviceInfo deviceInfo = new DeviceInfo(); 
		deviceInfo.setDeviceId(deviceId);
		deviceInfo.setDeviceOsVersion(deviceOsVersion);
		deviceInfo.setDeviceLanguage(language);
		deviceInfo.setDeviceLocale(locale);
		deviceInfo.setRegistedEmail(registedEmail);
		deviceInfo.setDeviceType(deviceType);
		
		return deviceInfo;
	}
	
    /**
     * Builds a one-entry collection keyed by the registration id; returns null if the package
     * lookup throws NameNotFoundException.
     */
    private ApplicationsCollection getAppInfo(String GcmRegistrationId) {
    	ApplicationsCollection applicationsCollection = null;
    	try
        {	
    		
    		String applicationName = "GetMed";
        	
        	PackageManager pm = getPackageManager();       
        	String packageName = getPackageName();    	
        	String memoryUsage = String.valueOf(getMemoryUsage());    	
        	        	
        	String versionName =  getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        	String NotificationRegistrationId = GcmRegistrationId;
        	
        	ApplicationInfo applicationInfo = new ApplicationInfo();
        	applicationInfo.setApplicationName(applicationName);
        	applicationInfo.setApplicationPackageName(packageName);
        	// Memory goes through a String and back to int; megabyte counts stay far inside int
        	// range, so the parse succeeds.
        	applicationInfo.setMemoryUsage(Integer.parseInt(memoryUsage));
        	applicationInfo.setVersionName(versionName);
        	applicationInfo.setGcmRegistration(NotificationRegistrationId);

        	applicationsCollection = new ApplicationsCollection();
        	applicationsCollection.put(NotificationRegistrationId, applicationInfo);
        	
        }
        catch (PackageManager.NameNotFoundException e)
        {
                e.printStackTrace();
        }
    	return applicationsCollection;
    }
    
    /**
     * Like getAppInfo, but keys the entry with a generated id instead of a GCM registration id.
     */
    private ApplicationsCollection getAppInfoWhenNotRegistered() {
    	ApplicationsCollection applicationsCollection = null;
    	try
        {	
    		
    		String applicationName = "GetMed";
        	
        	PackageManager pm = getPackageManager();       
        	String packageName = String.valueOf(pm);    	
        	String memoryUsage = String.valueOf(getMemoryUsage());    	
        	        	
        	String versionName =  getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        	// The generated id joins "Dummy_", the context's string form and the current time in
        	// milliseconds, so calls made at different milliseconds get different keys.
        	String NotificationRegistrationId = "Dummy_"+RedContext.appContext+"_"+System.currentTimeMillis();
        	
        	ApplicationInfo applicationInfo = new ApplicationInfo();
        	applicationInfo.setApplicationName(applicationName);
        	applicationInfo.setApplicationPackageName(packageName);
        	applicationInfo.setMemoryUsage(Integer.parseInt(memoryUsage));
        	applicationInfo.setVersionName(versionName);
        	applicationInfo.setGcmRegistration(NotificationRegistrationId);

        	applicationsCollection = new ApplicationsCollection();
        	applicationsCollection.put(NotificationRegistrationId, applicationInfo);
        	
        }
        catch (PackageManager.NameNotFoundException e)
        {
                e.printStackTrace();
        }
    	return applicationsCollection;
    }

	
	/**
	 * Reports currently available system memory, not this process's own usage.
	 */
	@SuppressLint("NewApi")
	private long getMemoryUsage() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

        ActivityManager activityManager =
        (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Integer division turns bytes into whole MiB, e.g. 3221225472 bytes gives 3072.
        long availableMegs = mi.availMem / 1048576L;
        return availableMegs;
	}

	/**
	 * Returns the text between the first '>' and the last '<': for "<id>abc</id>", '>' is at 3 and
	 * the last '<' at 7, giving substring(4, 7) = "abc"; a string with no '<' throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getRegistrationIdFromResponse(String responseString) {
		return responseString.substring(responseString.indexOf(">") + 1, responseString.lastIndexOf("<"));
	}
	

    class AppDownloadTask extends AsyncTask<Boolean, Void, Boolean[]> {
		
        /*
         * Registers the device with the server if the registration is not saved yet.
         */
		@Override
		protected Boolean[] doInBackground(Boolean... objects) {
			  try{
				  DeviceRegistrationDL deviceRegistrationDL = new DeviceRegistrationDL();
				  try{
					  DeviceRegistrationInfo deviceRegistrationInfo = deviceRegistrationDL.getDeviceRegistrationInfo();
					  // Once a registration is saved, later onRegistered calls skip the request
					  // entirely.
					  if(!deviceRegistrationInfo.isSaved()){
						  regGcmId = GCMRegistrar.getRegistrationId(getApplicationContext());
						  // Sends only when connected and when GCMRegistrar holds a non-empty id.
						  if(CommonUtility.isInternetOn() && (regGcmId != null && !regGcmId.equalsIgnoreCase(""))){
							  RequestObject requestObject = new RequestObject(RequestTypeName.RegisterDevice);
							  DeviceRegistrationRequest deviceRegistrationRequest = new DeviceRegistrationRequest();
							  deviceRegistrationRequest.setDeviceInfo(getDeviceInfo());
							  deviceRegistrationRequest.setApplicationsCollection(getAppInfo(regGcmId));
							  requestObject.setRequestData(deviceRegistrationRequest);
							  // Only the first element of the response data is used as the
							  // server-side registration value.
							  String responseString = new RestClient(requestObject).SendRequestJson().getResponseData().optString(0);
							  // An empty or missing response leaves the stored registration
							  // unsaved, so the next onRegistered call tries again.
							  if(responseString != null && !responseString.equalsIgnoreCase("")){
								  // Stores the server value with the GCM id and a true flag.
								  deviceRegistrationDL.updateRegistrationId(responseString, regGcmId, true);							   
							  }
						  }
					  }
				  }//try
				  catch (Exception e) {
					e.printStackTrace();
				  }
			  }//try
			  catch (SQLException sqle){
				   throw sqle;
			  }
			// The result is always null; onPostExecute does nothing with it.
			return null;
		}//doinbackground
		
        @Override
        protected void onPostExecute(Boolean[] result) {

        }
    }


}//class
