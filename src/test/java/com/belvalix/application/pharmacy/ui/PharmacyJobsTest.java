/*
 * Drives the pharmacy screens end to end under Robolectric, starting each job from the Home
 * activity of a newly registered user and moving from screen to screen by clicking buttons, typing
 * into fields and picking rows in popups, then taking the started activity with next. Helpers
 * chain onto each other: createPharmacy lands on the pharmacy list, options opens one pharmacy,
 * racks and rackWithMedicines build a rack, and stockScreen and addDetail record stock. Checks
 * read a screen through texts, which flattens every text view and adapter row into one
 * '|'-separated string, and through row, which finds the adapter row containing a text. Screens
 * fill in asynchronously, so most steps wait with waitUntil for the expected text before acting.
 * The static home field is the one piece of shared state: signIn sets it before every test, and
 * chemist, signOut and the admin search read it.
 */
package com.belvalix.application.pharmacy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalix.app.getmed.AppTestCase;
import com.belvalix.app.getmed.HomeActivity;
import com.belvalix.app.getmed.MedicineOptionActivity;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.billing.Cart;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pharmacy jobs of PharmacyHomeActivity, run from Home through the app's screens and tasks
 * against the stand-in service. Each test registers and signs in a user of its own on Home, so no
 * test sees another's pharmacies.
 */
public class PharmacyJobsTest extends AppTestCase {

	/** Home of the signed-in user, the screen each job starts from. */
	static HomeActivity home;

	/** The ingredient column of Combiflam, the catalogue's medicine of two ingredients. */
	private static final String COMBIFLAM = "Paracetamol 325mg+Ibuprofen 400mg";

	/**
	 * signIn replaces the static home with a fresh user's Home before every test, and the helpers
	 * that begin at home depend on it having run.
	 */
	@Before
	public void signInFromHome() throws Exception {
		signIn();
	}

	@Test
	public void createPharmacyLandsOnTheListShowingIt() throws Exception {
		// The list loads asynchronously, so the test waits for the name before asserting the
		// count; otherwise "Total: 1" could be read from a list that is still empty.
		ViewPharmacyListActivity list = createPharmacy("Care Chemist");
		waitUntil(() -> texts(list).contains("Care Chemist"));
		// The assertion message is the whole flattened screen, so a failure shows what was
		// actually displayed.
		assertTrue(texts(list), texts(list).contains("Total: 1"));
		assertTrue(texts(list), texts(list).contains("Maharashtra"));
	}

