/*
 * Packs device details and the applications collection into one registration body, under the keys
 * "DeviceInfo" and "ApplicationInfo". Both parts are set through the setters and serialized by
 * their own toJson.
 */
package com.belvalix.app.getmed.service.request;

import com.belvalix.application.common.ApplicationsCollection;
import com.belvalix.application.common.DeviceInfo;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import org.json.JSONObject;

public class DeviceRegistrationRequest implements IRequest, IResponse {
	private DeviceInfo deviceInfo;
	private ApplicationsCollection applicationsCollection;
	
	// ~ [start] getter / setter
	/**
	 * @return the deviceInfo
	 */
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
	/**
	 * @param deviceInfo the deviceInfo to set
	 */
	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	/**
	 * @return the applicationsCollection
	 */
	public ApplicationsCollection getApplicationsCollection() {
		return applicationsCollection;
	}
	/**
	 * @param applicationsCollection the applicationsCollection to set
	 */
	public void setApplicationsCollection(
			ApplicationsCollection applicationsCollection) {
		this.applicationsCollection = applicationsCollection;
	}
	// ~ [end] getter / setter

	@Override
	public JSONObject toJson() {
		JSONObject headObject = new JSONObject();
		try {
			// Order matters here. If deviceInfo is null, the call throws before ApplicationInfo is
			// added and the result is empty. If only applicationsCollection is null, the object
			// keeps DeviceInfo alone.
			headObject.putOpt("DeviceInfo", deviceInfo.toJson());
			// putOpt omits a key whose value is null rather than storing a JSON null.
			headObject.putOpt("ApplicationInfo", applicationsCollection.toJson());
			
		} catch (Exception e) {
		}
		return headObject;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		
		return null;
	}
}
