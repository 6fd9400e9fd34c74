package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A city of a state; only ID and Name are sent in JSON.
 */
public class City implements Serializable,IRequest, IResponse {

	public int cityId;
	public String cityName;
	public int stateId;

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setStateId(int stateId) {
		this.stateId = stateId;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		// stateId is not read here, so it keeps its previous value.
		this.cityId = jsonObject.optInt("ID");
		this.cityName = jsonObject.optString("Name");
		return this;
	}

	@Override
	public JSONObject toJson() {
		JSONObject hedObject = new JSONObject();
		try {
			// cityId is a primitive, so "ID" is always written, 0 when unset; a null cityName is
			// left out.
			hedObject.putOpt("ID", this.cityId);
			hedObject.putOpt("Name", this.cityName);

		} catch (Exception e) {

		}
		return hedObject;
	}

}
