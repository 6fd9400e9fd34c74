// Stand-in for com.google.android.gcm.GCMBaseIntentService of the GCM client library (gcm.jar),
// which is not available here. Only the members the app uses.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the intents of the GCM service (here: of GCMRegistrar.register, or a test) and hands
 * them to the app's callbacks.
 */
public abstract class GCMBaseIntentService extends IntentService {

	/** The sender ids only name the project; nothing checks them here. */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	/**
	 * A registration intent stores its id and calls onRegistered, or reports "unregistered" or
	 * "error"; a message intent goes to onMessage.
	 */
	@Override
	public final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMRegistrar.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
			if (registrationId != null) {
				GCMRegistrar.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			} else if (intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null) {
				String oldRegistrationId = GCMRegistrar.getRegistrationId(context);
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, oldRegistrationId);
			} else if (error != null) {
				// Any error goes straight to onError here, unlike GCM, which retries
				// SERVICE_NOT_AVAILABLE with backoff first.
				onError(context, error);
			}
		} else if (GCMRegistrar.INTENT_FROM_GCM_MESSAGE.equals(action)) {
			onMessage(context, intent);
		}
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);
}
