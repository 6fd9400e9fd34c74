/*
 * Holds an ordered list of requests and turns them into a JSONArray, one element per request, in
 * list order.
 */
package com.belvalix.application.service.redclient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestCollection extends ArrayList<IRequest> implements IRequest {


    /**
     * An empty collection gives an empty JSONArray.
     */
    public JSONArray toJsonArray() {
        JSONArray jsonRequestArray = new JSONArray();
        for (int index = 0; index < this.size(); index++) {
            jsonRequestArray.put(this.get(index).toJson());

        }
        return jsonRequestArray;
    }

    @Override
    public JSONObject toJson() {

        return null;

    }



}
