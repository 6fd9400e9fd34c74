/*
 * Collects Container objects in a TreeMap keyed by integer ID, so toJson emits them in ascending
 * ID order. fromJson accepts either a flat array of container objects or an array whose first
 * element is that array. It fills this map in place and returns this same instance.
 */
package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Containers extends TreeMap<Integer, Container> implements Serializable, IResponse {

	private static final long serialVersionUID = 1L;


	
	
	public JSONArray toJson()
	{
	JSONArray dataArray = new JSONArray();
	
	for (int key : keySet()) {
		 Container container = get(key);
		 dataArray.put(container.toJson());
	}
	
	return dataArray;
	}
	
	
	public Containers fromJson(JSONArray responceData) {
		
		try {
			for (int counter = 0; counter < responceData.length(); counter++) {
				
				// A nested array at index 0 is used as the list; otherwise the outer array itself
				// holds the container objects.
				JSONArray medicineList = responceData.optJSONArray(0);
				if (medicineList == null) {
					medicineList = responceData;
				}
				
				// The list is skipped when it is empty or its first entry is JSON null, since
				// isNull is true in both cases.
				if (medicineList != null && !medicineList.isNull(0)) {
					for (int counterDoctors = 0; counterDoctors < medicineList.length(); counterDoctors++) {
						JSONObject medicineObj = (JSONObject) medicineList.get(counterDoctors);
						
						Container container = new Container();
						container = (Container) container.fromJson(medicineObj);
						put(container.getId(),container);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return this;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		
		return null;
	}

	
}
