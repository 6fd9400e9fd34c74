package com.belvalix.application.common;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A currency; JSON keys "ID", "Name", "Code" and "Symbol".
 */
public class Currency implements Serializable, IRequest, IResponse {

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String code;
	private String symbol;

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

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/**
	 * A null object (the key was absent) leaves the fields unchanged.
	 */
	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.id = jsonObject.optInt("ID");
			this.name = jsonObject.optString("Name");
			this.code = jsonObject.optString("Code");
			this.symbol = jsonObject.optString("Symbol");
		}
		return this;
	}

	@Override
	public JSONObject toJson() {
		JSONObject hedObject = new JSONObject();
		try {
			hedObject.putOpt("ID", this.id);
			hedObject.putOpt("Name", this.name);
			hedObject.putOpt("Code", this.code);
			hedObject.putOpt("Symbol", this.symbol);
		} catch (Exception e) {

		}
		return hedObject;
	}
}
