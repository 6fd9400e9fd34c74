package com.belvalix.app.getmed.common.enums;

/**
* This enum holds list of notification types.
* <p><i>ALL, PHARMACY, ORDER, MEDICINE, APPOINTMENT, DOCTOR, DONOR</i> are the titles used to set 
* while displaying notifications and used to filtration.
*/
public enum SORTNOTIFICATION {
    /**
     * This enum has no UNKNOWN constant, so ALL holds ordinal 0.
     */
    ALL,
    PHARMACY,
    ORDER,
    MEDICINE,
    APPOINTMENT,
    DOCTOR,
    DONOR


}
