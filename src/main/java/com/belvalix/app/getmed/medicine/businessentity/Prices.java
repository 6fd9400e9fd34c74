/*
 * Holds Price objects keyed by price ID in a Hashtable, so iteration order is not fixed. fromJson
 * reads the array under a Prices key; toObject reads a flat array of price objects or an array
 * whose first element is that array; toJson writes every stored price.
 */
package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Prices extends Hashtable<Integer, Price> implements Serializable,
		IResponse {

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		try {
			// A null object or missing key leaves the map unchanged; has guards getJSONArray,
			// which throws on an absent key.
			if (jsonObject != null && jsonObject.has("Prices")) {
				JSONArray ingredientsList = jsonObject.getJSONArray("Prices");

				for (int counter = 0; counter < ingredientsList.length(); counter++) {
					Price price = new Price();
					JSONObject ObjectIngredient = (JSONObject) ingredientsList.get(counter);
					price=price.fromJson(ObjectIngredient);
					// Prices with the same priceId, including several lacking one and so reading
					// 0, collapse to one entry, the last read.
					put(price.getPriceId(), price);
				}
			}
		} catch (JSONException e) {
			// A JSONException stops the loop partway; prices already added remain in the map.
			e.printStackTrace();
		}
		
		return this;
	}
	
	public JSONArray toJson() {
		JSONArray dataArray = new JSONArray();
		Set<Integer> keys = this.keySet();
		for(int key:keys){
			Price price = this.get(key);
			dataArray.put(price.toJson());
		}
		return dataArray;
	}

	public Prices toObject(JSONArray responceData) {
		try {
			for (int counter = 0; counter < responceData.length(); counter++) {
				JSONArray medicineList = responceData.optJSONArray(0);
				if (medicineList == null) {
					medicineList = responceData;
				}
				if (medicineList != null) {
					for (int counterDoctors = 0; counterDoctors < medicineList.length(); counterDoctors++) {
						JSONObject medicineObj = (JSONObject) medicineList.get(counterDoctors);
						Price price = new Price();
						price = price.fromJson(medicineObj);
						put(price.getPriceId(), price);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
