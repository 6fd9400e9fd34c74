package com.belvalix.application.common;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

/**
 * Reverse geocoding of a point into an address.
 */
public class MyLocation {

	/**
	 * Longitude comes first. Returns null when the geocoder knows no address there; a geocoder
	 * failure is thrown.
	 */
	public Address getAddress(double longitude, double latitude) throws IOException {
		Geocoder geocoder = new Geocoder(RedContext.appContext);
		// Geocoder takes latitude first, the reverse of this method's parameters; 1 keeps only the
		// best match.
		List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
		if (addresses == null || addresses.isEmpty()) {
			return null;
		}
		return addresses.get(0);
	}
}
