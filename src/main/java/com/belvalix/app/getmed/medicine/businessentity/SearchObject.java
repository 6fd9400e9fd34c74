package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of every search request: an id (entity or parent id), the text searched for and a
 * criteria ordinal. Keys as GetPharmacyRacksRequest writes them: "ID", "SearchString",
 * "SearchCriteria".
 */
public class SearchObject implements Serializable, IRequest, IResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * Set only through setID or fromJson; no getter reads it.
	 */
	private String id;
	private String searchString;
	/**
	 * 0 until set, which is the first criteria ordinal.
	 */
	private int searchCriteria;

	public void setID(String id) {
		this.id = id;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public int getSearchCriteria() {
		return searchCriteria;
	}

	public void setSearchCriteria(int searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	@Override
	public JSONObject toJson() {
		JSONObject headObject = new JSONObject();
		try {
			// An id that was never set is left out; the criteria is always written.
			headObject.putOpt("ID", id);
			// An unset search string is left out rather than sent empty.
			headObject.putOpt("SearchString", searchString);
			headObject.putOpt("SearchCriteria", searchCriteria);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return headObject;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			// The id is read as text; a numeric "ID" such as 7 becomes "7", and missing keys give
			// "" and 0.
			this.id = jsonObject.optString("ID");
			this.searchString = jsonObject.optString("SearchString");
			this.searchCriteria = jsonObject.optInt("SearchCriteria");
		}
		return this;
	}
}
