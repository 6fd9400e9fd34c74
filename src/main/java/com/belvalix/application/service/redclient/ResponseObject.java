/*
 * Holds one decoded server reply: a code, a message, a status and a JSON array of data. It is
 * filled either by parsing a JSON string in the constructor or field by field through the setters.
 */
package com.belvalix.application.service.redclient;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseObject {
	private String responceCode;
	private String responseMessage;
	private RESPONSESTATUS status;
	
	public ResponseObject(){
		
	}
	public ResponseObject(String responseString) {
		JSONObject jObject;
		try {
			jObject = new JSONObject(responseString);

			responceCode=jObject.getString("ResponseCode");
			responseMessage=jObject.getString("ResponseMessage");
			// The "Status" text is parsed as an integer and used as an ordinal into
			// RESPONSESTATUS, so "1" selects the second constant. A non-numeric or out-of-range
			// value throws, the catch only prints it, and responseData keeps its empty default.
			status =RESPONSESTATUS.values()[Integer.valueOf(jObject.getString("Status")) ];
			responseData=jObject.getJSONArray("ResponseData");	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Field initializers run before any constructor body whatever their place in the file, so this
	 * empty array exists before parsing and remains when "ResponseData" is absent or parsing
	 * fails.
	 */
	JSONArray responseData = new JSONArray();

	public JSONArray getResponseData() {
		return responseData;
	}
	public void setResponseData(JSONArray responseArray) {
		this.responseData = responseArray;
	}
	
	public String getResponceCode() {
		return responceCode;
	}
	public void setResponceCode(String responceCode) {
		this.responceCode = responceCode;
	}
	public String getResponseMessage() {
		return responseMessage;
	}
	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	public RESPONSESTATUS getStatus() {
		return status;
	}
	public void setStatus(RESPONSESTATUS status) {
		this.status = status;
	}
	
	
}
