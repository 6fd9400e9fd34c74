/*
 * Starts SplashActivity under Robolectric, waits for it to start its next activity, and checks
 * what follows. In the plain case it checks the saved registration id and the texts Home shows.
 * With the seeded latest version raised, it checks that the update dialog appears and that its
 * negative button still leads to Home. waitUntil and next come from AppTestCase.
 */
package com.belvalix.app.getmed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInService;

/**
 * The start: SplashActivity registers the device and checks the version against the stand-in
 * service, then opens HomeActivity. Run alone, it is the README's start command and prints what
 * Home shows.
 */
public class StartTest extends AppTestCase {

	@Test
	public void splashRegistersTheDeviceAndOpensHome() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Splash works asynchronously; peek leaves the intent queued, so next can still take it.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		HomeActivity home = next(HomeActivity.class);

		String registration = RuntimeEnvironment.getApplication()
				.getSharedPreferences("GCM_RED_USER_REGISTRATION", Context.MODE_PRIVATE).getString("REGISTRATION_ID", "");
		// The value doubles as the failure message; the empty default fails the check when nothing
		// was saved.
		assertTrue(registration, registration.startsWith("REG-"));
		StringBuilder shown = new StringBuilder();
		collectTexts(home.getWindow().getDecorView(), shown);
		System.out.println("HomeActivity reached; registration " + registration + "; Home shows:" + shown);
		assertTrue(shown.toString().contains("Sign"));
	}

	@Test
	public void newerVersionOffersUpdateAndLaterOpensHome() throws Exception {
		// seed is static and shared by all tests, so the finally block restores "1" and later
		// tests see no update offer.
		setLatestVersion("2");
		try {
			Robolectric.buildActivity(SplashActivity.class).setup();
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Update Application", shadowOf(dialog).getTitle().toString());
			// The negative button must still lead on to Home, which the two steps below check.
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			next(HomeActivity.class);
		} finally {
			setLatestVersion("1");
		}
	}

	private static void setLatestVersion(String latest) throws Exception {
		StandInService.seed.getJSONObject("AppVersion").put("LatestVersion", latest);
	}

	private static void collectTexts(View view, StringBuilder shown) {
		// Skipping a hidden view also skips its children, even children that are themselves
		// VISIBLE.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews, so their labels are collected too; that is how "Sign" can be
		// found.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
