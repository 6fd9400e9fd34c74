package com.belvalix.app.getmed.medicine.businessentity;

import java.io.Serializable;

/**
 * The ordered quantity of a medicine, kept as the text the user entered.
 */
public class MedicinePricingDetail implements Serializable {

	/**
	 * Not parsed or checked here, so it may be empty or non-numeric.
	 */
	private String qty;

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}
}
