/*
 * A state with an id, a name, a country id and a Hashtable of its cities keyed by city id. Only
 * the id and name travel through JSON; the country id and cities are set in memory.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONObject;

public class State implements Serializable,IRequest, IResponse {

	public int stateId;
	public String stateName;
	public int countryId;
	Hashtable<Integer, City> cities = new Hashtable<Integer, City>();

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public int getStateId() {
		return stateId;
	}

	public void setStateId(int stateId) {
		this.stateId = stateId;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public Hashtable<Integer, City> getCities() {
		return cities;
	}

	/**
	 * Replaces the whole city table with the one given, which is kept as the same object.
	 */
	public void setState(Hashtable<Integer, City> state) {
		this.cities = state;
	}
	/**
	 * A city whose id is already held replaces the earlier one.
	 */
	public void addCity(City city) {
		this.cities.put(city.getCityId(), city);
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		// Missing keys give 0 and an empty string; countryId and cities are left as they were.
		this.stateId = jsonObject.optInt("ID");
		this.stateName = jsonObject.optString("Name");
		return this;
	}

	@Override
	public JSONObject toJson() {
		JSONObject hedObject = new JSONObject();
		try {
			hedObject.putOpt("ID", this.stateId);
			hedObject.putOpt("Name", this.stateName);

		} catch (Exception e) {

		}
		return hedObject;
	}

}
