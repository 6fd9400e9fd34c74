package com.belvalix.app.getmed.common.enums;

/**
* This enum shows different manner we try to follow to display medicines into pharmacy.
* <p><i>RACK, COMPANY, ATOZ, GRID, PERSONAL</i> are the ways  into which
* medicines can be arrange.
* 
*/
public enum PHARMACYBY {
	UNKNOWN, // this is for invalid pharmacy type
	RACK, // Rack wise sorting
	COMPANY, // Compant wise sorting
	ATOZ, // alphabetical order sorting
	GRID, //A table based structure sorting
	PERSONAL;

	/**
	 * This method maps an integer to its PharmacyBy type.
	 * @param x	(integer, PharmacyBy as Integer)
	 * 
	 * @return PHARMAYBY, or null for an unknown value
	 */
	public static PHARMACYBY fromInteger(int x) {
		// Each case matches the constant's ordinal, so a new constant needs a new case here too or
		// it maps to null.
		switch(x) {
		case 0:
			return UNKNOWN;
		case 1:
			return RACK;
		case 2:
			return COMPANY;
		case 3:
			return ATOZ;
		case 4:
			return GRID;
		case 5:
			return PERSONAL;
		}
		// Values outside 0 to 5, negatives included, give null rather than UNKNOWN, so callers
		// must check for null.
		return null;
	}
}
