/*
 * Pulls fields out of a notification payload in which each field is written as KEY=value followed
 * by a colon, and builds a GcmNotification from them. Each extractor finds its key, skips past it
 * and cuts up to the next ':', so a value cannot itself contain a colon; if no colon follows,
 * indexOf gives -1 and substring throws StringIndexOutOfBoundsException. getGcmObject runs every
 * extractor over the same string.
 */
package com.belvalix.application.common;

import com.belvalix.app.getmed.common.enums.ACTIONTYPE;
import com.belvalix.app.getmed.common.enums.ENTITYTYPE;
import com.belvalix.app.getmed.common.enums.NOTIFICATIONMODE;
import com.belvalix.app.getmed.medicine.businessentity.GcmNotification;

public class GCMParser {

	public String getMessage(String data) {
		// lastIndexOf picks the final MESSAGE= occurrence, so "MESSAGE=Order ready:ENTITYID=7:"
		// yields "Order ready".
		String staticMessage = "MESSAGE=";
		String message = data.substring(data.lastIndexOf(staticMessage)
				+ staticMessage.length(),
				data.indexOf(":", data.lastIndexOf(staticMessage)
						+ staticMessage.length()));
		return message;
	}

	public String getEntityId(String data) {
		String staticID = "ENTITYID=";
		String id = data.substring(data.lastIndexOf(staticID)
				+ staticID.length(),
				data.indexOf(":", data.lastIndexOf(staticID)
						+ staticID.length()));
		return id;
	}

	public ENTITYTYPE getIntenttype(String data) {
		String staticIntentType = "ENTITYTYPE=";
		String intentTypeString = data.substring(
				data.lastIndexOf(staticIntentType) + staticIntentType.length(),
				data.indexOf(":", data.lastIndexOf(staticIntentType)
						+ staticIntentType.length()));
		// The text is upper-cased first, so "order" matches ORDER; a name with no matching
		// constant makes valueOf throw IllegalArgumentException.
		ENTITYTYPE entitytype = ENTITYTYPE.valueOf(intentTypeString
				.toUpperCase());
		return entitytype;

	}

	public ACTIONTYPE getActiontype(String data) {
		String actionType = "ACTIONTYPE=";
		String actionTypeString = data.substring(
				data.lastIndexOf(actionType) + actionType.length(),
				data.indexOf(":", data.lastIndexOf(actionType)
						+ actionType.length()));
		ACTIONTYPE actiontype = ACTIONTYPE.valueOf(actionTypeString
				.toUpperCase());
		return actiontype;

	}

	public String getNotificationDate(String data) {
		String staticNotificationDate = "NOTIFICATIONDATE=";
		String notificationDate = data.substring(
				data.lastIndexOf(staticNotificationDate)
						+ staticNotificationDate.length(),
				data.indexOf(":",
						data.lastIndexOf(staticNotificationDate)
								+ staticNotificationDate.length()));
		return notificationDate;
	}

	/**
	 * Works on message text, not the payload: "Order sent from North Store" gives "North Store".
	 * Without "from ", lastIndexOf is -1 and the result starts at index 4.
	 */
	public String getSupplierName(String message) {
		String staticName = "from ";
		String supplierName = message.substring(
				message.lastIndexOf(staticName) + staticName.length(),
				message.length());

		return supplierName;

	}

	public String getNotificationId(String data) {

		String staticNotificationID = "ID=";
		// Uses the first "ID=" and the first ':' in the whole string, reading "42" from
		// "ID=42:MESSAGE=hi:"; a colon before that "ID=" puts the end before the start and
		// substring throws.
		String notificationId = data.substring(data.indexOf(staticNotificationID) + staticNotificationID.length(), data.indexOf(":"));
		
		return notificationId;

	}

	public NOTIFICATIONMODE getMode(String data) {
		String staticMode = "MODE=";
		// Reads to the end of the string with no upper-casing, so MODE must be the last field and
		// match a NOTIFICATIONMODE constant exactly.
		String modeString = data.substring(data.lastIndexOf(staticMode)
				+ staticMode.length(), data.length());

		NOTIFICATIONMODE notificationMode = NOTIFICATIONMODE
				.valueOf(modeString);
		return notificationMode;

	}

	public GcmNotification getGcmObject(String data) {
		GcmNotification gcmNotification = new GcmNotification();

		gcmNotification.setMessage(getMessage(data));
		gcmNotification.setIntentType(String.valueOf(getIntenttype((data))));
		gcmNotification.setActionType(String.valueOf(getActiontype((data))));
		// Integer.valueOf throws NumberFormatException unless the entity ID is a decimal integer.
		gcmNotification.setEntityId(Integer.valueOf(getEntityId((data))));
		gcmNotification.setGcmnotificationId(getNotificationId((data)));
		gcmNotification.setDate(getNotificationDate((data)));
		gcmNotification.setMode(String.valueOf(getMode((data))));
		return gcmNotification;
	}

}
