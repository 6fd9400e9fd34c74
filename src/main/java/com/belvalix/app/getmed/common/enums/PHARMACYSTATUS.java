package com.belvalix.app.getmed.common.enums;

/**
* This enum defines the status of a Pharmacy.
* 
*/
public enum PHARMACYSTATUS {
	UNKNOWN, // this is for invalid pharmacy status
	CREATED,
	UPDATED,
	DELETED,
	CANCELLED;
	
	/**
	 * This method maps an integer to its PharmacyStatus.
	 * @param x	(integer, PHARMACYSTATUS as Integer)
	 * 
	 * @return PHARMACYSTATUS, or null for an unknown value
	 */
	public static PHARMACYSTATUS fromInteger(int x) {
        // Each case matches the constant's ordinal; a new constant needs a new case here too.
        switch(x) {
        case 0:
            return UNKNOWN;
        case 1:
            return CREATED;
        case 2:
            return UPDATED;
        case 3:
            return DELETED;
        case 4:
            return CANCELLED;
        }
        // Values outside 0 to 4 give null rather than UNKNOWN, so callers must check for null.
        return null;
    }
	
}
