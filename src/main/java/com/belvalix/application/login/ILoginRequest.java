/*
 * Marker type for any input passed to the login, register or reset operations.
 */
package com.belvalix.application.login;

public interface ILoginRequest {
}
