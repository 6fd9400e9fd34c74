/*
 * Carries a user ID and a token string, both with preset defaults and both changeable through
 * setters. Both IRequest serializers return null, so callers get neither an XML element nor a JSON
 * object.
 */
package com.belvalix.application.service.redclient;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SecurityParameters implements IRequest {
	private String _userID = "red";
	private String _tokenString = "YOUR_TOKEN";
	public String getUserID() {
		return _userID;
	}
	public void setUserID(String userID) {
		_userID = userID;
	}
	public String getTokenString() {
		return _tokenString;
	}
	public void setTokenString(String tokenString) {
		_tokenString = tokenString;
	}
	public Element toXml(Document doc) {
		return null;
	}
	@Override
	public JSONObject toJson() {
		return null;
	}
}
