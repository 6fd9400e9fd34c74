/*
 * Registers the device with the server at launch and keeps the result in shared preferences, so
 * later launches can skip the network. doInBackground first loads the saved state into the
 * deviceRegistrationInfo field. It then either accepts that state, or obtains a GCM id and sends a
 * RegisterDevice request built from getDeviceInfo and getAppInfo, storing the returned
 * registration id. The helpers read or write that same field, and setRegistrationSavedInPref and
 * getRegistrationSavedPref share one preference file and key set.
 */
package com.belvalix.app.getmed.common.tasks;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.google.android.gcm.GCMRegistrar;
import com.belvalix.app.getmed.common.enums.DEVICETYPE;
import com.belvalix.app.getmed.service.request.DeviceRegistrationRequest;
import com.belvalix.application.common.ApplicationInfo;
import com.belvalix.application.common.ApplicationsCollection;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.DeviceInfo;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;
import com.belvalix.application.userGcmRegistration.DeviceRegistrationInfo;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class LaunchTask extends RedTask<IRequest, DeviceRegistrationInfo> {

	String regGcmId;
	String deviceId;
	String deviceOsVersion;
	String locale;
	String language;
	String registedEmail;
	String deviceType;

	DeviceRegistrationInfo deviceRegistrationInfo = new DeviceRegistrationInfo();

	boolean isRegSuccess = false;

	public LaunchTask(Resources res, IRequest[] parameters) {
		super(res, parameters);
	}

	@Override
	protected DeviceRegistrationInfo doInBackground(IRequest... params) {

		// Overwrites the field with stored values; on a first launch these are the defaults,
		// including a new Dummy_ GCM id, with the saved flag false.
		deviceRegistrationInfo = getRegistrationSavedPref();
		// Only a record the server confirmed and that carries a real GCM id is accepted without
		// any request.
		if (deviceRegistrationInfo.isSaved()
				&& !deviceRegistrationInfo.getGcmRegistrationId().contains(
						"Dummy_")) {
			setTaskStatus(new TaskError("1001",
					"NO Error", TaskStatus.SUCCESS));
			isRegSuccess = true;
		} else {
			try {
				regGcmId = GCMRegistrar
						.getRegistrationId(RedContext.appContext);
				if (CommonUtility.isInternetOn()) {
					// A null or empty GCM id is treated as not yet assigned and sends control to
					// the else branch below.
					if (regGcmId != null && !regGcmId.equalsIgnoreCase("")) {
						deviceRegistrationInfo.setGcmRegistrationId(regGcmId);
						// Persists the new GCM id before the server call, so it is kept even if
						// registration fails; the saved flag is still false here.
						setRegistrationSavedInPref(deviceRegistrationInfo);
						ResponseObject res = fetchRegistrationId();
						if (res != null) {
							setTaskStatus(res);
							if (res.getStatus() == RESPONSESTATUS.SUCCESS) {
								// Which overload runs depends on the declared type of
								// getResponseData: the String one cuts out the text between angle
								// brackets, the JSONArray one takes element 0.
								String registrationId = getRegistrationIdFromResponse(res
										.getResponseData());
								if (!registrationId.equalsIgnoreCase("")
										&& registrationId != null) {
									deviceRegistrationInfo
											.setRegistrationId(registrationId);
									// Only here is the saved flag set to true, which lets the next
									// launch take the first branch without a request.
									deviceRegistrationInfo.setSaved(true);
									setRegistrationSavedInPref(deviceRegistrationInfo);
								}
							}
						}
					} else {
						// Without a GCM id, the default value means no server registration id is
						// stored yet, so registration is attempted with the GCM id held in the
						// field, possibly a Dummy_ one.
						if (deviceRegistrationInfo.getRegistrationId()
								.equalsIgnoreCase("REGISTRATION_ID")) {
							ResponseObject res = fetchRegistrationId();
							if (res != null) {
								setTaskStatus(res);
								if (res.getStatus() == RESPONSESTATUS.SUCCESS) {
									String registrationId = getRegistrationIdFromResponse(res
											.getResponseData());
									if (!registrationId.equalsIgnoreCase("")
											&& registrationId != null) {
										deviceRegistrationInfo
												.setRegistrationId(registrationId);
										// The saved flag stays false, so later launches re-enter
										// the else branch; with an id now stored they succeed
										// without a request unless a GCM id has arrived.
										setRegistrationSavedInPref(deviceRegistrationInfo);
										isRegSuccess = true;
									}
								}
							} else
								setTaskStatus(new TaskError(
										"1001",
										"Some error has occured during this request, please try again!!",
										TaskStatus.FAILURE));
						} else {
							setTaskStatus(new TaskError(
									"1001", "NO Error",
									TaskStatus.SUCCESS));
							isRegSuccess = true;
						}
					}

				} else {
					setTaskStatus(new TaskError("1001",
							"Internet is not available, please try again later",
							TaskStatus.FAILURE));
				}
			} catch (Exception e) {
				// Exceptions are only printed, leaving whatever task status was set before them.
				e.printStackTrace();
			}
		}
		try {
			// Each branch above ends here, so the task takes at least three seconds.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return deviceRegistrationInfo;
	}

	private ResponseObject fetchRegistrationId() {
		DeviceRegistrationRequest dRegistrationRequest = new DeviceRegistrationRequest();
		dRegistrationRequest.setDeviceInfo(getDeviceInfo());
		dRegistrationRequest.setApplicationsCollection(getAppInfo(deviceRegistrationInfo
				.getGcmRegistrationId()));

		RequestObject requestObject = new RequestObject(
				RequestTypeName.RegisterDevice);
		requestObject.setRequestData(dRegistrationRequest);

		RestClient restClient = new RestClient(requestObject);
		return restClient.SendRequestJson();
	}

	private DeviceInfo getDeviceInfo() {
		deviceId = RedContext.getDeviceID();
		deviceOsVersion = String.valueOf(Build.VERSION.SDK_INT);
		// Both locale and language receive the display language, for example "English", so the two
		// fields carry the same value.
		locale = Locale.getDefault().getDisplayLanguage();
		language = Locale.getDefault().getDisplayLanguage();
		registedEmail = CommonUtility.getSystemEmail();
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

	private ApplicationsCollection getAppInfo(String GcmRegistrationId) {
		String applicationName = null;
		String applicationPackageName = null;
		String usedStorage = null;
		String versionName = null;
		String NotificationRegistrationId = null;
		// Stays null if the package lookup throws NameNotFoundException, and that null is returned
		// and set on the request.
		ApplicationsCollection applicationsCollection = null;
		try {
			applicationName = "GetMed";
			applicationPackageName = RedContext.appContext.getPackageName();
			usedStorage = String.valueOf(getMemoryUsage());
			versionName = RedContext.appContext.getPackageManager()
					.getPackageInfo(RedContext.appContext.getPackageName(), 0).versionName;
			NotificationRegistrationId = GcmRegistrationId;
			ApplicationInfo applicationInfo = new ApplicationInfo();
			applicationInfo.setApplicationName(applicationName);
			applicationInfo.setApplicationPackageName(applicationPackageName);
			applicationInfo
					.setMemoryUsage((Integer.parseInt(usedStorage.toString())));
			applicationInfo.setVersionName(versionName);
			applicationInfo.setGcmRegistration(NotificationRegistrationId);
			applicationsCollection = new ApplicationsCollection();
			applicationsCollection.put(NotificationRegistrationId,
					applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return applicationsCollection;
	}

	// Available system memory in megabytes
	private long getMemoryUsage() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) RedContext.appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// Integer division by 1024*1024 drops the remainder, e.g. 1610612736 bytes gives 1536 and
		// 1610612735 gives 1535.
		long availableMegs = mi.availMem / 1048576L;
		return availableMegs;
	}

	// Returns the text between the first '>' and the last '<'
	public String getRegistrationIdFromResponse(String responseString) {
		// For "<id>abc</id>", indexOf gives 3 so the start is 4, lastIndexOf gives 7, and the
		// result is "abc"; a string without '<' makes substring throw.
		return responseString.substring((responseString.indexOf(">") + 1),
				responseString.lastIndexOf("<"));
	}

	public String getRegistrationIdFromResponse(JSONArray responseData) {
		String registrationId = "";
		// An index out of range, as with an empty array, makes getString throw JSONException, and
		// "" is returned instead.
		try {
			registrationId = responseData.getString(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return registrationId;
	}

	public void setRegistrationSavedInPref(
			DeviceRegistrationInfo deviceRegistrationInfo) {
		SharedPreferences prefs = RedContext.appContext
				.getSharedPreferences("GCM_RED_USER_REGISTRATION", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("REGISTRATION_ID",
				deviceRegistrationInfo.getRegistrationId());
		editor.putString("GCM_REGISTRATION_ID",
				deviceRegistrationInfo.getGcmRegistrationId());
		editor.putString("DATE", deviceRegistrationInfo.getDate());
		editor.putBoolean("IS_SAVED_ON_SERVER",
				deviceRegistrationInfo.isSaved());
		editor.commit();
	}

	public DeviceRegistrationInfo getRegistrationSavedPref() {
		SharedPreferences prefs = RedContext.appContext
				.getSharedPreferences("GCM_RED_USER_REGISTRATION", 0);
		// Each default stands for nothing stored: doInBackground compares against
		// "REGISTRATION_ID", and the GCM default is a fresh Dummy_ id.
		deviceRegistrationInfo.setRegistrationId(prefs.getString(
				"REGISTRATION_ID", "REGISTRATION_ID"));
		deviceRegistrationInfo.setGcmRegistrationId(prefs.getString(
				"GCM_REGISTRATION_ID", getDummyId()));
		deviceRegistrationInfo.setDate(prefs.getString("DATE",
				"DATE"));
		deviceRegistrationInfo.setSaved(prefs.getBoolean(
				"IS_SAVED_ON_SERVER", false));
		return deviceRegistrationInfo;
	}

	// Placeholder GCM id used until a real one has been obtained
	String getDummyId() {
		String dummyGcmId;
		// Gives "Dummy_<device id>_<current millis>", so each call yields a different value;
		// doInBackground recognises it by the Dummy_ prefix.
		dummyGcmId = "Dummy_" + RedContext.getDeviceID() + "_"
				+ System.currentTimeMillis();
		return dummyGcmId;
	}
}
