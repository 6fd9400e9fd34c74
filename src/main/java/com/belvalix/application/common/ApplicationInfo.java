/*
 * Data holder for one application's name, package, version, notification registration and update
 * details, exchanged with the service as JSON through IRequest and IResponse. toJson writes most
 * fields under fixed keys and fromJson reads those same keys back into this instance, so the key
 * strings must match on both sides.
 */
package com.belvalix.application.common;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import org.json.JSONObject;

public class ApplicationInfo implements IRequest, IResponse 
{
	private String applicationName;
	/**
	 * Filled only by setHashCode and not included in the JSON.
	 */
	private int hashCode;
	private String applicationPackageName; 
	private String appVersion;
	private String notificationRegistrationId;
	/**
	 * No setter exists; it changes only through fromJson.
	 */
	private boolean isRegisteredForNoitfication = false;
	private String applicationInfoID = "";
	/**
	 * The icon bytes are kept locally and are never written by toJson or read by fromJson.
	 */
	private byte[] icon;
	private int memoryUsage;
	private String appLocationUrl;
	private String latestVersion;
	private String versionUpdateMessage;
	/**
	 * Sent and read as a plain int under MustUpdate; a missing key reads as 0.
	 */
	private int mustUpdate;
	
	
	
	public String getApplicationInfoID() {
		return applicationInfoID;
	}

	public void setApplicationInfoID(String applicationInfoID) {
		this.applicationInfoID = applicationInfoID;
	}

	public boolean isIsRegisteredForNoitfication() {
		return isRegisteredForNoitfication;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationPackageName() {
		return applicationPackageName;
	}

	public void setApplicationPackageName(String applicationPackageName) {
		this.applicationPackageName = applicationPackageName;
	}

	public String getVersionName() {
		return appVersion;
	}

	public void setVersionName(String appVersion) {
		this.appVersion = appVersion;
	}
	
	public String getGcmRegistration() {
		return notificationRegistrationId;
	}

	public void setGcmRegistration(String NotificationRegistrationId) {
		this.notificationRegistrationId = NotificationRegistrationId;
	}

	public byte[] getIcon() {
		return icon;
	}

	public void setIcon(byte[] inputStreamIcon) {
		this.icon = inputStreamIcon;
	}
	
	public int getHashCode() {
		return hashCode;
	}

	/**
	 * Stores this object's hashCode(); the class has no override, so the value is Object's
	 * identity-based hash and differs between instances with equal fields.
	 */
	public void setHashCode() {
		this.hashCode = this.hashCode();
	}
	
	public int getMemoryUsage() {
		return memoryUsage;
	}

	public void setMemoryUsage(int memoryUsage) {
		this.memoryUsage = memoryUsage;
	}
	
	

	public String getAppLocationUrl() {
		return appLocationUrl;
	}

	public void setAppLocationUrl(String appLocationUrl) {
		this.appLocationUrl = appLocationUrl;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public String getVersionUpdateMessage() {
		return versionUpdateMessage;
	}

	public void setVersionUpdateMessage(String versionUpdateMessage) {
		this.versionUpdateMessage = versionUpdateMessage;
	}
	
	 
	 

	public int getMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(int mustUpdate) {
		this.mustUpdate = mustUpdate;
	}



	@Override
	public JSONObject toJson() {
		
		JSONObject hedObject = new JSONObject(); 
		
		try
		{
			
			// putOpt skips a key whose value is null, so unset string fields are left out of the
			// object rather than sent as null.
			hedObject.putOpt("ApplicationName", this.applicationName); 
			// The JSON key is PackageName, not the field name, and fromJson reads the same key.
			hedObject.putOpt("PackageName", this.applicationPackageName); 
			hedObject.putOpt("MemoryUsage", this.memoryUsage); 
			hedObject.putOpt("AppVersion",this.appVersion);
			hedObject.putOpt("IsRegisteredForNoitfication", this.isRegisteredForNoitfication);
			hedObject.putOpt("NotificationRegistrationId", this.notificationRegistrationId);
			hedObject.putOpt("ApplicationInfoID", this.applicationInfoID);
			hedObject.putOpt("AppLocationUrl", this.appLocationUrl); 
			hedObject.putOpt("LatestVersion", this.latestVersion); 
			hedObject.putOpt("VersionUpdateMessage", this.versionUpdateMessage); 
			hedObject.putOpt("MustUpdate",this.mustUpdate);

		}
		catch(Exception ex){}

				
		return hedObject;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) 
	{

		// A null argument leaves every field unchanged and still returns this.
		if(jsonObject != null)
		{
			// optString returns "" for a missing key, optInt 0 and optBoolean false, so absent
			// keys overwrite earlier values with those defaults.
			this.applicationName = jsonObject.optString("ApplicationName");
			this.applicationPackageName = jsonObject.optString("PackageName");
			this.memoryUsage = jsonObject.optInt("MemoryUsage");
			this.appVersion = jsonObject.optString("AppVersion");
			this.isRegisteredForNoitfication = jsonObject.optBoolean("IsRegisteredForNoitfication");
			this.notificationRegistrationId = jsonObject.optString("NotificationRegistrationId");
			this.applicationInfoID = jsonObject.optString("ApplicationInfoID");
			this.appLocationUrl = jsonObject.optString("AppLocationUrl");
			this.latestVersion = jsonObject.optString("LatestVersion");
			this.versionUpdateMessage = jsonObject.optString("VersionUpdateMessage");
			this.mustUpdate = jsonObject.optInt("MustUpdate");
		}

		// Returns this same instance, so callers can fill and use it in one expression.
		return this;
	}
	
	
}
