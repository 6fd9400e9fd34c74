/*
 * Drives the Home screen through Robolectric for each account job, clicking its buttons, filling
 * the dialog each button opens, and reading back alerts, toasts, Home's own views and the "USER"
 * shared preferences. open clicks a Home button and keeps the newest dialog in the dialog field.
 * click, type, text and run all act on that field, so every step opens its dialog before touching
 * it. run waits for the progress dialog of a task to close, so the asserts after it see the
 * finished result. error and errorList read the newest alert or popup and close it, so each is
 * called once per shown message.
 */
package com.belvalix.application.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvalix.app.getmed.AppTestCase;
import com.belvalix.app.getmed.HomeActivity;
import com.belvalix.app.getmed.R;
import com.belvalix.application.pharmacy.ui.PharmacyHomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs from Home through SignInDialog, SignInManager and the login tasks against the
 * stand-in service: register, sign in, profile, sign out, password resets and the sign-in gate.
 * Each test registers its own fresh email, since the stand-in keeps its users for the whole run.
 */
public class AccountJobsTest extends AppTestCase {

	/**
	 * Built anew before every test by openHome, so no test sees another test's Home screen.
	 */
	private HomeActivity home;
	/**
	 * Set only by open, so it stays on the last dialog opened from Home even after that dialog
	 * shows another layout or closes.
	 */
	private Dialog dialog;

	@Before
	public void openHome() {
		// setup() takes the activity through create, start and resume, so its buttons can be
		// clicked at once.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@Test
	public void registerShowsVerificationAndTheSameEmailIsRefused() throws Exception {
		// register leaves the registration dialog kept, now showing the verification alert whose
		// title is read here.
		String email = register("Asha");
		assertEquals("Registration Verification", text(R.id.alertTitle));
		assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());

		// Closes the verification so that registerAs can open a new dialog from Home with the same
		// email.
		click(R.id.btnYes);
		registerAs(email, "Asha");
		// The second registration of an already registered email ends on the Error alert, not on
		// the verification.
		assertEquals("An account with this email already exists", error());
	}

	@Test
	public void registrationFormListsTheFieldsToMend() throws Exception {
		open(R.id.btnSignIn);
		click(R.id.tabRegister);
		click(R.id.btnRegister);
		// While the agreement box is unticked, the form stops at this toast before checking any
		// field.
		assertEquals("Please accept Examplecorp Terms of service and privacy policy", ShadowToast.getTextOfLatestToast());

		((CheckBox) dialog.findViewById(R.id.chkAgree)).setChecked(true);
		click(R.id.btnRegister);
		// With every field empty, one message is shown per field, in form order: seven in all.
		assertEquals(Arrays.asList("Enter First Name", "Enter Last Name", "Enter Email", "Enter Password",
				"Enter Confirm Password", "Enter Security Answer", "Enter Phone Number"), errorList());

		// Worked case: the email has nothing after "@", the password has five characters, the
		// confirmation differs by one letter and the phone has five digits. That gives four
		// messages; the names and the answer pass, with fill supplying the last name.
		fill("Asha", "asha@", "abcde", "abcdf", "Rex", "12345");
		click(R.id.btnRegister);
		assertEquals(Arrays.asList("Please enter the valid email id", "Password should be six characters atleast",
				"Password Missmatch", "Enter Valid Phone Number"), errorList());

		// Only the email changes, so its message drops out and the other three keep their order,
		// showing that a dotted, hyphenated domain passes.
		fill("Asha", "asha@mail.care-clinic.health", "abcde", "abcdf", "Rex", "12345");
		click(R.id.btnRegister);
		assertEquals(Arrays.asList("Password should be six characters atleast", "Password Missmatch", "Enter Valid Phone Number"), errorList());
	}

