/*
 * Wraps a UserObject so one object can serve as login input, serialized response and REST request
 * body. toJson delegates to the wrapped user, so setUserObject must run first.
 */
package com.belvalix.application.login;

import com.belvalix.application.service.redclient.IRequest;

import org.json.JSONObject;

public class LoginRequest implements ILoginRequest , ILoginResponse, IRequest{
	private static final long serialVersionUID = 1L;
	private UserObject userObject;
	
	/**
	 * @return the userObject
	 */
	public UserObject getUserObject() {
		return userObject;
	}

	/**
	 * @param userObject the userObject to set
	 */
	public void setUserObject(UserObject userObject) {
		this.userObject = userObject;
	}
	
	@Override
	public JSONObject toJson(){
		return this.userObject.toJson();
	}
}
