/*
 * Collects shortages from a response into a TreeMap, and keeps one static shortage under edit that
 * is shared by every caller of its static accessors.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shortages extends TreeMap<Integer, Shortage>  implements Serializable, IRequest, IResponse{

	private static final long serialVersionUID = 1L;
	private static Shortage editableShortage;

	public IResponse toObject(JSONArray responceData) {
		JSONArray shortageList;
		try {

			// Only element 0 is read, as an array of shortage objects. Keys are list positions,
			// not shortage ids, so three shortages get keys 0, 1 and 2, and a later call
			// overwrites from key 0 onward. An empty or non-array first element is printed and
			// leaves the map as it was.
			shortageList = responceData.getJSONArray(0);
			
			if (shortageList != null) {
				JSONObject shortageObj;
				for (int counterShortages = 0; counterShortages < shortageList
						.length(); counterShortages++) {
					shortageObj = (JSONObject) shortageList.get(counterShortages);
					Shortage shortage = new Shortage();
					this.put(counterShortages,
							(Shortage) shortage.fromJson(shortageObj));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		return null;
	}

	public static Shortage getEditableShortage() {
		return editableShortage;
	}

	public static void setEditableShortage(Shortage editableShortage) {
		Shortages.editableShortage = editableShortage;
	}
}