	@Test
	public void signInStoresTheUserAndHomeOffersSignOutAndProfile() throws Exception {
		String email = register("Ravi");
		// register always sets "secret1", so this password is wrong.
		signIn(email, "wrong1");
		assertEquals("Wrong email or password", error());
		// The default -1 comes back, so a failed sign-in stores no user ID.
		assertEquals(-1, prefs().getInt("ID", -1));
		assertEquals("Sign in", homeText(R.id.txtSignIn));

		// After the Error alert is closed, the sign-in dialog is still the kept one, so the
		// password is retyped in place.
		type(R.id.edtPasswordL, "secret1");
		run(R.id.btnSignin);
		assertFalse(dialog.isShowing());
		assertTrue(prefs().getInt("ID", -1) > 0);
		assertEquals(email, prefs().getString("EMAIL", ""));
		assertEquals("Ravi", prefs().getString("FNAME", ""));
		assertTrue(prefs().getBoolean("ISLOGGEDIN", false));
		// Home swaps its label to "Sign out" and shows the profile button only once a user is
		// signed in.
		assertEquals("Sign out", homeText(R.id.txtSignIn));
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnProfile).getVisibility());
	}

	@Test
	public void profileUpdateIsKeptAndAnsweredAtTheNextSignIn() throws Exception {
		String email = register("Meera");
		signIn(email, "secret1");
		open(R.id.btnProfile);
		// The profile button opens the registration form in update mode, filled from the stored
		// user.
		assertEquals("Update Profile", text(R.id.dialogTitle));
		assertEquals("Meera", text(R.id.edtFirstName));
		type(R.id.edtFirstName, "Mira");
		type(R.id.edtPhone, "9123456780");
		((CheckBox) dialog.findViewById(R.id.chkAgree)).setChecked(true);
		run(R.id.btnRegister);
		assertEquals("Profile Updated successfully ", ShadowToast.getTextOfLatestToast());
		// Saving the profile leaves Home signed out, and the kept dialog turns into the sign-in
		// form with the email filled in.
		assertEquals("Sign in", homeText(R.id.txtSignIn));

		assertEquals(email, text(R.id.edtSignInL));
		type(R.id.edtPasswordL, "secret1");
		run(R.id.btnSignin);
		// The new name and phone show up in the preferences only after signing in again, so they
		// came back from the service.
		assertEquals("Mira", prefs().getString("FNAME", ""));
		assertEquals("9123456780", prefs().getString("PHONE", ""));
		assertEquals("Sign out", homeText(R.id.txtSignIn));
	}

	@Test
	public void signOutTurnsHomeBackToSignIn() throws Exception {
		String email = register("Kiran");
		signIn(email, "secret1");
		open(R.id.btnSignIn);
		// While signed in, the sign-in button opens a log-out confirmation naming the stored first
		// name.
		assertEquals("Log out (Kiran) from GetMed", text(R.id.alertTitle));
		run(R.id.btnYes);
		assertEquals("Logged out Successfully", ShadowToast.getTextOfLatestToast());
		// The default is true, so a key left missing would fail this check instead of passing.
		assertFalse(prefs().getBoolean("ISLOGGEDIN", true));
		assertEquals("Sign in", homeText(R.id.txtSignIn));
		assertEquals(View.GONE, home.findViewById(R.id.btnProfile).getVisibility());
	}

	@Test
	public void resetByEmailAnswersKnownAndRefusesUnknownEmails() throws Exception {
		String email = register("Dev");
		forgot(email, R.id.rbByEmail);
		// The title starts with a space, as the app shows it.
		assertEquals(" Reset Password", text(R.id.alertTitle));

		click(R.id.btnYes);
		// The nanoTime suffix makes an email that no test has registered.
		forgot("nobody" + System.nanoTime() + "@example.com", R.id.rbByEmail);
		assertEquals("No account with this email", error());
	}

	@Test
	public void resetBySecurityQuestionNeedsTheRightAnswerAndSetsTheNewPassword() throws Exception {
		String email = register("Lata");
		forgot(email, R.id.rbBySecurityQuestion);
		// registerAs picks spinner position 2, and this is the question stored for that position.
		assertEquals("What was the name of your first pet?", text(R.id.edtSecurityQues));

		// The registered answer is "Rex". "Tom" fails here, while "rex" passes below, so the check
		// ignores letter case.
		type(R.id.edtAnswer, "Tom");
		run(R.id.btnResetF);
		assertEquals("The answer is not right", error());
		// A wrong answer keeps the new-password section hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.llResetPass).getVisibility());

		type(R.id.edtAnswer, "rex");
		run(R.id.btnResetF);
		type(R.id.edtNewPasswordF, "newpass1");
		type(R.id.edtConfirmPasswordF, "newpass1");
		run(R.id.btnResetPassF);
		assertEquals(home.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());
		// After the change, the same dialog switches back to its sign-in layout.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutSignIn).getVisibility());

		type(R.id.edtSignInL, email);
		type(R.id.edtPasswordL, "secret1");
		run(R.id.btnSignin);
		// The old password no longer signs in.
		assertEquals("Wrong email or password", error());
		type(R.id.edtPasswordL, "newpass1");
		run(R.id.btnSignin);
		assertTrue(prefs().getBoolean("ISLOGGEDIN", false));
	}

	@Test
	public void chemistAndPromoteAskForSignInUntilSignedIn() throws Exception {
		String email = register("Neha");
		// Closes the verification left by register, so the user is registered but not signed in.
		click(R.id.btnYes);
		open(R.id.btnPromote);
		// While signed out, Promote opens the sign-in dialog instead of its own screen.
		assertTrue(dialog instanceof SignInDialog && dialog.isShowing());
		dialog.dismiss();
		open(R.id.BtnChemist);
		assertTrue(dialog instanceof SignInDialog && dialog.isShowing());
		// Chemist likewise starts no activity until a user signs in.
		assertNull(shadowOf(home).getNextStartedActivity());

		type(R.id.edtSignInL, email);
		type(R.id.edtPasswordL, "secret1");
		run(R.id.btnSignin);
		// Once signed in, Chemist starts the pharmacy home and Promote opens the promotion dialog.
		home.findViewById(R.id.BtnChemist).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(PharmacyHomeActivity.class.getName(), started.getComponent().getClassName());
		home.findViewById(R.id.btnPromote).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnCreatePromo));
	}

	/** Registers a fresh email through the register tab; the dialog then shows the verification. */
	private String register(String firstName) throws Exception {
		// A lower-cased first name plus nanoTime gives each call a new email within the run.
		String email = firstName.toLowerCase() + System.nanoTime() + "@example.com";
		registerAs(email, firstName);
		return email;
	}

	private void registerAs(String email, String firstName) throws Exception {
		open(R.id.btnSignIn);
		click(R.id.tabRegister);
		// Password "secret1", answer "Rex" and a ten-digit phone are what the other tests sign in
		// and reset with.
		fill(firstName, email, "secret1", "secret1", "Rex", "9876543210");
		((Spinner) dialog.findViewById(R.id.spnSecurityQues)).setSelection(2);
		((CheckBox) dialog.findViewById(R.id.chkAgree)).setChecked(true);
		run(R.id.btnRegister);
	}

	private void fill(String firstName, String email, String password, String confirm, String answer, String phone) {
		type(R.id.edtFirstName, firstName);
		type(R.id.edtlastName, "Tester");
		type(R.id.edtUserNameR, email);
		type(R.id.edtCreatePassword, password);
		type(R.id.edtConfirmPasswordR, confirm);
		type(R.id.edtAnswerR, answer);
		type(R.id.edtPhone, phone);
	}

	private void signIn(String email, String password) throws Exception {
		open(R.id.btnSignIn);
		type(R.id.edtSignInL, email);
		type(R.id.edtPasswordL, password);
		run(R.id.btnSignin);
	}

	/** The forgot tab: the chosen way, the email, Continue. */
	private void forgot(String email, int way) throws Exception {
		open(R.id.btnSignIn);
		click(R.id.tabForgotPass);
		((RadioButton) dialog.findViewById(way)).setChecked(true);
		type(R.id.edtUserNameF, email);
		run(R.id.btnContinue);
	}

	/** Clicks a Home button and keeps the dialog it opens. */
	private void open(int homeButton) {
		home.findViewById(homeButton).performClick();
		// getLatestDialog returns the dialog shown most recently, which is the one this click
		// opened.
		dialog = ShadowDialog.getLatestDialog();
	}

	private void click(int id) {
		dialog.findViewById(id).performClick();
	}

	/** Clicks a button that starts a task and waits until its progress dialog is gone. */
	private void run(int id) throws Exception {
		click(id);
		// Taken right after the click, so it is the progress dialog of the task that click
		// started.
		Dialog progress = ShadowDialog.getLatestDialog();
		// Waiting for it to close keeps the asserts from running before the background task has
		// finished.
		waitUntil(() -> !progress.isShowing());
	}

	private void type(int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private String homeText(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** The message of the "Error" alert now showing, which is then closed. */
	private static String error() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		// Fails the test if the newest alert is anything other than the Error alert.
		assertEquals("Error", shadowOf(alert).getTitle().toString());
		alert.dismiss();
		// The message is read from the shadow after dismissal, so the alert is already gone when
		// the caller checks it.
		return shadowOf(alert).getMessage().toString();
	}

	/** The messages of the " Fill Required fields! " popup now showing, which is then closed. */
	private static List<String> errorList() {
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals(" Fill Required fields! ", shadowOf(popup).getTitle().toString());
		ListView list = (ListView) popup.findViewById(R.id.lstErrorMsg);
		List<String> messages = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built through the adapter's getView, so rows are read without relying on
			// the ListView's laid-out children.
			View row = list.getAdapter().getView(i, null, list);
			messages.add(((TextView) row.findViewById(R.id.txtErrMsg)).getText().toString());
		}
		popup.dismiss();
		return messages;
	}

	private static SharedPreferences prefs() {
		// The "USER" preferences are where sign-in writes the user and sign-out clears the login
		// flag.
		return RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE);
	}
}
