/*
 * Collects Form objects in a TreeMap keyed by form ID, so toJson lists them in ascending ID order.
 * toObject adds to this map in place and returns it. It reads either a flat array of form objects
 * or an array whose first element holds them.
 */
package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Forms extends TreeMap<Integer, Form> implements Serializable, IResponse {

	private static final long serialVersionUID = 1L;


	public JSONArray toJson()
	{
	JSONArray dataArray = new JSONArray();
	
	for (int key : keySet()) {
		 Form container = get(key);
		 dataArray.put(container.toJson());
	}
	
	return dataArray;
	}
	
	


	public Forms toObject(JSONArray responceData) {

		try {
			for (int counter = 0; counter < responceData.length(); counter++) {

				JSONArray medicineList = responceData.optJSONArray(0);
				if (medicineList == null) {
					medicineList = responceData;
				}

				if (medicineList != null) {
					for (int counterDoctors = 0; counterDoctors < medicineList.length(); counterDoctors++) {
						JSONObject medicineObj = (JSONObject) medicineList.get(counterDoctors);

						Form form = new Form();
						form = (Form) form.fromJson(medicineObj);
						// Forms whose JSON lacked "ID" all get key 0 from optInt, so each one
						// replaces the one before.
						put(form.getFormId(), form);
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
