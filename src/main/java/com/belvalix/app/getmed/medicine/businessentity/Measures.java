/*
 * Collects Measure objects in a TreeMap keyed by integer ID, so toJson writes them in ascending ID
 * order. fromJson fills this map in place from either a flat array of measure objects or an array
 * whose first element is that array. It returns this same instance.
 */
package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Measures extends TreeMap<Integer, Measure> implements Serializable, IResponse {

	private static final long serialVersionUID = 1L;


	
	
	public JSONArray toJson()
	{
	JSONArray dataArray = new JSONArray();
	
	for (int key : keySet()) {
		 Measure measure = get(key);
		 dataArray.put(measure.toJson());
	}
	
	return dataArray;
	}
	
	
	public Measures fromJson(JSONArray responceData) {
		
		try {
			for (int counter = 0; counter < responceData.length(); counter++) {
				
				JSONArray medicineList = responceData.optJSONArray(0);
				if (medicineList == null) {
					medicineList = responceData;
				}
				
				// An empty list, or one whose first entry is JSON null, is skipped, because isNull
				// is also true for an index past the end.
				if (medicineList != null && !medicineList.isNull(0)) {
					for (int counterDoctors = 0; counterDoctors < medicineList.length(); counterDoctors++) {
						JSONObject medicineObj = (JSONObject) medicineList.get(counterDoctors);
						
						Measure measure = new Measure();
						measure = (Measure) measure.fromJson(medicineObj);
						put(measure.getId(),measure);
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
