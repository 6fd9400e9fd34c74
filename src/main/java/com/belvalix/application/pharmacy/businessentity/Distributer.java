/*
 * Distributer is a distributor record that a pharmacy uses: id, name, contact details, address,
 * pharmacy id and category, all as strings. mydate holds a formatted date-time. The request and
 * response methods return null, so this class has no JSON or XML form.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Distributer implements Serializable, IRequest, IResponse {
	public String distributerid;
	public String distributername;
	public String distributeremail;
	public String distributerphoneno;
	public String distributeraddress;
	public String pharmacyid;
	public String catagory;
	/**
	 * Set when the object is built, formatted with the default locale's date-time style. It stays
	 * text, so the format follows the locale of the device that created it.
	 */
	public String mydate = DateFormat.getDateTimeInstance().format(
			Calendar.getInstance().getTime());

	/**
	 * Returns the value passed in.
	 */
	public String setDate(String mydate) {
		this.mydate = mydate;
		return mydate;
	}

	public String getDate() {
		return mydate;
	}

	public String getDistributerId() {
		return distributerid;
	}

	public void setDistributerId(String distributerid) {
		this.distributerid = distributerid;
	}

	public String getCatagory() {
		return catagory;
	}

	public void setCatagory(String catagory) {
		this.catagory = catagory;
	}

	public String getPharmacyId() {
		return pharmacyid;
	}

	public void setPharmacyId(String pharmacyid) {
		this.pharmacyid = pharmacyid;
	}

	public String getDistributerName() {
		return distributername;
	}

	public void setDistributerName(String distributername) {
		this.distributername = distributername;
	}

	public String getDistributerEmail() {
		return distributeremail;
	}

	public void setDistributerEmail(String distributeremail) {
		this.distributeremail = distributeremail;
	}

	public String getDistributerPhoneNo() {
		return distributerphoneno;
	}

	public void setDistributerPhoneNo(String distributerphoneno) {
		this.distributerphoneno = distributerphoneno;
	}

	public String getDistributerAddress() {
		return distributeraddress;
	}

	public void setDistributerAddress(String distributeraddress) {
		this.distributeraddress = distributeraddress;
	}

	/**
	 * Returns null; callers get no parsed object.
	 */
	public IResponse toObject(String responseString) {
		return null;
	}

	/**
	 * Returns null; no XML element is produced.
	 */
	public Element toXml(Document doc) {
		return null;
	}
	/**
	 * Returns null; no JSON is produced.
	 */
	@Override
	public JSONObject toJson() {
		return null;
	}
	/**
	 * Returns null and leaves this object unchanged.
	 */
	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		return null;
	}
}
