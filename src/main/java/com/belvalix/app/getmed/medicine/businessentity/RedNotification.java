/*
 * Plain holder for a notification's strings: medicine name, notification ID, prescription ID,
 * medicine ID and date. The fields are public, so the getters and setters are not the only way to
 * read or change them.
 */
package com.belvalix.app.getmed.medicine.businessentity;

import java.io.Serializable;

public class RedNotification implements Serializable {

	public String medname;
	public String notificationId;
	public String presid;
	public String medid;
	/**
	 * The date is kept as a string; no format is checked here.
	 */
	public String date;

	public String getMedicineName() {
		return medname;
	}

	public void setMedicineName(String medname) {
		this.medname = medname;
	}

	public String getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	public String getPrescriptionId() {
		return presid;
	}

	public void setPrescriptionId(String presid) {
		this.presid = presid;
	}

	public String getMedicineId() {
		return medid;
	}

	public void setMedicineId(String medid) {
		this.medid = medid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
