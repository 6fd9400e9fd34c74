/*
 * Builds a request listing a rack's medicines. toJson walks the rack's Medicines map and puts each
 * medicine's JSON into a "Medicines" array next to the rack's "structureId". The structure must be
 * set first and must be a Rack.
 */
package com.belvalix.app.getmed.service.request;

import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.pharmacy.businessentity.Structure;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteMedicineFromRackRequest implements IRequest, IResponse {
	private Structure structure;

	// ~ [start] getter / setter
	/**
	 * @return the structure
	 */
	public Structure getStructure() {
		return structure;
	}

	/**
	 * @param structure the structure to set
	 */
	public void setStructure(Structure structure) {
		this.structure = structure;
	}
	// ~ [end] getter / setter

	@Override
	public JSONObject toJson() {
		JSONObject headObject = new JSONObject();
		JSONArray dataArray = new JSONArray();
		
		try {
			// A null structure or a non-Rack subtype throws here, and the catch then returns the
			// empty head object with neither key set.
			Rack rack = (Rack) structure;
			Medicines medicines = rack.getMedicines();
			Set<Integer> keys = medicines.keySet();
			// Medicines are written in the order of the map's key set. Keys are unboxed to int, so
			// a null key would throw.
			for (int key : keys) {
				Medicine medicine = medicines.get(key);
				dataArray.put(medicine.toJson());
			}
			headObject.put("Medicines", dataArray);
			// The id is put after the array, so a failure during the loop also leaves out
			// structureId.
			headObject.put("structureId", structure.getId());
			
		} catch (Exception e) {
		}
		return headObject;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		
		return null;
	}

}
