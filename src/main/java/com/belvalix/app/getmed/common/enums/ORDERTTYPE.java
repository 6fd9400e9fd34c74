package com.belvalix.app.getmed.common.enums;

/**
* This enum decides whether Order is Sales or Purchase.
*
*/
public enum ORDERTTYPE {
	/**
	 * Constant order fixes each ordinal; UNKNOWN is 0, PURCHASE 1, SALE 2.
	 */
	UNKNOWN,
	PURCHASE,
    SALE


}
