package com.belvalix.app.getmed.common.enums;

/**
* This enum hold different status for ORDER which can be used to display the appropriate style to user.
* 
*/
public enum ORDERSTATUS {
	/**
	 * Constant order fixes each ordinal; append new statuses at the end.
	 */
	UNKNOWN,
	PENDING,
	RECEIVED,
	DRAFTED,
	CANCELED,
	DELIVERED

}
