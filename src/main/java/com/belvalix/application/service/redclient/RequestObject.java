package com.belvalix.application.service.redclient;

import com.belvalix.application.common.CommonConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the service: its URL and the entity sent as the body, wrapped with the common
 * header as {"RequestHeader":{...},"RequestData":{...}}.
 */
public class RequestObject {

	private String requestUrl;
	private IRequest requestData;

	public RequestObject() {
	}

	/**
	 * The URL is preset for the request type; callers may still extend or replace it.
	 */
	public RequestObject(RequestTypeName requestTypeName) {
		this.requestUrl = RequestURL.getRequestUrl(requestTypeName);
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void setRequestData(IRequest requestData) {
		this.requestData = requestData;
	}

	/**
	 * A RequestCollection is sent as a JSON array. With no data, or data whose toJson gives null,
	 * "RequestData" is left out.
	 */
	public String getRequestJson() {
		JSONObject request = new JSONObject();
		try {
			JSONObject header = new RequestHeader().toJson();
			// Only the inner value under the header's own key is copied, so the header is not
			// nested twice.
			request.putOpt(CommonConstant.REQUESTED_HEADER_STRING, header.opt(CommonConstant.REQUESTED_HEADER_STRING));
			// Checked before the general case, so a collection is sent as an array and never
			// through its toJson.
			if (requestData instanceof RequestCollection) {
				request.put(CommonConstant.REQUESTED_DATA_STRING, ((RequestCollection) requestData).toJsonArray());
			} else if (requestData != null) {
				request.putOpt(CommonConstant.REQUESTED_DATA_STRING, requestData.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException keeps whatever was added so far, and the string is returned anyway.
		return request.toString();
	}
}
