package com.belvalix.application.pharmacy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalix.app.getmed.AppTestCase;
import com.belvalix.app.getmed.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pharmacy jobs of PharmacyHomeActivity, run through the app's screens and tasks against the
 * stand-in service. Each test signs in a user of its own, so no test sees another's pharmacies.
 */
public class PharmacyJobsTest extends AppTestCase {

	private static int lastUser = 6000;

	@Before
	public void signIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
				.putInt("ID", ++lastUser).putString("EMAIL", "u" + lastUser + "@example.com")
				.putBoolean("ISLOGGEDIN", true).commit();
	}

	@Test
	public void createPharmacyLandsOnTheListShowingIt() throws Exception {
		ViewPharmacyListActivity list = createPharmacy("Care Chemist");
		waitUntil(() -> texts(list).contains("Care Chemist"));
		assertTrue(texts(list), texts(list).contains("Total: 1"));
		assertTrue(texts(list), texts(list).contains("Maharashtra"));
	}

	@Test
	public void createPharmacyValidationListsWhatIsMissingOrInvalid() throws Exception {
		CreatePharmacyActivity create = openCreate();
		create.findViewById(R.id.btnNext).performClick();
		assertEquals("[Enter pharmacy name, Enter Address, Select country, Select state, Enter city, Enter pincode,"
				+ " Enter phone number, Enter email id]", errors());
		type(create, R.id.edtPincode, "12");
		type(create, R.id.edtPhoneNoePharmacy, "98765");
		type(create, R.id.edtEmailId, "care@");
		create.findViewById(R.id.btnNext).performClick();
		assertTrue(errors(), errors().contains("Enter valid pincode, Enter valid phone number, Enter the valid email id"));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void deletedPharmacyLeavesTheList() throws Exception {
		ViewPharmacyListActivity list = createPharmacy("Care Chemist");
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.lstViewPharmacy);
		waitUntil(() -> row(rows, "Care Chemist") != null);
		row(rows, "Care Chemist").findViewById(R.id.btnDelete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do You want to delete Care Chemist ?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> texts(list).contains("Total: 0"));
		assertFalse(texts(list).contains("Care Chemist"));
	}

	// ---- helpers ----

	private CreatePharmacyActivity openCreate() {
		PharmacyHomeActivity home = Robolectric.buildActivity(PharmacyHomeActivity.class).setup().get();
		home.findViewById(R.id.btnCreatePharmacy).performClick();
		return next(CreatePharmacyActivity.class);
	}

	/** Creates a pharmacy in Maharashtra, India through the create screen; returns the list it lands on. */
	private ViewPharmacyListActivity createPharmacy(String name) throws Exception {
		CreatePharmacyActivity create = openCreate();
		type(create, R.id.edtPharmacyName, name);
		type(create, R.id.edtAddressLine1, "12 Main Road");
		type(create, R.id.edtCity, "Pune");
		type(create, R.id.edtPincode, "411001");
		type(create, R.id.edtPhoneNoePharmacy, "9876543210");
		type(create, R.id.edtEmailId, "care@example.com");
		create.findViewById(R.id.btnCountry).performClick();
		pickInPopup("India");
		waitUntil(() -> text(create, R.id.btnCurrency).equals("Indian Rupee (Rs)"));
		create.findViewById(R.id.btnState).performClick();
		pickInPopup("Maharashtra");
		create.findViewById(R.id.btnNext).performClick();
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next(ViewPharmacyListActivity.class);
	}

	/** Waits for the open popup's list to hold the text, then clicks that row. */
	private static void pickInPopup(String text) throws Exception {
		AdapterView<?> list = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		waitUntil(() -> row(list, text) != null);
		row(list, text).performClick();
	}

	private static View row(AdapterView<?> list, String text) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (texts(row).contains(text)) {
				return row;
			}
		}
		return null;
	}

	/** The messages of the latest validation popup. */
	private static String errors() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Adapter adapter = ((AdapterView<?>) dialog.findViewById(R.id.lstErrorMsg)).getAdapter();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			shown.append(i == 0 ? "[" : ", ").append(text(adapter.getView(i, null, null), R.id.txtErrMsg));
		}
		return shown.append(']').toString();
	}

	private static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	private static String text(Object holder, int id) {
		View view = holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((View) holder).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts a view shows, its list rows included. */
	private static String texts(View view) {
		StringBuilder shown = new StringBuilder();
		if (view instanceof TextView) {
			shown.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				shown.append(texts(adapter.getView(i, null, (ViewGroup) view)));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shown.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return shown.toString();
	}
}
