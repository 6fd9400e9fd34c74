/*
 * Distributers is a table of Distributer records keyed by string. Its request and response methods
 * all return null.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Keys are strings, matching the string id field of Distributer.
 */
public class Distributers extends Hashtable<String, Distributer> implements
		Serializable, IRequest, IResponse {

	/**
	 * Returns null for any input.
	 */
	public IResponse toObject(String responseString) {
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
