package com.belvalix.application.common;

import com.belvalix.app.getmed.medicine.businessentity.Code;
import com.belvalix.application.service.redclient.IResponse;

import org.json.JSONObject;

/**
 * A currency: a Code (JSON keys "ID", "Name", "Code") with its symbol, key "Symbol".
 */
public class Currency extends Code {

	private static final long serialVersionUID = 1L;
	private String symbol;

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/**
	 * A null object (the key was absent) leaves the fields unchanged.
	 */
	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		// The Code fields are read first; symbol, like them, is read only from a non-null object.
		super.fromJson(jsonObject);
		if (jsonObject != null) {
			this.symbol = jsonObject.optString("Symbol");
		}
		return this;
	}

	@Override
	public JSONObject toJson() {
		// Builds on the Code object, so "Symbol" sits beside its keys and is left out when null.
		JSONObject hedObject = super.toJson();
		try {
			hedObject.putOpt("Symbol", this.symbol);
		} catch (Exception e) {

		}
		return hedObject;
	}
}
