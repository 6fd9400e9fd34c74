/*
 * Contract for the four account operations, each driven by an ILoginRequest.
 */
package com.belvalix.application.login;

public interface ILogin {
	public void register(ILoginRequest request);
	public void signIn(ILoginRequest request);
	public void signOut(ILoginRequest request);
	public void resetPassword(ILoginRequest request);
}
