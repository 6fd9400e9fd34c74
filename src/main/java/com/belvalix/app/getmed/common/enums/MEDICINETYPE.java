package com.belvalix.app.getmed.common.enums;

/**
* This enum keeps range of Medicine-Type we can use throughout the app.
*
*/
public enum MEDICINETYPE {
	/**
	 * This enum has no UNKNOWN constant, so ALLOPATHIC holds ordinal 0.
	 */
	ALLOPATHIC, //Chemical drugs
	AYURVEDIC, // Herbel medicine
	HOMEOPATHIC, // Homeopathic medicine
	COSMETICS,
	OTHER
	}
