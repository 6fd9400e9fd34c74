/*
 * Builds a delete request that carries only the id of the rack, under "structureId".
 */
package com.belvalix.app.getmed.service.request;

import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import org.json.JSONObject;

public class DeleteRackRequest implements IRequest, IResponse {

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

		JSONObject headObject = new JSONObject();
		try {
			// putOpt leaves the key out when the id is null, and a null rack throws into the
			// catch, so both cases return an empty object.
			headObject.putOpt("structureId", rack.getId());
		} catch (Exception e) {
		}
		return headObject;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {

		return null;
	}
}
