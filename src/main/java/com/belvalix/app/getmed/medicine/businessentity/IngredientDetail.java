package com.belvalix.app.getmed.medicine.businessentity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The texts (HTML allowed) shown for one ingredient. Read from the GetIngredientDetail response,
 * keys "Precautions", "Dosage", "Indications", "AdverseEffect", "Intractions".
 */
public class IngredientDetail implements Serializable {

	/**
	 * No setters; toObject is the only writer, and the getters return null until it finds an
	 * object.
	 */
	private String precautions;
	private String dosage;
	private String indications;
	private String adverseEffect;
	private String intractions;

	public String getPrecautions() {
		return precautions;
	}

	public String getDosage() {
		return dosage;
	}

	public String getIndications() {
		return indications;
	}

	public String getAdverseEffect() {
		return adverseEffect;
	}

	public String getIntractions() {
		return intractions;
	}

	/**
	 * Reads the first object of the response data, which may also come wrapped once more in an
	 * array. Missing keys give ""; with no object at all the fields stay null.
	 */
	public IngredientDetail toObject(JSONArray responseData) {
		// Both reads look at index 0: an object there makes optJSONArray null, an array makes
		// optJSONObject null. responseData itself must not be null.
		JSONObject detailObj = responseData.optJSONObject(0);
		JSONArray detailList = responseData.optJSONArray(0);
		if (detailObj == null && detailList != null) {
			detailObj = detailList.optJSONObject(0);
		}
		if (detailObj != null) {
			this.precautions = detailObj.optString("Precautions");
			this.dosage = detailObj.optString("Dosage");
			this.indications = detailObj.optString("Indications");
			this.adverseEffect = detailObj.optString("AdverseEffect");
			this.intractions = detailObj.optString("Intractions");
		}
		return this;
	}
}
