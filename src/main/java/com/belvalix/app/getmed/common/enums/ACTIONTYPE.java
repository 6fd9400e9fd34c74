package com.belvalix.app.getmed.common.enums;

/**
* This enum play role in notification about actions performed on entity
* Like created on Entity, Updated, Deleted etc.
*/
public enum ACTIONTYPE {
	/**
	 * Constant order fixes each ordinal, so inserting or reordering constants changes any value
	 * stored or sent as an ordinal.
	 */
	UNKNOWN,
	CREATED,
	UPDATED,
	RECIEVED,
	DELETED
}
