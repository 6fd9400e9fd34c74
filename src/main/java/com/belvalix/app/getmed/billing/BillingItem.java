package com.belvalix.app.getmed.billing;

import com.belvalix.app.getmed.medicine.businessentity.Medicine;

import java.io.Serializable;

/**
 * One line of a bill: a medicine and the price of all its units (quantity x MRP).
 */
public class BillingItem implements Serializable {

	/**
	 * Generated serial version
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private Medicine medicine;
	/**
	 * Quantity times MRP, e.g. 3 units at 12.50 give 37.50; it is stored as set, not recomputed
	 * when the medicine changes.
	 */
	private float totalItemsPrice;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Medicine getMedicine() {
		return medicine;
	}

	public void setMedicine(Medicine medicine) {
		this.medicine = medicine;
	}

	public float getTotalItemsPrice() {
		return totalItemsPrice;
	}

	public void setTotalItemsPrice(float totalItemsPrice) {
		this.totalItemsPrice = totalItemsPrice;
	}
}
