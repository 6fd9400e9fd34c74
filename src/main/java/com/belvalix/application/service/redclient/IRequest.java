/*
 * Contract for request objects that turn themselves into a JSONObject.
 */
package com.belvalix.application.service.redclient;

import org.json.JSONObject;

public interface IRequest {

    public JSONObject toJson();

}
