package com.belvalix.application.ad;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A promotion package that can be bought; its code is the billing product id. JSON keys "ID",
 * "Name" and "Code".
 */
public class AdPackage implements Serializable, IResponse, IRequest
{
	private static final long serialVersionUID = 1L;
	private int id;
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

	public String getCode() {
		return code;
	}

	/**
	 * A null object (no "AdPackage" in the promotion) leaves the fields unchanged.
	 */
	@Override
	public IResponse fromJson(JSONObject packageObj)
	{
		if(packageObj!=null)
		{
			id = packageObj.optInt("ID");
			name = packageObj.optString("Name");
			code = packageObj.optString("Code");
		}
		return this;
	}

	@Override
	public JSONObject toJson()
	{
		JSONObject headObject = new JSONObject();
		try
		{
			headObject.putOpt("ID", id);
			headObject.putOpt("Name", name);
			headObject.putOpt("Code", code);
		}
		catch (Exception e)
		{
		}
		return headObject;
	}
}
