/*
 * Base type for the entries of Racks, holding only the integer id they are keyed by; Rack sets
 * structureId directly when it reads JSON.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Structure implements Serializable, IRequest, IResponse{
	
	int structureId;
	
	/**
	 * Get Id
	 */
	public int getId(){
		return structureId;
	}
	
	/**
	 * Set Id
	 */
	public void setId(int rackId){
		this.structureId = rackId;
	}
/**
 * Does nothing here, and the conversion methods below return null; Rack overrides toJson and
 * fromJson with real conversions.
 */
public void setNewMedicine(Medicine medicine){
		
	}

	public Structure toObject(String xml) {
		return null;
	}

	public Element toXml(Document doc) {
		return null;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		return null;
	}
	
	
}
