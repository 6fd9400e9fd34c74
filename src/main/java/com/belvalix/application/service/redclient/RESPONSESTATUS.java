/*
 * Three possible outcome states for a service response.
 */
package com.belvalix.application.service.redclient;

public enum  RESPONSESTATUS {
    UNKNOWN,
    SUCCESS,
    FAILURE
}
