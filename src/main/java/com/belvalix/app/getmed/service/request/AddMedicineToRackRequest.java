/*
 * Wraps a rack as a request body. The constructor casts the given structure to Rack, and toJson
 * returns that rack's own JSON.
 */
package com.belvalix.app.getmed.service.request;

import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.pharmacy.businessentity.Structure;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import org.json.JSONObject;

public class AddMedicineToRackRequest implements IRequest, IResponse {
	
	private Rack rack;
	
	public AddMedicineToRackRequest(Structure structure){
		// The argument must be a Rack at runtime, since any other Structure subtype throws
		// ClassCastException here; null passes through the cast.
		this.rack = (Rack)structure;
	}
	
	
	/**
	 * @return the structure
	 */
	public Rack getStructure() {
		return rack;
	}

	/**
	 * @param rack the structure to set
	 */
	public void setStructure(Rack rack) {
		this.rack = rack;
	}

	@Override
	public JSONObject toJson() {
		JSONObject headObject = new JSONObject();
		try {
			// With a null rack, or when rack.toJson throws, the empty object created above is
			// returned instead.
			if(rack != null)
				headObject = rack.toJson();
			
		} catch (Exception e) {
		}

		return headObject;
	}


	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		return null;
	}
}
