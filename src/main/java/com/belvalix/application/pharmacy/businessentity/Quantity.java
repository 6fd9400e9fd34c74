/*
 * Wraps a single item count that ShortageItem sends and reads under its QTY key, as a JSON object
 * with one Count field.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONObject;

public class Quantity implements Serializable, 
IRequest, IResponse {

	private static final long serialVersionUID = 1L;
	
	private int count;
	
	/**
	 * Get Count
	 */
	public int getCount(){
		return count;
	}
	
	/**
	 * Set count
	 */
	public void setCount(int count){
		this.count = count;
	}
	
	public Quantity() {
	}
	
	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		// A null object leaves count as it was, which is 0 on a new Quantity; a missing Count key
		// also gives 0.
		if(jsonObject != null){
			count = jsonObject.optInt("Count");
		}
		return this;
	}

	@Override
	public JSONObject toJson() {
		
		
		JSONObject hedObject = new JSONObject();
		try {
			hedObject.putOpt("Count", count);
			
		} catch (Exception e) {

		}
		return hedObject;
		 
	}

}
