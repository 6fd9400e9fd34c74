/*
 * Dosage form value with an integer ID, a name and a plural name, mapped to and from the JSON keys
 * "ID", "Name" and "Plural".
 */
package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Form implements Serializable, IRequest, IResponse {
	private int formId;
	private String formName;
	private String formPluralName;

	public String getForm() {
		return formName;
	}

	public void setForm(String form) {
		this.formName = form;
	}

	public int getFormId() {
		return formId;
	}

	public void setFormId(int formId) {
		this.formId = formId;
	}

	public String getFormPluralName() {
		return formPluralName;
	}

	public void setFormPluralName(String formPluralName) {
		this.formPluralName = formPluralName;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		// A null object leaves every field as it was. Otherwise missing keys give 0 for the ID and
		// an empty string for each name, through optInt and optString.
		if (jsonObject != null) {
			this.formId = jsonObject.optInt("ID");
			this.formName = jsonObject.optString("Name");
			this.formPluralName = jsonObject.optString("Plural");
		}
		return this;
	}

	@Override
	public JSONObject toJson() {

		JSONObject headObject = new JSONObject();

		try {

			// putOpt omits a key whose value is null, so an unset name or plural name is left out,
			// while the int ID is always written.
			headObject.putOpt("ID", formId);
			headObject.putOpt("Name", formName);
			headObject.putOpt("Plural", formPluralName);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return headObject;
	}
}
