/*
 * Countries is a map from country id to Country, sorted by id. toObject fills it from a JSON array
 * of country objects.
 */
package com.belvalix.application.pharmacy.businessentity;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Countries extends TreeMap<Integer, Country> {
	/**
	 * This instance can be replaced by setInstance but is not read by any method shown here.
	 */
	static Countries countries = new Countries();

	public static void setInstance(Countries countries) {
		Countries.countries = countries;
	}

	/**
	 * Reads the nested array at index 0 when there is one, otherwise the whole input, and repeats
	 * this once per input element. Puts keyed by the same id overwrite, so the repeats leave the
	 * same entries.
	 */
	public Countries toObject(JSONArray responceData) {
		try {
			for (int counter = 0; counter < responceData.length(); counter++) {
				JSONArray medicineList = responceData.optJSONArray(0);
				if (medicineList == null)
					medicineList = responceData;
				if (medicineList != null) {
					JSONObject medicineObj;
					for (int counterDoctors = 0; counterDoctors < medicineList
							.length(); counterDoctors++) {
						medicineObj = (JSONObject) medicineList
								.get(counterDoctors);
						Country country = new Country();
						// fromJson returns this, so the reassignment keeps the same object.
						country = (Country) country.fromJson(medicineObj);
						this.put(country.getCountryId(), country);
					}
				}
			}
			return this;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

}
