/*
 * A Medicines map whose values are ShortageItem objects keyed by id, converted to a JSON array and
 * filled in place from a response array.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortageItems extends Medicines  implements Serializable, IResponse{

	@Override
	public JSONArray toJson() {
		// Every value must be a ShortageItem or the cast throws; items come out in ascending key
		// order.
		JSONArray dataArray = new JSONArray();
		
		Set<Integer> keys = this.keySet();
		for (int key : keys) {
			
			ShortageItem shortageItem = (ShortageItem) get(key);
			JSONObject jsonShortageItem = shortageItem.toJson();
			dataArray.put(jsonShortageItem);
		}
		
		return dataArray;
		
	}
	
	
	@Override
	public ShortageItems toObject(JSONArray responceData) {
		JSONArray doctorList;
		JSONObject doctorObj; 
		// Each outer pass reads element 0 if it is an array, otherwise the whole array, and puts
		// each item into this map by id. Repeat passes overwrite the same keys, so a flat array of
		// items with ids 4 and 9 runs two passes and still ends with two entries.
		try {

			for (int counter = 0; counter < responceData.length(); counter++) {
				doctorList = responceData.optJSONArray(0);
				
				if(doctorList == null){
					doctorList = responceData;
				}

				if(doctorList != null){

					for (int counterDoctors = 0; counterDoctors < doctorList.length(); counterDoctors++) {

						doctorObj = (JSONObject) doctorList.get(counterDoctors);
						ShortageItem shortageItem = new ShortageItem();
						shortageItem = (ShortageItem) shortageItem.fromJson(doctorObj);
						this.put(shortageItem.getId(), shortageItem);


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
		// Returns null; items are read only through toObject.
		return null;
	}

}
