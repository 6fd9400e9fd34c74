package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A coded lookup value (id, name, code), the base of Container and Measure. JSON keys are "ID",
 * "Name" and "Code", as Country writes them.
 */
public class Code implements Serializable, IRequest, IResponse {

	/**
	 * An Integer, so an unset id is left out of toJson; fromJson sets it to 0 when "ID" is absent.
	 */
	private Integer id;
	private String name;
	private String code;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * A null argument (an absent key in Packaging) leaves the fields unchanged and still returns
	 * this.
	 */
	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.id = jsonObject.optInt("ID");
			// optString gives "" for a missing key, so after fromJson on an object, name and code
			// are not null.
			this.name = jsonObject.optString("Name");
			this.code = jsonObject.optString("Code");
		}
		return this;
	}

	@Override
	public JSONObject toJson() {
		JSONObject headObject = new JSONObject();
		try {
			// putOpt skips null values, so unset fields are left out.
			headObject.putOpt("ID", id);
			headObject.putOpt("Name", name);
			headObject.putOpt("Code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return headObject;
	}
}
