package com.belvalix.app.getmed.common.enums;

/**
* This enum holds values of entities used throughout the app.
*
*/
public enum ENTITYTYPE {
	/**
	 * Constant order fixes each ordinal; append new entity types at the end.
	 */
	UNKNOWN,
	PHARMACY,
	MEDICINE,
	DONAR,
	HOSPITAL,
	LABORATORIES,
	DOCTOR,
	ORDER,
	PRESCRIPTION,
	DATABASE,
	APPOINTMENT

}
