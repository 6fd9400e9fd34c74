package com.belvalix.app.getmed.common.enums;

/**
* This is used to keep key for provider of chemist.
*
*/
public enum SEARCHCHEMISTCRITERIA {
	/**
	 * Constant order fixes each ordinal; UNKNOWN holds 0.
	 */
	UNKNOWN,
	ALL,
	NAME,
	ID,
	ZIPCODE,
	ADDRESS,
	FAVRATIES

}
