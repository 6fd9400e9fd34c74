/*
 * Declares the navigation flow constants, with no fields or methods of their own. UNKNOWN and NONE
 * come first, ahead of the specific flows.
 */
package com.belvalix.app.getmed.common.enums;

/**
* This enum represents the navigation flows of the app.
*/
public enum NAVIGATIONFLOWTYPE {
	UNKNOWN,
	NONE,
	
	BY_MEDICINE,
	BY_CHEMIST,
	ORDER_BY_PRESCRIPTION,
	CREATE_PHARMACY,
	UPDATE_PHARMACY,
	
	BY_MANAGE_FLOW_SEARCH_IN_PHARMACY,
	PLACE_AN_ORDER,
	SEARCH_IN_PHARMACY,
	QUICK_ORDER,
	QUICK_ORDER_WHEN_NO_PHARMACY,
	SHORTAGE_MEDICINE,
	ORDER_BY_SHORTAGES,
	SHOW_PHARMACIES,
	HOSPITAL,
	LABORATORIES,
	PRESCRIPTION_BY_DOCTOR,
	VIEW_PHARMACY,
	
	/**
	 * Three pharmacy-creation variants, one each for rack, order and company.
	 */
	CREATE_PHARMACY_BY_RACK,
	CREATE_PHARMACY_BY_ORDER,
	CREATE_PHARMACY_BYCOMPANY,
	
	BY_PATIENT,
	CREATE_PRESCRIPTION,
	
	CREATE_APPOINTMENT_BY_DOCTOR,
	CREATE_APPOINTMENT_BY_PATIENT
}