	@Test
	public void createPharmacyValidationListsWhatIsMissingOrInvalid() throws Exception {
		CreatePharmacyActivity create = openCreate();
		// With every field empty, the error popup lists one "Enter"/"Select" message for each
		// required field, in form order, which is why the list is compared in full.
		create.findViewById(R.id.btnNext).performClick();
		assertEquals("[Enter pharmacy name, Enter Address, Select country, Select state, Enter city, Enter pincode,"
				+ " Enter phone number, Enter email id]", errors());
		// "12" is shorter than the six-digit pincode createPharmacy uses, and "98765" is shorter
		// than its ten-digit phone, so each now gives a "valid" message; contains is used because
		// the still-empty fields keep their messages ahead of these.
		type(create, R.id.edtPincode, "12");
		type(create, R.id.edtPhoneNoePharmacy, "98765");
		type(create, R.id.edtEmailId, "care@");
		create.findViewById(R.id.btnNext).performClick();
		assertTrue(errors(), errors().contains("Enter valid pincode, Enter valid phone number, Enter the valid email id"));
		// A multi-label domain email passes, so only the pincode and phone messages are left; the
		// closing ']' proves the list ends with them.
		type(create, R.id.edtEmailId, "orders@mail.care-chemist.pharmacy");
		create.findViewById(R.id.btnNext).performClick();
		assertTrue(errors(), errors().contains("Enter valid pincode, Enter valid phone number]"));
		// No Next click with errors may start a screen; getNextStartedActivity returns null when
		// nothing was started.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void deletedPharmacyLeavesTheList() throws Exception {
		ViewPharmacyListActivity list = createPharmacy("Care Chemist");
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.lstViewPharmacy);
		// row builds a new view from the adapter for the matching position, so the delete click
		// runs whichever listener the adapter attaches to that button.
		waitUntil(() -> row(rows, "Care Chemist") != null);
		row(rows, "Care Chemist").findViewById(R.id.btnDelete).performClick();
		// The confirmation is the latest AlertDialog, and its message names the pharmacy being
		// deleted.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do You want to delete Care Chemist ?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming deletes the pharmacy and reloads the list, so the count drops to zero and the
		// name disappears.
		waitUntil(() -> texts(list).contains("Total: 0"));
		assertFalse(texts(list).contains("Care Chemist"));
	}

	@Test
	public void editedPharmacyShowsInTheListAndKeepsItsCurrency() throws Exception {
		ViewPharmacyListActivity list = createPharmacy("Care Chemist");
		// manage opens the create screen on the existing pharmacy with its currency already
		// filled; the name field stays disabled until the edit button is pressed.
		CreatePharmacyActivity edit = manage(list, "Care Chemist");
		assertEquals("Indian Rupee (Rs)", text(edit, R.id.btnCurrency));
		assertFalse(edit.findViewById(R.id.edtPharmacyName).isEnabled());
		edit.findViewById(R.id.btnEditButton).performClick();
		type(edit, R.id.edtPharmacyName, "Care Chemist Plus");
		edit.findViewById(R.id.btnNext).performClick();
		// Saving runs in the background; peekNextStartedActivity leaves the started intent in
		// place, so next can still take it afterwards.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		ViewPharmacyListActivity updated = next(ViewPharmacyListActivity.class);
		waitUntil(() -> texts(updated).contains("Care Chemist Plus"));
		// Opening manage again on the renamed pharmacy proves the rename did not reset the
		// currency chosen with the country.
		assertEquals("Indian Rupee (Rs)", text(manage(updated, "Care Chemist Plus"), R.id.btnCurrency));
	}

	@Test
	public void racksAreAddedRenamedAndDeleted() throws Exception {
		ViewRackListActivity racks = racks(newPharmacy());
		// Each Add Rack creates the next numbered rack, so two clicks leave "RACK 1" and "RACK 2".
		racks.findViewById(R.id.btnAddRack).performClick();
		waitUntil(() -> texts(racks).contains("Total: 1"));
		racks.findViewById(R.id.btnAddRack).performClick();
		waitUntil(() -> texts(racks).contains("Total: 2") && texts(racks).contains("RACK 2"));
		// rackMenu taps the rack's cell and then the menu item; Rename opens an AlertDialog
		// holding an edit field for the new name.
		rackMenu(racks, "RACK 1", R.id.lblRename);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.edtRackNumber)).setText("Cold Store");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Matching "Cold Store|" with the separator requires a view whose text is exactly the new
		// name, and the absence of "RACK 1" shows the rack was renamed, not added.
		waitUntil(() -> texts(racks).contains("Cold Store|") && !texts(racks).contains("RACK 1"));
		rackMenu(racks, "RACK 2", R.id.lblDelete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> texts(racks).contains("Total: 1"));
		// A rack cell shows its medicine count before its name; the renamed rack is empty, so it
		// reads "0|Cold Store|".
		assertTrue(texts(racks), texts(racks).contains("0|Cold Store|") && !texts(racks).contains("RACK 2"));
	}

	@Test
	public void medicinesAddedToARackAreListedWithTheirIngredientsAndRemoved() throws Exception {
		ViewRackListActivity racks = rackWithMedicines(newPharmacy(), "Combiflam", "Cetzine");
		rackMenu(racks, "RACK 1", R.id.lblView);
		ViewRackMedicineActivity medicines = next(ViewRackMedicineActivity.class);
		waitUntil(() -> texts(medicines).contains("Total: 2"));
		AdapterView<?> list = (AdapterView<?>) medicines.findViewById(R.id.lstMedicine1);
		// For a medicine with two ingredients, the row's ingredient text joins both with '+', as
		// in the COMBIFLAM constant.
		assertEquals(COMBIFLAM, text(row(list, "Combiflam"), R.id.txtIngredients));
		assertEquals("Cetirizine 10mg", text(row(list, "Cetzine"), R.id.txtIngredients));
		// RoboMenu is Robolectric's in-memory Menu; the options-menu callbacks are called by hand
		// so the menu's state can be checked directly.
		Menu menu = new RoboMenu(medicines);
		medicines.onCreateOptionsMenu(menu);
		medicines.onPrepareOptionsMenu(menu);
		// With nothing ticked, the first item (delete) is disabled.
		assertFalse(menu.getItem(0).isEnabled());
		// getChildAt(0) is the first row actually laid out in the list, unlike the separate views
		// row returns, so ticking its checkbox changes the screen's own selection.
		View shown = list.getChildAt(0).findViewById(R.id.checkBox);
		shown.performClick();
		medicines.onPrepareOptionsMenu(menu);
		assertTrue("DELETE MEDICINE for the one ticked", menu.getItem(0).isEnabled());
		// Clicking the same box again unticks it, so only the second medicine is selected when
		// delete runs.
		shown.performClick();
		row(list, "Cetzine").findViewById(R.id.checkBox).performClick();
		medicines.onOptionsItemSelected(menu.getItem(0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> texts(medicines).contains("Total: 1"));
		assertFalse(texts(medicines).contains("Cetzine"));
	}

	@Test
	public void stockDetailsAreRecordedUpdatedAndDeleted() throws Exception {
		// Signing in again registers a different user, so the pharmacy chosen as a favourite below
		// belongs to another user than the one recording the stock.
		createPharmacy("Wholesale Co");
		signOut();
		signIn();
		AddMedicineDetailActivity detail = stockScreen(rackWithMedicines(newPharmacy(), "Crocin"), "Crocin");
		waitUntil(() -> texts(detail).contains("Total: 0"));
		// Manufactured 30 days ago and expiring in 3 days, both counted from today.
		pickDate(detail, R.id.btnMfgDate, -30);
		pickDate(detail, R.id.btnExpirydate, 3);
		type(detail, R.id.edtBatch, "B12");
		type(detail, R.id.edtQuantity, "20");
		// Ticking this box opens a popup of prices, and the chosen 30.00 fills the MRP instead of
		// typing it.
		detail.findViewById(R.id.chkGetFrommServer).performClick();
		pickInPopup(R.id.lstPrice, "30.00");
		detail.findViewById(R.id.chkFavraties).performClick();
		pickInPopup(R.id.lstFavratiesPharmacy, "Wholesale Co");
		detail.findViewById(R.id.btnSave).performClick();
		AdapterView<?> list = (AdapterView<?>) detail.findViewById(R.id.listMedicineDetail);
		waitUntil(() -> texts(detail).contains("Total: 1"));
		// Separators on both sides make "|20|" match a whole field, not a part of a longer number
		// such as 120.
		String shown = texts(row(list, "B12"));
		assertTrue(shown, shown.contains("|20|") && shown.contains("|30.00|") && shown.contains("|Wholesale Co|"));
		// Update loads the row back into the form; the quantity is changed and the MRP cleared to
		// trigger validation.
		row(list, "B12").findViewById(R.id.btnUpdate).performClick();
		type(detail, R.id.edtQuantity, "25");
		type(detail, R.id.edtMRP, "");
		detail.findViewById(R.id.btnSave).performClick();
		// Only the MRP message appears, because the other fields are still filled from the row.
		assertEquals("[Enter mrp]", errors());
		type(detail, R.id.edtMRP, "30.00");
		detail.findViewById(R.id.btnSave).performClick();
		// The row is updated in place: the count stays 1 and the favourite pharmacy is kept.
		waitUntil(() -> texts(row(list, "B12")).contains("|25|"));
		assertTrue(texts(detail), texts(detail).contains("Total: 1") && texts(row(list, "B12")).contains("|Wholesale Co|"));
		row(list, "B12").findViewById(R.id.btnDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> texts(detail).contains("Total: 0"));
	}

	@Test
	public void expiringStockIsFoundForThePharmacyAndForARackAndItsDates() throws Exception {
		// The options screen is kept so that its expiry button can be pressed after stock exists.
		PharmacyOptionActivity options = newPharmacy();
		ViewRackListActivity racks = rackWithMedicines(options, "Crocin");
		AddMedicineDetailActivity detail = stockScreen(racks, "Crocin");
		// Two batches of the same medicine: one expiring in 3 days, the other in 20.
		addDetail(detail, "SOON", 3);
		addDetail(detail, "LATER", 20);
		// The pharmacy-wide expiry list shows only the batch 3 days out, not the one 20 days out.
		options.findViewById(R.id.btnExpiryMedicine).performClick();
		ExpiryMedRackActivity pharmacyWide = next(ExpiryMedRackActivity.class);
		waitUntil(() -> texts(pharmacyWide).contains("Total: 1"));
		assertTrue(texts(pharmacyWide), texts(pharmacyWide).contains("|SOON|") && !texts(pharmacyWide).contains("LATER"));
		// From the rack's menu, both batches appear in its default range.
		rackMenu(racks, "RACK 1", R.id.lblExpiry);
		ExpiryMedRackActivity inRack = next(ExpiryMedRackActivity.class);
		waitUntil(() -> texts(inRack).contains("Total: 2"));
		assertTrue(texts(inRack), texts(inRack).contains("|SOON|") && texts(inRack).contains("|LATER|"));
		// Moving the from date to 5 days ahead leaves out the 3-day batch and keeps the 20-day
		// one, since 3 < 5 ≤ 20.
		pickDate(inRack, R.id.btnFromDate, 5);
		String dates = text(inRack, R.id.btnFromDate) + " " + text(inRack, R.id.btnToDate);
		// Each date button shows a capitalised three-letter word, two digits and four digits
		// joined by dashes.
		assertTrue(dates, dates.matches("[A-Z][a-z]{2}-\\d{2}-\\d{4} [A-Z][a-z]{2}-\\d{2}-\\d{4}"));
		inRack.findViewById(R.id.btnGo).performClick();
		waitUntil(() -> texts(inRack).contains("Total: 1"));
		assertTrue(texts(inRack), texts(inRack).contains("|LATER|") && !texts(inRack).contains("SOON"));
	}

	@Test
	public void searchInPharmacyShowsTheRackAndStockAndAddsTheTappedMedicineToTheCart() throws Exception {
		// Only the second medicine gets stock, batch B7 expiring in 60 days, so the search below
		// finds both medicines but only one batch.
		addDetail(stockScreen(rackWithMedicines(newPharmacy(), "Crocin", "Calpol"), "Calpol"), "B7", 60);
		// Cart is static, so it is emptied to make this test's item its first entry.
		Cart.ClearCart();
		PharmacyHomeActivity chemist = chemist();
		// The pharmacies field is read directly; the search waits until the user's single pharmacy
		// has loaded.
		waitUntil(() -> chemist.pharmacies != null && chemist.pharmacies.size() == 1);
		chemist.findViewById(R.id.btnSearchInPharmacy).performClick();
		SearchMedicineActivity search = next(SearchMedicineActivity.class);
		// The same search screen serves several jobs, and the button's label tells which one it is
		// in.
		assertEquals("Search In Pharmacy", text(search, R.id.btnAddToFavraties));
		tick(search, "Crocin", "Calpol");
		search.findViewById(R.id.btnAddToFavraties).performClick();
		SearchMedInPharmacyActivity found = next(SearchMedInPharmacyActivity.class);
		waitUntil(() -> texts(found).contains("Total: 2"));
		AdapterView<?> grid = (AdapterView<?>) found.findViewById(R.id.galleryRack);
		// The cell for the stocked medicine shows the rack name and, after it, the batch.
		assertTrue(texts(row(grid, "Calpol")), texts(row(grid, "Calpol")).matches(".*RACK 1\\|.*\\|B7\\|.*"));
		row(grid, "Calpol").performClick();
		// Tapping a cell opens a dialog whose "add to cart" entry puts the medicine in the Cart.
		ShadowDialog.getLatestDialog().findViewById(R.id.lblAddToCart).performClick();
		assertEquals("Total 1 added to Cart", ShadowToast.getTextOfLatestToast());
		assertEquals("Calpol", Cart.getProducts().firstEntry().getValue().getName());
		// btnClickUrl shows the number of items in the cart, one after the single add.
		waitUntil(() -> text(found, R.id.btnClickUrl).equals("1"));
		row(grid, "Calpol").performClick();
		// The same dialog's update entry opens the stock screen for the tapped medicine.
		ShadowDialog.getLatestDialog().findViewById(R.id.lblUpdateMedDetail).performClick();
		assertEquals("Calpol", text(next(AddMedicineDetailActivity.class), R.id.txtName));
	}

	@Test
	public void shortagesAreRecordedWorkedThroughAndDeleted() throws Exception {
		options(createPharmacy("Care Chemist"), "Care Chemist").findViewById(R.id.btnShortages).performClick();
		next(ShortageActivity.class).findViewById(R.id.btnAddShotageMedicine).performClick();
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) date.findViewById(R.id.dpDateTimePicker)).updateDate(2025, Calendar.MARCH, 15);
		date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the confirmation start the search screen before next is
		// called.
		shadowOf(Looper.getMainLooper()).idle();
		SearchMedicineActivity search = next(SearchMedicineActivity.class);
		assertEquals("Add To Shortage", text(search, R.id.btnAddToFavraties));
		tick(search, "Combiflam", "Cetzine");
		search.findViewById(R.id.btnAddToFavraties).performClick();
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		ViewShortageDateListActivity dates = next(ViewShortageDateListActivity.class);
		AdapterView<?> dateList = (AdapterView<?>) dates.findViewById(R.id.lstAddToOrder);
		// The test also waits for a laid-out child, because getChildAt(0) below needs a real row
		// on the screen.
		waitUntil(() -> texts(dates).contains("Total: 1") && dateList.getChildCount() == 1);
		dateList.getChildAt(0).performClick();
		ViewShortageMedicineListActivity items = next(ViewShortageMedicineListActivity.class);
		AdapterView<?> itemList = (AdapterView<?>) items.findViewById(R.id.lstAddOrder);
		waitUntil(() -> texts(items).contains("Total: 2"));
		assertEquals(COMBIFLAM, text(row(itemList, "Combiflam"), R.id.txtIngredient));
		assertEquals("Cetirizine 10mg", text(row(itemList, "Cetzine"), R.id.txtIngredient));
		// The quantity button opens a dialog for the amount needed and a free-text detail.
		row(itemList, "Combiflam").findViewById(R.id.imgBtnQuantity).performClick();
		AlertDialog quantity = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) quantity.findViewById(R.id.edtQuantity)).setText("40");
		((EditText) quantity.findViewById(R.id.edtDetail)).setText("urgent");
		quantity.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// settle lets the save finish so the row can show "|40|".
		settle();
		assertTrue(texts(row(itemList, "Combiflam")).contains("|40|"));
		row(itemList, "Cetzine").findViewById(R.id.checkBox).performClick();
		Menu menu = new RoboMenu(items);
		items.onCreateOptionsMenu(menu);
		// Menu item 0 deletes the ticked shortage items once confirmed.
		items.onOptionsItemSelected(menu.getItem(0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> texts(items).contains("Total: 1") && row(itemList, "Cetzine") == null);
		row(itemList, "Combiflam").findViewById(R.id.imgBtnQuantity).performClick();
		// Because a view's findViewById returns the view itself when its own id matches, text can
		// read the edit field it was given; the saved detail comes back as "urgent".
		assertEquals("urgent", text(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edtDetail), R.id.edtDetail));
		// On the date list, ticking the date and choosing menu item 2 deletes the whole date's
		// list once confirmed.
		dateList.getChildAt(0).findViewById(R.id.checkBox).performClick();
		menu = new RoboMenu(dates);
		dates.onCreateOptionsMenu(menu);
		dates.onOptionsItemSelected(menu.getItem(2));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// With no dates left, the count is followed by the empty-list message.
		waitUntil(() -> texts(dates).contains("Total: 0|You have no list of shortage"));
	}

	@Test
	public void adminAddsAMedicineThatALaterSearchFinds() throws Exception {
		// The stand-in keeps it for the whole run: a name and an ingredient whose lists no other test asserts in full.
		AddNewMedicineActivity add = openAddNewMedicine();
		type(add, R.id.edtBrandName, "Ibugesic 400");
		add.findViewById(R.id.btnCompanyName).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtSearchCompanyNames)).setText("ci");
		pickInPopup(R.id.lstCompanyNames, "Cipla");
		add.findViewById(R.id.btnIngredientName).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtSearchCompanyNames)).setText("ibu");
		pickInPopup(R.id.lstCompanyNames, "Ibuprofen");
		type(add, R.id.edtStrength, "400mg");
		add.findViewById(R.id.btnForm).performClick();
		pickInPopup(R.id.lstCompanyNames, "Tablet");
		// The sub-form popup is opened after the form, since the other test shows packaging is
		// refused until a form is chosen.
		add.findViewById(R.id.btnSubForm).performClick();
		pickInPopup(R.id.lstCompanyNames, "Film coated");
		type(add, R.id.edtPackaging, "15");
		add.findViewById(R.id.btnPackagingMeasure).performClick();
		pickInPopup(R.id.lstCompanyNames, "tablets");
		add.findViewById(R.id.btnPackingContainer).performClick();
		pickInPopup(R.id.lstCompanyNames, "strip");
		// The packing text combines the typed count with the picked measure and container: "15" +
		// "tablets" + "strip".
		assertEquals("15 tablets strip", text(add, R.id.txtPackingText));
		type(add, R.id.edtMrp, "30.00");
		add.findViewById(R.id.btnCurrency).performClick();
		pickInPopup(R.id.lstCompanyNames, "Indian Rupee");
		add.findViewById(R.id.btnSubmit).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want save medicine?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After confirming, the screen finishes once the save completes, and a toast reports it.
		waitUntil(() -> add.isFinishing());
		assertEquals("Medicine Saved Successfully", ShadowToast.getTextOfLatestToast());
		// A user who searches from Home's Pharmacy path finds the new medicine by the first
		// letters of its name.
		home.findViewById(R.id.btnPharmacy).performClick();
		next(MedicineOptionActivity.class).findViewById(R.id.btnSearchMedicine).performClick();
		SearchMedicineActivity search = next(SearchMedicineActivity.class);
		type(search, R.id.edtSearchMedicine, "ibug");
		search.findViewById(R.id.btnSearchMedicine).performClick();
		AdapterView<?> list = (AdapterView<?>) search.findViewById(R.id.lstMedicine);
		waitUntil(() -> row(list, "Ibugesic 400") != null);
		String shown = texts(row(list, "Ibugesic 400"));
		// The search row shows the form, the ingredient joined with its strength, and the company.
		assertTrue(shown, shown.contains("|Tablet|") && shown.contains("|Ibuprofen 400mg|") && shown.contains("|Cipla|"));
	}

	@Test
	public void addMedicineValidationListsWhatIsMissing() throws Exception {
		AddNewMedicineActivity add = openAddNewMedicine();
		// Adding another ingredient without a current ingredient and strength is refused with a
		// toast.
		add.findViewById(R.id.btnAddMoreIngredient).performClick();
		assertEquals("Ingredient and Strength required", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.btnPackagingMeasure).performClick();
		assertEquals("Please select Form first", ShadowToast.getTextOfLatestToast());
		// MRP is filled, so it is the one field with no message in the otherwise complete list
		// below.
		type(add, R.id.edtMrp, "30.00");
		add.findViewById(R.id.btnSubmit).performClick();
		assertEquals("[Enter Medicine Name, Select Company Name, Select Medicine Form, Select Medicine Sub-Form,"
				+ " Select Ingredient & Strength, Enter Packing Details, Select Currency]", errors());
		// Failed validation must not show the save confirmation.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	// ---- helpers ----

	/** PharmacyHome "Add new medicine" as an admin (ISADMIN = 1, as the sign-in of one stores it). */
	private static AddNewMedicineActivity openAddNewMedicine() {
		// commit writes the flag before the pharmacy home screen opens, so the screen reads the
		// admin value when it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putInt("ISADMIN", 1).commit();
		chemist().findViewById(R.id.btnAddNewMedicine).performClick();
		return next(AddNewMedicineActivity.class);
	}

	/** A new user registers and signs in on Home; Home is kept as where the user's jobs start. */
	static void signIn() throws Exception {
		// registerAndSignIn comes from AppTestCase; its Home is kept in the static field for the
		// helpers.
		home = registerAndSignIn();
	}

	/** Home's "Sign out" and its Yes. */
	static void signOut() throws Exception {
		// On Home, the sign-in button is the one that offers sign-out, and btnYes confirms it.
		home.findViewById(R.id.btnSignIn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		settle();
	}

	/** Home's Chemist button: the pharmacy home screen. */
	static PharmacyHomeActivity chemist() {
		// Each call starts a new pharmacy home screen from home and returns it.
		home.findViewById(R.id.BtnChemist).performClick();
		return next(PharmacyHomeActivity.class);
	}

	/** The options of a new pharmacy "Care Chemist" of the user. */
	static PharmacyOptionActivity newPharmacy() throws Exception {
		return options(createPharmacy("Care Chemist"), "Care Chemist");
	}

	/** Records a stock detail (batch, expiry in the given days, MRP 30.00, quantity 10) and waits for the list to show it. */
	static void addDetail(AddMedicineDetailActivity detail, String batch, int expiryDays) throws Exception {
		// "Total: " appearing means the stock list has loaded, whether or not it is empty.
		waitUntil(() -> texts(detail).contains("Total: "));
		// The form may already be open; the add button is clicked only when it is visible.
		if (detail.findViewById(R.id.btnAddMedicineDetail).getVisibility() == View.VISIBLE) {
			detail.findViewById(R.id.btnAddMedicineDetail).performClick();
		}
		pickDate(detail, R.id.btnMfgDate, -30);
		pickDate(detail, R.id.btnExpirydate, expiryDays);
		type(detail, R.id.edtBatch, batch);
		type(detail, R.id.edtMRP, "30.00");
		type(detail, R.id.edtQuantity, "10");
		detail.findViewById(R.id.btnSave).performClick();
		// The wait ends when a row containing the batch appears in the stock list.
		waitUntil(() -> row((AdapterView<?>) detail.findViewById(R.id.listMedicineDetail), batch) != null);
	}

	/** Views the rack's medicines and taps the named one, opening its stock details. */
	static AddMedicineDetailActivity stockScreen(ViewRackListActivity racks, String name) throws Exception {
		// Always uses "RACK 1", the only rack that rackWithMedicines creates.
		rackMenu(racks, "RACK 1", R.id.lblView);
		ViewRackMedicineActivity medicines = next(ViewRackMedicineActivity.class);
		AdapterView<?> list = (AdapterView<?>) medicines.findViewById(R.id.lstMedicine1);
		waitUntil(() -> row(list, name) != null);
		row(list, name).performClick();
		return next(AddMedicineDetailActivity.class);
	}

	/** Sets the date of a date button's picker to today plus the given days. */
	private static void pickDate(Activity screen, int button, int days) {
		screen.findViewById(button).performClick();
		// The date button is expected to open a DatePickerDialog as the latest dialog; any other
		// dialog fails the cast.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// Calendar.add carries across months and years, so -30 from early in a month lands in the
		// month before.
		day.add(Calendar.DATE, days);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the looper lets the picker's result reach the button before the caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The pharmacy's new rack "RACK 1" holding the named medicines, added through the rack's "Add" search. */
	static ViewRackListActivity rackWithMedicines(PharmacyOptionActivity options, String... names) throws Exception {
		ViewRackListActivity racks = racks(options);
		racks.findViewById(R.id.btnAddRack).performClick();
		// The pharmacy is new, so its first rack is "RACK 1".
		waitUntil(() -> texts(racks).contains("RACK 1"));
		rackMenu(racks, "RACK 1", R.id.lblAdd);
		SearchMedicineActivity search = next(SearchMedicineActivity.class);
		assertEquals("Add To Rack", text(search, R.id.btnAddToFavraties));
		tick(search, names);
		search.findViewById(R.id.btnAddToFavraties).performClick();
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		ViewRackListActivity after = next(ViewRackListActivity.class);
		// The cell shows the medicine count before the name, so two names give "2|RACK 1|".
		waitUntil(() -> texts(after).contains(names.length + "|RACK 1|"));
		return after;
	}

	/** Searches each named medicine, as a user would, and ticks it in the search screen's list. */
	static void tick(SearchMedicineActivity search, String... names) throws Exception {
		AdapterView<?> list = (AdapterView<?>) search.findViewById(R.id.lstMedicine);
		for (String name : names) {
			type(search, R.id.edtSearchMedicine, name);
			search.findViewById(R.id.btnSearchMedicine).performClick();
			waitUntil(() -> row(list, name) != null);
			// Each name is searched separately, and its row is ticked once the results show it.
			row(list, name).findViewById(R.id.checkBox).performClick();
		}
	}

	/**
	 * Opens View Racks and waits for the Total line, which appears once the rack list has loaded.
	 */
	private static ViewRackListActivity racks(PharmacyOptionActivity options) throws Exception {
		options.findViewById(R.id.btnViewRacks).performClick();
		ViewRackListActivity racks = next(ViewRackListActivity.class);
		waitUntil(() -> texts(racks).contains("Total: "));
		return racks;
	}

	/** Taps the rack in the grid and then the given item of its menu. */
	private static void rackMenu(ViewRackListActivity racks, String rack, int item) throws Exception {
		// The rack cell is found by its text in the grid, and the item is then picked from the
		// dialog it opens.
		row((AdapterView<?>) racks.findViewById(R.id.galleryRack), rack).performClick();
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
	}

	/** Taps the pharmacy in the list and opens "Manage" of its options. */
	private static CreatePharmacyActivity manage(ViewPharmacyListActivity list, String name) throws Exception {
		options(list, name).findViewById(R.id.btnManagePharmacy).performClick();
		return next(CreatePharmacyActivity.class);
	}

	/**
	 * Waits for the pharmacy's row, taps it, and checks that the options screen is titled with
	 * that name.
	 */
	static PharmacyOptionActivity options(ViewPharmacyListActivity list, String name) throws Exception {
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.lstViewPharmacy);
		waitUntil(() -> row(rows, name) != null);
		row(rows, name).performClick();
		PharmacyOptionActivity options = next(PharmacyOptionActivity.class);
		assertEquals(name, text(options, R.id.txtPharmacyName));
		return options;
	}

	/**
	 * Starts the create screen from a new pharmacy home screen.
	 */
	private static CreatePharmacyActivity openCreate() {
		chemist().findViewById(R.id.btnCreatePharmacy).performClick();
		return next(CreatePharmacyActivity.class);
	}

	/** Creates a pharmacy in Maharashtra, India through the create screen; returns the list it lands on. */
	static ViewPharmacyListActivity createPharmacy(String name) throws Exception {
		CreatePharmacyActivity create = openCreate();
		type(create, R.id.edtPharmacyName, name);
		type(create, R.id.edtAddressLine1, "12 Main Road");
		type(create, R.id.edtCity, "Pune");
		type(create, R.id.edtPincode, "411001");
		type(create, R.id.edtPhoneNoePharmacy, "9876543210");
		type(create, R.id.edtEmailId, "care@example.com");
		create.findViewById(R.id.btnCountry).performClick();
		// Picking the country fills the currency, and the wait makes sure this happened before the
		// state popup is opened.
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
		// listView is the list id the country and state popups use.
		pickInPopup(R.id.listView, text);
	}

	static void pickInPopup(int listId, String text) throws Exception {
		// Popups fill their rows asynchronously, so the wait requires a showing latest dialog
		// whose list holds the text.
		settle();
		waitUntil(() -> {
			Dialog popup = ShadowDialog.getLatestDialog();
			View list = popup == null ? null : popup.findViewById(listId);
			return list != null && popup.isShowing() && row((AdapterView<?>) list, text) != null;
		});
		// The dialog is looked up again because the one found inside the wait's lambda is not
		// kept.
		row((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(listId), text).performClick();
	}

	/**
	 * Returns the first adapter row whose flattened text contains the text as a substring, so
	 * "RACK 1" would also match "RACK 10"; it returns null when there is no adapter or no match.
	 * Each call builds a new view, not one on screen.
	 */
	static View row(AdapterView<?> list, String text) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (texts(row).contains(text)) {
				return row;
			}
		}
		return null;
	}

	/** The messages of the latest validation popup. */
	private static String errors() {
		// Assumes the latest dialog is the validation popup holding lstErrorMsg.
		Dialog dialog = ShadowDialog.getLatestDialog();
		Adapter adapter = ((AdapterView<?>) dialog.findViewById(R.id.lstErrorMsg)).getAdapter();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Builds "[a, b]" like a List's toString; with no messages the result is just "]".
			shown.append(i == 0 ? "[" : ", ").append(text(adapter.getView(i, null, null), R.id.txtErrMsg));
		}
		return shown.append(']').toString();
	}

	/**
	 * Throws ClassCastException if the id is not an EditText.
	 */
	static void type(Object holder, int id, String value) {
		((EditText) view(holder, id)).setText(value);
	}

	static String text(Object holder, int id) {
		return ((TextView) view(holder, id)).getText().toString();
	}

	/** The view of that id in an activity, a dialog or a view. */
	private static View view(Object holder, int id) {
		// Anything that is neither an Activity nor a Dialog is cast to View.
		return holder instanceof Activity ? ((Activity) holder).findViewById(id)
				: holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((View) holder).findViewById(id);
	}

	static String texts(Activity activity) {
		// Starts from the decor view so the whole window is read, including the title.
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts a view shows, its list rows included. */
	static String texts(View view) {
		// Walks depth first, adding each TextView's text and then '|'; buttons and edit fields
		// count as TextViews, so they are included too.
		StringBuilder shown = new StringBuilder();
		if (view instanceof TextView) {
			shown.append(((TextView) view).getText()).append('|');
		}
		// Adapter rows come from the adapter, not from laid-out children, so rows off screen are
		// included and rows on screen are not counted twice.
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
