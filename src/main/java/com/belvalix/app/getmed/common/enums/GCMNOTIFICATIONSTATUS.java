package com.belvalix.app.getmed.common.enums;

/**
* This enum holds status of a GCM notification.
*
*/
public enum GCMNOTIFICATIONSTATUS {
	/**
	 * Constant order fixes each ordinal; insert nothing between existing statuses.
	 */
	UNKNOWN,
	NEW,
	SENT,
	DELIEVERED,
	VIEWED,
	UNDELIEVERED,
	PENDING

}
