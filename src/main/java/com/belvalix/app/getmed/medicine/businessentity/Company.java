package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A medicine maker. Companies keys it by comid. JSON keys: "ID", "Name", "Country", "Address".
 */
public class Company implements Serializable, IRequest, IResponse {

	public String name;
	public String country;
	/**
	 * address has no accessor; it is reached only through the public field and the JSON.
	 */
	public String address;
	/**
	 * comid travels as "ID"; the fields are public, so setcomID is not their only writer.
	 */
	public String comid;

	public String getComId() {
		return comid;
	}

	public void setcomID(String comid) {
		this.comid = comid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public JSONObject toJson() {
		JSONObject headObject = new JSONObject();
		try {
			headObject.putOpt("ID", comid);
			headObject.putOpt("Name", name);
			headObject.putOpt("Country", country);
			headObject.putOpt("Address", address);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return headObject;
	}

	/**
	 * A null argument (Medicine without a "Company" key) leaves the fields unchanged and still
	 * returns this.
	 */
	@Override
	public Company fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			// The id is read as text, so a numeric "ID" arrives as its decimal string, e.g. 42
			// becomes "42".
			this.comid = jsonObject.optString("ID");
			this.name = jsonObject.optString("Name");
			this.country = jsonObject.optString("Country");
			this.address = jsonObject.optString("Address");
		}
		return this;
	}
}
