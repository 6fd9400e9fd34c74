// Stand-in for com.google.android.gcm.GCMRegistrar of the GCM client library (gcm.jar), which is
// not available here. Only the members the app calls, plus what GCMBaseIntentService needs.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registers the app for push messages. There is no GCM service here: register() makes a
 * registration id itself and delivers it to the app's GCMIntentService in the intent the GCM
 * service would send; the service then stores it (see GCMBaseIntentService).
 */
public final class GCMRegistrar {

	static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device counts as able to receive messages. */
	public static void checkDevice(Context context) {
	}

	/** The manifest is not inspected. */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "" until the app is registered. */
	public static String getRegistrationId(Context context) {
		// Unlike the GCM library, which returns "" once the app was updated after registering,
		// this ignores the app version.
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/** Starts <app package>.GCMIntentService with a registration intent carrying a new id. */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra(EXTRA_REGISTRATION_ID, "stub-" + UUID.randomUUID());
		context.startService(intent);
	}

	static void setRegistrationId(Context context, String registrationId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
