/*
 * Searches a rack's medicines by sending only the rack id, under the lowercase key "id".
 */
package com.belvalix.app.getmed.service.request;

import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRackMedicineRequest implements IRequest, IResponse {

	private Rack rack;
	/**
	 * @return the rack
	 */
	public Rack getRack() {
		return rack;
	}

	/**
	 * @param rack the rack to set
	 */
	public void setRack(Rack rack) {
		this.rack = rack;
	}

	@Override
	public JSONObject toJson() {
		JSONObject hedObject = new JSONObject();
		try {
			// The rack must be set before toJson, because only JSONException is caught and a
			// NullPointerException escapes. A null id is left out by putOpt.
			hedObject.putOpt("id", rack.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return hedObject;
	}


	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		return null;
	}
}
