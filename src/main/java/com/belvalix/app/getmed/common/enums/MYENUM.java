package com.belvalix.app.getmed.common.enums;

/**
* Holder for the medicine search criteria enum.
*
*/
public class MYENUM {

	/**
	 * Constant order fixes each ordinal; ALL holds ordinal 0.
	 */
	public enum SEARCHCRITERIA {
		ALL,
		INGREDIENTS,
		COMPANY,
		MEDICINE,
		MULTISEARCH,
		FAVRATIES,
		ATOZ,
		ONTEXTCHANGE,
		ALTERNATE
	}
}
