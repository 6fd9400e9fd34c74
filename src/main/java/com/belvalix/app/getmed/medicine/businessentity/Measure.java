/*
 * Measure value type whose JSON conversion is inherited from Code; its two overrides only delegate
 * to the superclass.
 */
package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONObject;

public class Measure extends Code implements Serializable,IRequest,IResponse
{

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		
		return super.fromJson(jsonObject);
	}

	@Override
	public JSONObject toJson() {
		
		return super.toJson();
	}

}
