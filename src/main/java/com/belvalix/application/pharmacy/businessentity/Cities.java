/*
 * Cities is a map from city id to City, kept sorted by id, with one shared static instance.
 * toObject fills it from a JSON array of city objects.
 */
package com.belvalix.application.pharmacy.businessentity;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Cities extends TreeMap<Integer, City> {
	/**
	 * Created eagerly, so getInstance only builds a new map after setInstance(null).
	 */
	static Cities cities = new Cities();

	public static Cities getInstance() {
		if (cities == null)
			cities = new Cities();
		return cities;
	}

	public static void setInstance(Cities cities) {
		Cities.cities = cities;
	}

	/**
	 * When the first element is an array, that inner array is read; otherwise the whole input is.
	 * The outer loop runs once per input element and repeats the same pass. For [a, b] both cities
	 * are put twice, and the second put replaces the first under the same id. An empty input
	 * returns this unchanged, and an element that is not an object throws ClassCastException.
	 */
	public Cities toObject(JSONArray responceData) {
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
						City city = new City();
						city.fromJson(medicineObj);
						this.put(city.getCityId(), city);
					}
				}
			}
			return this;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Returns null; no XML form is built.
	 */
	public Element toXml(Document doc) {
		return null;
	}
}
