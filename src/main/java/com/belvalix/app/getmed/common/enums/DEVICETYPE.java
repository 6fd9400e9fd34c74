package com.belvalix.app.getmed.common.enums;

/**
* This enum holds RED app compatible range of devices.
*
*/
public enum DEVICETYPE {
	/**
	 * Constant order fixes each ordinal; UNKNOWN sits at ordinal 0.
	 */
	UNKNOWN,
	Android,
	Iphone,
	Blackbeary,
	Windows,
	Desktop
}
