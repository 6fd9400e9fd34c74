/*
 * Marker for login results, made Serializable so they can be serialized.
 */
package com.belvalix.application.login;

import java.io.Serializable;

public interface ILoginResponse extends Serializable {
}
