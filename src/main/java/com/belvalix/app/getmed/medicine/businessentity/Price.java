/*
 * Holds one price entry for a medicine: two IDs, company price and MRP as strings, a range and an
 * optional Currency. toJson writes these under camelCase keys and fromJson reads the same keys
 * back, so a Price survives a round trip through JSON. toObject and toXml return null.
 */
package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.common.Currency;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Price implements Serializable, IRequest, IResponse {
	
	private int priceId;
	private int medicineId;
	private String companyPrice;
	private String mrp;
	private String range;
	private Currency currency ;
	
	public int getPriceId() {
		return priceId;
	}
	
	public void setPriceId(int priceId) {
		this.priceId = priceId;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}
	
	public String getCompanyPrice() {
		return companyPrice;
	}

	public void setCompanyPrice(String companyPrice) {
		this.companyPrice = companyPrice;
	}
	
	public String getMrp() {
		return mrp;
	}

	public void setMrp(String mrp) {
		this.mrp = mrp;
	}
	
	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public IResponse toObject(String responseString) {
		return null;
	}

	public Element toXml(Document doc) {
		return null;
	}

	@Override
	public JSONObject toJson() {
		JSONObject hedObject = new JSONObject();
		try {
			hedObject.putOpt("medicineId", medicineId);
			hedObject.putOpt("priceId", priceId);
			hedObject.putOpt("companyPrice", companyPrice);
			hedObject.putOpt("mrp", mrp);
			hedObject.putOpt("range", range);
			// The guard avoids calling toJson on a null currency; without it the call would throw,
			// and the catch would return the object lacking only the currency.
			if(currency!= null){
				hedObject.putOpt("currency",currency.toJson());
			}
		} catch (Exception e) {
			// This should never occur
		}
		return hedObject;
	}

	@Override
	public Price fromJson(JSONObject jsonObject) {
		// Absent keys fall back to the library's defaults, so a missing medicineId or priceId
		// reads as 0.
		this.medicineId = jsonObject.optInt("medicineId");
		this.priceId = jsonObject.optInt("priceId");
		this.companyPrice = jsonObject.optString("companyPrice");
		this.mrp = jsonObject.optString("mrp");
		this.range =jsonObject.optString("range");
		// opt gives null when currency is absent, so Currency.fromJson receives null then; a
		// non-object value here fails the cast.
		JSONObject jsonCurrencyObj=(JSONObject) jsonObject.opt("currency");
		Currency currency=new Currency();
		this.currency =(Currency) currency.fromJson(jsonCurrencyObj);
		return this;
	}
	
	/**
	 * Getter method for the medicine id
	 * @return int medicine id
	 */
	public int getMedicineId() {
		return medicineId;
	}

	/**
	 * Setter method for the medicine id
	 * @param medicineId int medicine id
	 */
	public void setMedicineId(int medicineId) {
		this.medicineId = medicineId;
	}

}
