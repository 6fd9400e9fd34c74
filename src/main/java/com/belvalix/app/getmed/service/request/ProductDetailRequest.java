/*
 * Describes one rack for a product-detail call: its id, an empty rack number, its name and its
 * medicines as a nested block. The no-argument constructor leaves the rack null until setRack is
 * called.
 */
package com.belvalix.app.getmed.service.request;

import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import org.json.JSONObject;

public class ProductDetailRequest implements IRequest, IResponse {

	private Rack rack;

	public ProductDetailRequest(){}

	public ProductDetailRequest(Rack rack){
		this.rack = rack;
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
	public JSONObject toJson() {
		JSONObject headObject = new JSONObject();
		try {
			// Keys are added one after another, so a throw partway through, such as from a null
			// rack or null medicines, returns only the keys already put.
			headObject.putOpt("structureId", rack.getId());
			headObject.putOpt("rackNo","");
			headObject.putOpt("rackName", rack.getRackName());
			headObject.put("Medicines", rack.getMedicines().toJson());

		} catch (Exception e) {
		}
		return headObject;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {

		return null;
	}	
}
