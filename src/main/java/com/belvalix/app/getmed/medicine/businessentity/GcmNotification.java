package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.app.getmed.common.enums.GCMNOTIFICATIONSTATUS;
import com.belvalix.app.getmed.medicine.databaselayer.DatabaseHelper;
import com.belvalix.app.getmed.medicine.databaselayer.GCMNotificationDL;
import com.belvalix.app.getmed.medicine.databaselayer.GCMNotificationInformation;
import com.belvalix.application.common.RedContext;

import java.io.Serializable;

/**
 * A pushed notification as GCMParser reads it and the GCM_NOTIFICATION table stores it. Travels
 * in the "GCMNOTIFICATION" intent extra.
 */
public class GcmNotification implements Serializable {

	private String gcmnotificationId;
	private String message;
	private String date;
	/**
	 * An Integer, so a notification with no entity can carry null.
	 */
	private Integer entityId;
	private String intentType;
	private String actionType;
	private String mode;
	/**
	 * status has a setter only; the enum travels with the object when it is serialized into the
	 * intent extra.
	 */
	private GCMNOTIFICATIONSTATUS status;

	public String getGcmnotificationId() {
		return gcmnotificationId;
	}

	public void setGcmnotificationId(String gcmnotificationId) {
		this.gcmnotificationId = gcmnotificationId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Integer getEntityId() {
		return entityId;
	}

	public void setEntityId(Integer entityId) {
		this.entityId = entityId;
	}

	/** An ENTITYTYPE name. */
	public String getIntentType() {
		return intentType;
	}

	public void setIntentType(String intentType) {
		this.intentType = intentType;
	}

	/** An ACTIONTYPE name. */
	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	/** A NOTIFICATIONMODE name. */
	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setStatus(GCMNOTIFICATIONSTATUS status) {
		this.status = status;
	}

	/**
	 * Marks the stored row of the given notification as VIEWED.
	 */
	public void UpdateNotificationStatus(GcmNotification gcmNotification) {
		// Acts on the argument, not on this object; any instance can update any row.
		new GCMNotificationDL().updateGcmNotification(gcmNotification);
	}

	/**
	 * Deletes the stored row of the given notification, matched by its notification id.
	 */
	public void removeGcmNotification(GcmNotification gcmNotification) {
		// A new helper per call, closed in finally so the database is released even when the
		// delete throws.
		DatabaseHelper databaseHelper = new DatabaseHelper(RedContext.appContext);
		try {
			// The id goes in as a bound argument, so its text is not parsed as SQL.
			databaseHelper.deleteGcmNotification(GCMNotificationInformation.COLUMN_NOTIFICATION_ID + "=?",
					new String[]{gcmNotification.getGcmnotificationId()});
		} finally {
			databaseHelper.close();
		}
	}
}
