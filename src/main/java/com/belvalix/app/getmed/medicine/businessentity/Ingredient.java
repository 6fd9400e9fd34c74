/*
 * Ingredient of a medicine, read from a JSON object whose nested "StrengthForm" and
 * "StrengthQuantity" objects are reduced to plain name strings. toJson writes back only the
 * ingredient ID and name. It adds the strength form as a nested Form object only when one was
 * given through setStrengthForm. The display order and the strength strings filled by fromJson are
 * not written.
 */
package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Ingredient implements Serializable, IRequest, IResponse {

	private String displayorder;
	private String strengthform;
	private String strengthquantity;
	private String ingredientid;
	private String name;
	private IngredientDetail ingredientDetail;
	/**
	 * Set only through setStrengthForm; fromJson never fills it, so it stays null unless a caller
	 * sets it.
	 */
	private Form  strengthForm = null;
	
	public String getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}

	public String getStrengthform() {
		return strengthform;
	}

	public void setStrengthform(String strengthform) {
		this.strengthform = strengthform;
	}

	public String getStrengthquantity() {
		return strengthquantity;
	}

	public void setStrengthquantity(String strengthquantity) {
		this.strengthquantity = strengthquantity;
	}

	public String getIngid() {
		return ingredientid;
	}

	public void setIngid(String ingredientid) {
		this.ingredientid = ingredientid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public IngredientDetail getIngredientDetail() {
		return ingredientDetail;
	}

	public void setIngredientDetail(IngredientDetail ingredientDetail) {
		this.ingredientDetail = ingredientDetail;
	}

	@Override
	public Ingredient fromJson(JSONObject object) {
		// The object must not be null. Each key read with optString becomes an empty string when
		// it is absent.
		this.ingredientid = object.optString("Ingredientid");
		this.name = object.optString("Name");
		this.strengthform = getIngForm(object);
		this.strengthquantity = getIngQuantity(object);
		this.displayorder = object.optString("DisplayOrder");
		
		return this;
	}

	/**
	 * Returns the "Name" of the nested "StrengthForm" object. Returns null when that key is absent
	 * or does not hold an object.
	 */
	public String getIngForm(JSONObject object) {
		String strengthformName = null;
		JSONObject companyObject = object.optJSONObject("StrengthForm");
		if (companyObject != null) {
			strengthformName = companyObject.optString("Name");

		}
		return strengthformName;
	}

	/**
	 * Same lookup as getIngForm, but reads "StrengthQuantityName" from the nested
	 * "StrengthQuantity" object.
	 */
	public String getIngQuantity(JSONObject object) {
		String strengthformName = null;
		JSONObject companyObject = object.optJSONObject("StrengthQuantity");
		if (companyObject != null) {
			strengthformName = companyObject.optString("StrengthQuantityName");

		}
		return strengthformName;
	}

	@Override
	public JSONObject toJson() {
		JSONObject headObject = new JSONObject();

		try {

			headObject.putOpt("Ingredientid", ingredientid);
			headObject.putOpt("Name", name);
			
			if(strengthForm != null)
			headObject.putOpt("StrengthForm", strengthForm.toJson());			

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return headObject;
	}

	public Form getStrengthForm()
	{
		return strengthForm;
	}
	
	public void setStrengthForm(Form strengthForm)
	{
		this.strengthForm = strengthForm; 
	}
}
