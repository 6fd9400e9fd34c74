/*
 * Keeps a pharmacy's structures in a TreeMap ordered by integer id, and converts them to a JSON
 * array of racks and back from nested arrays. Only toJsonArray and toObject(JSONArray) do work;
 * the other conversion methods return null, and Pharmacy.toJson uses toJsonArray.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Racks extends TreeMap<Integer, Structure>  implements Serializable, IRequest, IResponse{

	private static final long serialVersionUID = 1L;

	public static String xml(){
		return null;
	}
	
	public IResponse toObject(String responceText) {
		return null;
	}
	
	public JSONArray toJsonArray(){
		
		// Keys come out in ascending order, so ids 5, 2 and 9 give rack objects in the order 2, 5,
		// 9; every value must be a Rack or the cast throws.
		JSONArray dataArray = new JSONArray();
		
		Set<Integer> keys = keySet();
		for (int key : keys) {
			
			Rack rack = (Rack) get(key);
			JSONObject jsonRack = rack.toJson();
			dataArray.put(jsonRack);
		}

	
		return dataArray;
		
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		return null;
	}
	
	/**
	 * Each inner array of the outer array is read in turn, and its racks are put by id.
	 */
	public Racks toObject(JSONArray responceData) {
		// Builds a new Racks rather than filling this one. An outer element that is not an array
		// is printed and skipped, and a rack whose id was already read replaces the earlier one:
		// [[id 3, id 5], [id 3]] yields ids 3 and 5, with 3 taken from the second array.
		JSONObject rackObj;
		Racks structures = new Racks();
		JSONArray rackList = null;
		for (int counter = 0; counter < responceData.length(); counter++) {
			try {
				rackList = responceData.getJSONArray(counter);

				for (int counterStructures = 0; counterStructures < rackList.length(); counterStructures++) {
					rackObj = (JSONObject) rackList.get(counterStructures);
					Rack rack = new Rack();
					rack = (Rack) rack.fromJson(rackObj);
					structures.put(rack.getId(), rack);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return structures;
	}

	
	@Override
	public JSONObject toJson() {
		return null;
	}
}
