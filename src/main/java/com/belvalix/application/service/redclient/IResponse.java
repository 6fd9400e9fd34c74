/*
 * Contract for response types that read a JSONObject and return an IResponse.
 */
package com.belvalix.application.service.redclient;

import org.json.JSONObject;

public interface IResponse {

    public IResponse fromJson(JSONObject jsonResponse);
}
