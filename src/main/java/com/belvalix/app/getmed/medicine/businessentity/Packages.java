/*
 * Holds Container objects keyed by container ID, iterated in ascending key order because the map
 * is a TreeMap. toJson writes each container into a JSONArray in that order; fromJson(JSONArray)
 * fills the map, and the JSONObject overload returns null.
 */
package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Packages extends TreeMap<Integer, Container> implements Serializable, IResponse {

	private static final long serialVersionUID = 1L;

	public JSONArray toJson() {
		JSONArray dataArray = new JSONArray();
		Set<Integer> keys = this.keySet();
		for (int key : keys) {
			Container container = this.get(key);
			dataArray.put(container.toJson());
		}
		return dataArray;
	}

	public Packages fromJson(JSONArray responceData) {
		try {
			for (int counter = 0; counter < responceData.length(); counter++) {
				// If the first element is itself an array, only that nested array is read;
				// otherwise the top-level array holds the container objects.
				JSONArray medicineList = responceData.optJSONArray(0);
				if (medicineList == null) {
					medicineList = responceData;
				}
				if (medicineList != null) {
					for (int counterDoctors = 0; counterDoctors < medicineList.length(); counterDoctors++) {
						JSONObject medicineObj = (JSONObject) medicineList.get(counterDoctors);
						Container container = new Container();
						container = (Container) container.fromJson(medicineObj);
						// Containers sharing an ID replace one another, so the last one read for
						// an ID is kept.
						put(container.getId(), container);
					}
				}
			}
		} catch (JSONException e) {
			// A JSONException ends parsing, but containers already put stay, so a partial map can
			// be returned.
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		return null;
	}
}
