package com.belvalix.application.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.util.UUID;

/**
 * The application class. It keeps the application context in appContext, which the rest of the
 * code reads for resources, preferences, databases and system services.
 */
public class RedContext extends Application {

	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first; every static use of appContext depends on onCreate having run.
		appContext = getApplicationContext();
		// Copies the geography database out of R.drawable.logo1 on the first start, for the
		// lookups of countries, states and cities by id.
		try {
			new ImageProcesser(this).createImage();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The ANDROID_ID; where the device has none, a random id made on first use and kept in the
	 * "DEVICE" preferences, so it stays the same across launches.
	 */
	public static String getDeviceID() {
		String deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Only null triggers the fallback; a non-null ANDROID_ID is returned as given.
		if (deviceId == null) {
			SharedPreferences prefs = appContext.getSharedPreferences("DEVICE", Context.MODE_PRIVATE);
			deviceId = prefs.getString("DEVICE_ID", null);
			if (deviceId == null) {
				deviceId = UUID.randomUUID().toString();
				// commit writes synchronously, so the id is stored before it is returned.
				prefs.edit().putString("DEVICE_ID", deviceId).commit();
			}
		}
		return deviceId;
	}

	public static String getApplicationName() {
		// Loads the label on every call; nothing is cached.
		return appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
	}

	// Android version of the device, e.g. "4.4"
	public static String getDeviceSoftwareVersion() {
		return Build.VERSION.RELEASE;
	}
}
