package com.belvalix.application.login;

/**
 * The saveUser request; like a LoginRequest it serializes through the wrapped user object.
 */
public class RegisterRequest extends LoginRequest {
	/**
	 * Adds no fields or behavior; all of it comes from LoginRequest.
	 */
	private static final long serialVersionUID = 1L;
}
