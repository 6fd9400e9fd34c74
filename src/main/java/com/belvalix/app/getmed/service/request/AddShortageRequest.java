/*
 * Sends a shortage as a request whose body is exactly the shortage's own JSON.
 */
package com.belvalix.app.getmed.service.request;

import com.belvalix.application.pharmacy.businessentity.Shortage;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import org.json.JSONObject;

public class AddShortageRequest implements IRequest, IResponse {

	private Shortage shortage;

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
	public JSONObject toJson() {
		// setShortage must be called first, because nothing catches here and a missing shortage
		// throws NullPointerException.
		return shortage.toJson();
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		
		return null;
	}
}
