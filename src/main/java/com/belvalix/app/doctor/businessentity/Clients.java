/*
 * A TreeMap of Client objects ordered by string key. Both JSON conversions return null, so entries
 * enter only through the map methods.
 */
package com.belvalix.app.doctor.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.util.TreeMap;

import org.json.JSONObject;

public class Clients extends TreeMap<String,Client> implements IRequest, IResponse{

	private static final long serialVersionUID = 1L;

	public Clients() {}
	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		return null;
	}

	@Override
	public JSONObject toJson()
	{
	return null;
	}

}
