/*
 * Requests a pharmacy's racks with a search body keyed by the pharmacy id, with search criteria 0
 * and an empty search string.
 */
package com.belvalix.app.getmed.service.request;

import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPharmacyRacksRequest implements IRequest, IResponse  {

	private Pharmacy pharmacy;
	/**
	 * @return the pharmacy
	 */
	public Pharmacy getPharmacy() {
		return pharmacy;
	}

	/**
	 * @param pharmacy the pharmacy to set
	 */
	public void setPharmacy(Pharmacy pharmacy) {
		this.pharmacy = pharmacy;
	}

	@Override
	public JSONObject toJson() {

		JSONObject headObject = new JSONObject();

		try {
			// The pharmacy must be set first. Only JSONException is caught, so a null pharmacy
			// makes toJson throw NullPointerException.
			headObject.putOpt("ID", pharmacy.getPharmacyId());
			headObject.putOpt("SearchCriteria", 0);
			headObject.putOpt("SearchString","");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return headObject;
	}


	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		return null;
	}
}
