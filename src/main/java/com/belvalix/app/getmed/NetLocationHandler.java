package com.belvalix.app.getmed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device location from the network or GPS provider, whichever is enabled.
 */
public class NetLocationHandler {

	/**
	 * Obtained once in the constructor; each method asks it which providers are enabled at call
	 * time.
	 */
	LocationManager locationManager;

	/**
	 * The activity is the screen asking for the location; only the context is needed.
	 */
	public NetLocationHandler(Context context, Activity activity) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean canGetLocation() {
		// True when either provider is on, even if neither has a last known fix yet, so
		// getLocation may still return null.
		return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * The last known location, from the network provider first, then GPS; null when neither has
	 * one.
	 */
	public Location getLocation() {
		Location location = null;
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location == null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		return location;
	}
}
