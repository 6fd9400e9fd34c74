/*
 * Builds an add-rack request by attaching the given rack to the pharmacy and sending the whole
 * pharmacy as JSON. The rack goes into a fresh Racks map keyed by its id, and that map is passed
 * to pharmacy.setRacks.
 */
package com.belvalix.app.getmed.service.request;

import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.pharmacy.businessentity.Racks;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import org.json.JSONObject;

public class AddRackRequest extends Rack implements IRequest, IResponse {

	private static final long serialVersionUID = 1L;
	
	private Racks racks = new Racks();
	private Pharmacy pharmacy;
	private Rack rack;
	
	public AddRackRequest(Pharmacy pharmacy, Rack rack){
		this.pharmacy = pharmacy;
		this.rack = rack;

		// Both constructor arguments must be non-null: rack.getId() and pharmacy.setRacks are
		// called with no check.
		racks.put(rack.getId(),rack);
		this.pharmacy.setRacks(racks);
	}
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
	public IResponse fromJson(JSONObject jsonObject) {

		return null;
	}

	@Override
	public JSONObject toJson() {
		// setRack changes only the field, while the pharmacy still holds the rack given to the
		// constructor, so this output does not follow setRack.
		return pharmacy.toJson();
	}
}
