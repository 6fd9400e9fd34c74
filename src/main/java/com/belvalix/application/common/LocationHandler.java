package com.belvalix.application.common;

/**
 * Has no members; SplashActivity only creates one. The location itself comes from
 * NetLocationHandler.
 */
public class LocationHandler {
}
