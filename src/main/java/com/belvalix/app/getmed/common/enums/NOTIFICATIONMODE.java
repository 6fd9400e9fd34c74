package com.belvalix.app.getmed.common.enums;

/**
* This enum holds all modes of notification to display.
* <p><i>UNKNOWN, SILENT, SHOW</i> are the modes into which notification can be arrived on the device.
*
*/
public enum NOTIFICATIONMODE {
	/**
	 * Constant order fixes each ordinal; UNKNOWN is 0, SILENT 1, SHOW 2.
	 */
	UNKNOWN,
	SILENT,
	SHOW

}
