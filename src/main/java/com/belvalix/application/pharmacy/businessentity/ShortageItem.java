/*
 * A medicine listed in a shortage, carrying a quantity and free-text notes on top of the fields
 * Medicine already converts.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONObject;

public class ShortageItem extends Medicine  implements Serializable,
IRequest, IResponse{

	private String notes;
	private Quantity quantity;

	public String getNotes() {
		return notes;
	}
	
	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	/**
	 * @return the quantity
	 */
	public Quantity getQuantity() {
		return quantity;
	}
	/**
	 * @param quantity the quantity to set
	 */
	public void setQuantity(Quantity quantity) {
		this.quantity = quantity;
	}

	@Override
	public JSONObject toJson() {
		// Builds on the Medicine JSON, then adds QTY and Notes; a null quantity throws inside the
		// try, so the result keeps only the Medicine keys, and null notes leave Notes out.
		JSONObject hedObject = null;
		try {
			
			hedObject = super.toJson();
		
				hedObject.put("QTY", quantity.toJson());
				hedObject.putOpt("Notes", notes);

		} catch (Exception e) {

		}
		return hedObject;

	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		 // An absent QTY object still yields a Quantity with count 0, and absent Notes give an
		 // empty string.
		 super.fromJson(jsonObject);
		this.quantity = (Quantity) new Quantity().fromJson(jsonObject.optJSONObject("QTY"));
		this.notes = jsonObject.optString("Notes");
		return this;
	}

}
