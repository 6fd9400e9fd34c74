/*
 * Searches shortages by sending the shortage's pharmacy id as "id" and its date as "ShortageDate".
 */
package com.belvalix.app.getmed.service.request;

import com.belvalix.application.pharmacy.businessentity.Shortage;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchShortageMedicineRequest implements IRequest, IResponse {
	private Shortage shortage;
	

	@Override
	public JSONObject toJson() {

		JSONObject hedObject = new JSONObject();
		try {
			// The shortage must be set first, because only JSONException is caught and a null
			// shortage throws NullPointerException out of toJson. putOpt drops either key whose
			// value is null.
			hedObject.putOpt("id", shortage.getPharmacyId());
			hedObject.putOpt("ShortageDate", shortage.getDate());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return hedObject;
	}

	/**
	 * @return the shortage
	 */
	public Shortage getShortage() {
		return shortage;
	}

	/**
	 * @param shortage the shortage to set
	 */
	public void setShortage(Shortage shortage) {
		this.shortage = shortage;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		return null;
	}

}
