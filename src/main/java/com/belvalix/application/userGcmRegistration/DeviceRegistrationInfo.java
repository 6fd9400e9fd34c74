package com.belvalix.application.userGcmRegistration;

/**
 * The device's registration: the server's registration id, the GCM id, the date, and whether the
 * server has saved it (the columns of RegistrationDeviceInformation).
 */
public class DeviceRegistrationInfo {

	/**
	 * Set only; no getter exposes it.
	 */
	private String id;
	private String registrationId;
	private String gcmRegistrationId;
	private String date;
	/**
	 * False by default, so a new object reads as not yet saved by the server.
	 */
	private boolean isSaved;

	public void setId(String id) {
		this.id = id;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public String getGcmRegistrationId() {
		return gcmRegistrationId;
	}

	public void setGcmRegistrationId(String gcmRegistrationId) {
		this.gcmRegistrationId = gcmRegistrationId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isSaved() {
		return isSaved;
	}

	public void setSaved(boolean isSaved) {
		this.isSaved = isSaved;
	}
}
