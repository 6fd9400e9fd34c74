package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a collection of medicine object objects.
 * 
 * <br/><b>NOTE:</b> This class is extends from TreeMap since all the
 * objects of this type are put into this collection along with their ID
 * to make their lookup fast first medicine ID. Also, if we require
 * ascending order in iteration this mechanism proves to be useful.
 * 
 * @see Medicine
 * @see IRequest
 * @see IResponse
 */
public class Medicines extends TreeMap<Integer, Medicine> implements Serializable,IResponse{

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		// Always returns null; use toObject(JSONArray) to populate this collection.
		return null;
	}
	
	/**
	 * This method will take an object of this type and build the JSON array
	 * which can be used to send the medicines collection to the API in order
	 * to update or add.
	 * @return JSONArray building the medicines collection
	 */
	public JSONArray toJson() {
		JSONArray dataArray = new JSONArray();
		Set<Integer> keys = this.keySet();
		for(int key:keys){
			Medicine medicine = this.get(key);
			dataArray.put(medicine.toJson());
		}
		return dataArray;
	}
	/**
	 * Populates this collection from a JSONArray of medicines, keyed
	 * by medicine ID.
	 * @param responceData JSONArray (or an array wrapping one) of medicines
	 * @return this collection
	 */
	public Medicines toObject(JSONArray responceData) {
		try {
			// The outer loop reparses the same list once per element of responceData, re-putting
			// the same keys; the map result is unchanged but the work repeats.
			for (int counter = 0; counter < responceData.length(); counter++) {
				// The first element being an array means the response is wrapped; otherwise
				// responceData itself is the list.
				JSONArray medicineList = responceData.optJSONArray(0);
				if (medicineList == null) {
					medicineList = responceData;
				}
				if (medicineList != null) {
					for (int counterDoctors = 0; counterDoctors < medicineList.length(); counterDoctors++) {
						// get throws JSONException on a bad index, and the cast fails on
						// non-object entries; the catch below handles only the first, leaving
						// entries parsed so far in place.
						JSONObject medicineObj = (JSONObject) medicineList
								.get(counterDoctors);
						Medicine medicine = new Medicine();
						medicine = (Medicine) medicine.fromJson(medicineObj);
						// Keyed by medicine ID, so duplicate IDs keep only the last one.
						put(medicine.getId(), medicine);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
