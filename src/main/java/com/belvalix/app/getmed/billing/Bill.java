/*
 * Carries a bill's customer details, date, total and item list. It is Serializable, so Serializer
 * can write and copy it as long as its items are serializable too.
 */
package com.belvalix.app.getmed.billing;

import java.io.Serializable;

/**
 * A customer's bill: who it is for, its date (epoch milliseconds as text), its total and its
 * items.
 */
public class Bill implements Serializable {

	/**
	 * Generated serial version
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String drName;
	private String phone;
	private String email;
	private String date;
	/**
	 * A boxed Float that stays null until set. It is not derived from billingItems here, so
	 * keeping it equal to the items' sum is up to the caller.
	 */
	private Float totalPrice;
	/**
	 * Created with the bill and has no setter, so callers add items to the object returned by
	 * getBillingItems and it is never replaced.
	 */
	private BillingItems billingItems = new BillingItems();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDrName() {
		return drName;
	}

	public void setDrName(String drName) {
		this.drName = drName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public BillingItems getBillingItems() {
		return billingItems;
	}
}
