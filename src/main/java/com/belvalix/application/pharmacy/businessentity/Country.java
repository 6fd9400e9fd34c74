/*
 * Country is a country entity with id, name and code, plus a table of its states keyed by state
 * id. fromJson and toJson map the ID, Name and Code keys and do not carry the states table.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONObject;

public class Country implements Serializable, IRequest, IResponse {
	public int countryId;
	public String countryName;
	private String countryCode;
	/**
	 * Filled only by addState or setState; the JSON methods neither read nor write it.
	 */
	Hashtable<Integer, State> states = new Hashtable<Integer, State>();

	public int getCountryId() {
		return countryId;
	}
	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public Hashtable<Integer, State> getStates() {
		return states;
	}
	/**
	 * Replaces the whole table; states added earlier are dropped.
	 */
	public void setState(Hashtable<Integer, State> states) {
		this.states = states;
	}
	public void addState(State state) {
		// Keyed by state id, so a second state with the same id replaces the first.
		states.put(state.getStateId(), state);
	}
	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		// Missing keys do not throw: optInt gives 0 and optString gives an empty string.
		countryId = jsonObject.optInt("ID");
		countryName = jsonObject.optString("Name");
		countryCode = jsonObject.optString("Code");
		return this;

	}
	@Override
	public JSONObject toJson() {
		JSONObject hedObject = new JSONObject();
		try {
			// The int id is always written; putOpt skips a null name or code.
			hedObject.putOpt("ID", countryId);
			hedObject.putOpt("Name", countryName);
			hedObject.putOpt("Code", countryCode);
		} catch (Exception e) {
		}
		return hedObject;
	}
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

}
