package com.belvalix.app.getmed.common.enums;

/**
* Status of an appointment.
*/
public enum APPOINTMENTSTATUS {
	/**
	 * Constant order fixes each ordinal; append new statuses rather than inserting.
	 */
	UNKNOWN,
	PENDING,
	VISITED,
	CONFIRMED,
	CANCELED

}
