/*
 * Exercises the app's medicine features through real activities. Each test starts on a
 * HomeActivity from home(), opens the medicine options screen with options, and follows its
 * buttons into the search, company, ingredient, details and suggestion screens. Lists are read
 * with rows, which flattens each adapter row's visible non-button texts into one "|"-joined
 * string. names takes the first field of each row, and row finds a row's view by that name to
 * click it or its check box. The app's tasks run off the main thread, so results are awaited with
 * waitUntil or settle from AppTestCase. column reads the app's localprescriptiondb.db database to
 * check what a screen saved.
 */
package com.belvalix.app.getmed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The medicine jobs of the app, each from Home or the medicine options screen that Home's button
 * opens, through the app's own tasks against the stand-in service.
 */
public class MedicineJobsTest extends AppTestCase {

	/**
	 * The screen opens with its empty view; a comma-separated search returns matches for each term
	 * in turn, and later typing narrows the loaded list without another search.
	 */
	@Test
	public void searchByTypedNameThenNarrowLocally() throws Exception {
		SearchMedicineActivity search = search(home());
		assertEquals(View.VISIBLE, search.findViewById(R.id.llEmptyMedicineList).getVisibility());
		EditText text = (EditText) search.findViewById(R.id.edtSearchMedicine);
		text.setText("cro,bru");
		// Setting the text alone runs no search, so the list is still empty.
		assertEquals(0, rows(search, R.id.lstMedicine).size());
		search.findViewById(R.id.btnSearchMedicine).performClick();
		waitUntil(() -> !rows(search, R.id.lstMedicine).isEmpty());
		assertEquals(Arrays.asList("Crocin", "Crocin Pain Relief", "Brufen"), names(search, R.id.lstMedicine));
		// The empty field between the company and the pack comes from a visible TextView with
		// empty text, which rows still counts as a field.
		assertEquals("Brufen|Tablet|Ibuprofen 400mg|Sunrise Remedies||Strip of 15", rows(search, R.id.lstMedicine).get(2));
		// Narrowing happens as the text changes, so no click or wait is needed before the check.
		text.setText("crocin p");
		assertEquals(Arrays.asList("Crocin Pain Relief"), names(search, R.id.lstMedicine));
	}

	@Test
	public void browseByFirstLetter() throws Exception {
		options(home()).findViewById(R.id.btnSearchByOrder).performClick();
		// The A-to-Z screen's P button opens the search screen, which lists the medicines
		// beginning with that letter.
		next(AtoZselectorActvity.class).findViewById(R.id.btnP).performClick();
		SearchMedicineActivity search = next(SearchMedicineActivity.class);
		waitUntil(() -> !rows(search, R.id.lstMedicine).isEmpty());
		assertEquals(Arrays.asList("Pan 40", "Pantocid"), names(search, R.id.lstMedicine));
	}

	@Test
	public void searchSeveralNamesAtOnce() throws Exception {
		options(home()).findViewById(R.id.btnMultiSearch).performClick();
		MedicineMultiSearchActivity multi = next(MedicineMultiSearchActivity.class);
		// llEditBox holds the name boxes; only the first two are filled.
		LinearLayout boxes = (LinearLayout) multi.findViewById(R.id.llEditBox);
		((EditText) boxes.getChildAt(0)).setText("cal");
		((EditText) boxes.getChildAt(1)).setText("mo");
		multi.findViewById(R.id.btnMultiSearch).performClick();
		SearchMedicineActivity search = next(SearchMedicineActivity.class);
		waitUntil(() -> !rows(search, R.id.lstMedicine).isEmpty());
		assertEquals(Arrays.asList("Calpol", "Mox"), names(search, R.id.lstMedicine));
	}

	@Test
	public void tickCompaniesThenListTheirMedicines() throws Exception {
		options(home()).findViewById(R.id.btnSearchCompany).performClick();
		SearchCompanyActivity companies = next(SearchCompanyActivity.class);
		// Waits for all four companies before filtering, so the filter is checked on the full
		// list; "sun" leaves two.
		waitUntil(() -> rows(companies, R.id.lstCompany).size() == 4);
		((EditText) companies.findViewById(R.id.edittext_airportname)).setText("sun");
		waitUntil(() -> rows(companies, R.id.lstCompany).size() == 2);
		assertEquals(Arrays.asList("Sun Pharma", "Sunrise Remedies"), names(companies, R.id.lstCompany));
		tick(companies, R.id.lstCompany, "Sunrise Remedies");
		// The menu item that starts the medicine search for the ticked companies.
		chooseMenu(companies, "SEARCH MEDICINE");
		SearchMedicineActivity search = next(SearchMedicineActivity.class);
		waitUntil(() -> !rows(search, R.id.lstMedicine).isEmpty());
		assertEquals(Arrays.asList("Brufen", "Cetzine", "Pan 40"), names(search, R.id.lstMedicine));
	}

	@Test
	public void tickIngredientsListMedicinesAndKeepThemAsFavourites() throws Exception {
		SearchIngredientsActivity ingredients = ingredients();
		// Waits for all six ingredients; "c" then leaves the two that start with it.
		waitUntil(() -> rows(ingredients, R.id.lstIngredients).size() == 6);
		((EditText) ingredients.findViewById(R.id.edtIngredientSearch)).setText("c");
		waitUntil(() -> rows(ingredients, R.id.lstIngredients).size() == 2);
		assertEquals(Arrays.asList("Caffeine", "Cetirizine"), names(ingredients, R.id.lstIngredients));
		tick(ingredients, R.id.lstIngredients, "Cetirizine");
		chooseMenu(ingredients, "+ SEARCH MEDICINE");
		SearchMedicineActivity search = next(SearchMedicineActivity.class);
		waitUntil(() -> !rows(search, R.id.lstMedicine).isEmpty());
		assertEquals(Arrays.asList("Cetzine", "Alerid"), names(search, R.id.lstMedicine));
		// The ticked ingredient was also kept as a favourite row in the local database.
		assertEquals(Arrays.asList("4"), column("SELECT INGREDIENT_ID FROM FAVRATIESINGREDIENT"));
	}

	@Test
	public void seeAnIngredientsDetails() throws Exception {
		SearchIngredientsActivity ingredients = ingredients();
		waitUntil(() -> rows(ingredients, R.id.lstIngredients).size() == 6);
		row(ingredients, R.id.lstIngredients, "Cetirizine").performClick();
		IngredientDetailActivity detail = next(IngredientDetailActivity.class);
		// The details arrive from a task, so the test waits for the last section, drug
		// interactions, to have text before reading any section.
		waitUntil(() -> section(detail, R.id.imgDrugIntractions).length() > 0);
		assertEquals("Cetirizine", ((TextView) detail.findViewById(R.id.txtIngredientName)).getText().toString());
		assertEquals("Allergic cold, hay fever, itching.", section(detail, R.id.imgIndications));
		assertEquals("Adults: 10 mg once a day.", section(detail, R.id.imgDosage));
		assertEquals("Kidney disease; driving when drowsy.", section(detail, R.id.imgPrecautions));
		assertEquals("Alcohol and sleeping pills add drowsiness.", section(detail, R.id.imgDrugIntractions));
		assertEquals("Drowsiness, dry mouth.", section(detail, R.id.imgSideEffects));
	}

	@Test
	public void seeAMedicinesDetailsPricesAndAlternates() throws Exception {
		MedicineDetailsActivity detail = details(home(), "Crocin");
		// Prices and alternates load separately, so both lists are waited for.
		waitUntil(() -> list(detail, R.id.llPriceDetail) && list(detail, R.id.llAlternateMedicines));
		assertEquals("Crocin", ((TextView) detail.findViewById(R.id.txtMedicineName)).getText().toString());
		assertEquals("Tablet", ((TextView) detail.findViewById(R.id.txtMedicineForm)).getText().toString());
		assertEquals("[Paracetamol|500mg]", rows(detail, R.id.llIngredients).toString());
		assertEquals("Sun Pharma", section(detail, R.id.imgCompany));
		List<String> prices = rows(detail, R.id.llPriceDetail);
		// Sorted because only the set of price rows is checked, not their order.
		Collections.sort(prices);
		assertEquals("[30.00|Strip of 15|Indian Rupee|Rs, 55.00|Strip of 30|Indian Rupee|Rs]", prices.toString());
		// The alternates list starts with the medicine itself.
		assertEquals(Arrays.asList("Crocin", "Calpol", "Combiflam", "Crocin Pain Relief"), names(detail, R.id.llAlternateMedicines));
	}

	@Test
	public void markFavouritesOnTheirDetailsThenListThemFromHomesBadge() throws Exception {
		// The controller is kept so Home can be paused and resumed; the badge is checked after
		// each resume.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		Button badge = (Button) home.get().findViewById(R.id.btnFavratiesMedicineCount);
		MedicineDetailsActivity mox = details(home.get(), "Mox");
		// The same button adds the favourite here and removes it on the second press below.
		mox.findViewById(R.id.btnFavortiesDelete).performClick();
		MedicineDetailsActivity cetzine = details(home.get(), "Cetzine");
		cetzine.findViewById(R.id.btnFavortiesDelete).performClick();
		home.pause().resume();
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());
		badge.performClick();
		SearchMedicineActivity favourites = next(SearchMedicineActivity.class);
		waitUntil(() -> !rows(favourites, R.id.lstMedicine).isEmpty());
		assertEquals(Arrays.asList("Cetzine", "Mox"), names(favourites, R.id.lstMedicine));
		mox.findViewById(R.id.btnFavortiesDelete).performClick();
		cetzine.findViewById(R.id.btnFavortiesDelete).performClick();
		home.pause().resume();
		waitUntil(() -> badge.getVisibility() == View.GONE);
	}

	@Test
	public void adminUpdatesAPrice() throws Exception {
		HomeActivity home = registerAndSignIn();
		// Marks the signed-in user as admin in the USER preferences; commit writes it before the
		// details screen is opened.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putInt("ISADMIN", 1).commit();
		MedicineDetailsActivity detail = details(home, "Calpol");
		waitUntil(() -> list(detail, R.id.llPriceDetail));
		// The first price row's update button opens the price dialog.
		priceRow(detail).findViewById(R.id.btnUpdatePrice).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edtMrp)).setText("15.75");
		dialog.findViewById(R.id.btnSave).performClick();
		// The save runs as a task; its "Success" toast ends the wait.
		waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
		// Opening the details again shows the price as saved, now a single row at 15.75.
		MedicineDetailsActivity again = details(home, "Calpol");
		waitUntil(() -> list(again, R.id.llPriceDetail));
		assertEquals("[15.75|Strip of 10|Indian Rupee|Rs]", rows(again, R.id.llPriceDetail).toString());
	}

	@Test
	public void suggestANewMedicineForReview() throws Exception {
		// Both suggestion tests go through suggest and expect the same thanks message at the
		// start.
		assertTrue(suggest("Dolo 650").startsWith("Thanks for submitting a medicine"));
	}

	@Test
	public void suggestedNameWithASignReachesTheService() throws Exception {
		// A name with a percent sign gets the same answer as a plain name.
		assertTrue(suggest("Betadine 5%").startsWith("Thanks for submitting a medicine"));
	}

	/** Home's options, "Add new medicine": the name typed and added; the message of the dialog that answers. */
	private String suggest(String name) throws Exception {
		options(home()).findViewById(R.id.btnAddNewMedicine).performClick();
		AddPromoteMedicineActivity suggest = next(AddPromoteMedicineActivity.class);
		((EditText) suggest.findViewById(R.id.edtBrandName)).setText(name);
		suggest.findViewById(R.id.btnAdd).performClick();
		// The answer comes from a task, so the alert is waited for.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return message(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void voiceSearchRunsTheTypedSearch() throws Exception {
		SearchMedicineActivity search = search(home());
		search.findViewById(R.id.btnMic).performClick();
		// The mic button starts speech recognition for a result; receiveResult below hands back
		// "amox" as if it had been heard.
		Intent recognise = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognise.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("amox")));
		shadowOf(search).receiveResult(recognise, Activity.RESULT_OK, heard);
		// The heard word runs the same search as typing it, giving one row.
		waitUntil(() -> rows(search, R.id.lstMedicine).size() == 1);
		assertEquals(Arrays.asList("Amoxil"), names(search, R.id.lstMedicine));
	}

	@Test
	public void termsOfUse() throws Exception {
		options(home()).findViewById(R.id.btnTermsAndConditions).performClick();
		// The terms dialog is shown at once, with no task to wait for.
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Terms of use", shadowOf(terms).getTitle().toString());
		assertTrue(message(terms).contains("Acme Pharma Data Co."));
	}

	/** The code's own checks: a search of one character, an empty brand, a price edit by a non-admin. */
	@Test
	public void refusesShortSearchEmptyBrandAndNonAdminPriceEdit() throws Exception {
		// All three refusals happen on the screen itself before any task runs, so their messages
		// are read at once.
		HomeActivity home = home();
		SearchMedicineActivity search = search(home);
		((EditText) search.findViewById(R.id.edtSearchMedicine)).setText("a");
		search.findViewById(R.id.btnSearchMedicine).performClick();
		assertEquals("Enter atleast two character to search a medicine", message(ShadowAlertDialog.getLatestAlertDialog()));

		options(home).findViewById(R.id.btnAddNewMedicine).performClick();
		next(AddPromoteMedicineActivity.class).findViewById(R.id.btnAdd).performClick();
		assertEquals("Please enter brand name", message(ShadowAlertDialog.getLatestAlertDialog()));

		MedicineDetailsActivity detail = details(home, "Cetzine");
		waitUntil(() -> list(detail, R.id.llPriceDetail));
		priceRow(detail).findViewById(R.id.btnUpdatePrice).performClick();
		// This test never sets ISADMIN, so the price edit is refused with a toast.
		assertEquals("Sorry! you don't have admin right.", ShadowToast.getTextOfLatestToast());
	}

	private static HomeActivity home() {
		// Each call builds a new Home screen.
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** The medicine options screen, opened by Home's medicine button. */
	public static MedicineOptionActivity options(HomeActivity home) {
		// Home's btnPharmacy button opens the medicine options screen.
		home.findViewById(R.id.btnPharmacy).performClick();
		return next(MedicineOptionActivity.class);
	}

	/** The search screen of the options, once it has loaded the favourites it opens on. */
	private static SearchMedicineActivity search(HomeActivity home) throws Exception {
		options(home).findViewById(R.id.btnSearchMedicine).performClick();
		SearchMedicineActivity search = next(SearchMedicineActivity.class);
		// Lets the screen's opening load finish, so later reads of its list do not race with that
		// load.
		settle();
		return search;
	}

	private static SearchIngredientsActivity ingredients() {
		options(home()).findViewById(R.id.btnSearchIngerdient).performClick();
		return next(SearchIngredientsActivity.class);
	}

	/** Searches the medicine by its name and opens its details from the list found. */
	public static MedicineDetailsActivity details(HomeActivity home, String name) throws Exception {
		SearchMedicineActivity search = search(home);
		((EditText) search.findViewById(R.id.edtSearchMedicine)).setText(name);
		search.findViewById(R.id.btnSearchMedicine).performClick();
		// Other medicines can match the name too, so the wait is for the name itself to appear.
		waitUntil(() -> names(search, R.id.lstMedicine).contains(name));
		row(search, R.id.lstMedicine, name).performClick();
		return next(MedicineDetailsActivity.class);
	}

	private static View priceRow(MedicineDetailsActivity detail) {
		ListView list = (ListView) detail.findViewById(R.id.llPriceDetail);
		// The first data row, after any header rows.
		return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
	}

	private static boolean list(Activity activity, int listId) {
		// True only once the list has an adapter and at least one row.
		return ((ListView) activity.findViewById(listId)).getAdapter() != null && !rows(activity, listId).isEmpty();
	}

	/** The text that a section arrow of a details screen shows beside it. */
	private static String section(Activity activity, int arrowId) {
		// The section's text is the first child of the parent that also holds the arrow.
		ViewGroup parent = (ViewGroup) activity.findViewById(arrowId).getParent();
		return ((TextView) parent.getChildAt(0)).getText().toString();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private static void tick(Activity activity, int listId, String name) {
		row(activity, listId, name).findViewById(R.id.checkBox).performClick();
	}

	/** Picks an options menu item as the user does, once the screen has prepared its menu. */
	private static void chooseMenu(Activity activity, String title) {
		// The menu is built and prepared before an item is picked, so an item's enabled state
		// reflects the screen's current state; only an enabled item with the exact title is
		// selected.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(title) && menu.getItem(i).isEnabled()) {
				activity.onOptionsItemSelected(menu.getItem(i));
			}
		}
	}

	private static View row(Activity activity, int listId, String name) {
		ListView list = (ListView) activity.findViewById(listId);
		// The name must be listed: names gives its data index and the header count is added to get
		// the adapter position.
		int index = list.getHeaderViewsCount() + names(activity, listId).indexOf(name);
		return list.getAdapter().getView(index, null, list);
	}

	private static List<String> names(Activity activity, int listId) {
		List<String> names = new ArrayList<String>();
		for (String row : rows(activity, listId)) {
			// The pipe is escaped because split takes a regular expression; the first field is the
			// row's name.
			names.add(row.split("\\|")[0]);
		}
		return names;
	}

	/** The visible texts of each row of a list, joined by "|", without its header rows. */
	private static List<String> rows(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		List<String> rows = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			StringBuilder row = new StringBuilder();
			texts(list.getAdapter().getView(i, null, list), row);
			// substring(1) drops the leading "|" that texts puts before each field; a row with no
			// text gives "".
			rows.add(row.length() == 0 ? "" : row.substring(1));
		}
		return rows;
	}

	private static void texts(View view, StringBuilder into) {
		// A view that is not visible, and every child it holds, adds nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels are left out of the row explicitly.
		if (view instanceof TextView && !(view instanceof Button)) {
			into.append('|').append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}

	private static List<String> column(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("localprescriptiondb.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		List<String> values = new ArrayList<String>();
		// try-with-resources closes the cursor; the database is closed after it.
		try (Cursor cursor = db.rawQuery(sql, null)) {
			while (cursor.moveToNext()) {
				values.add(cursor.getString(0));
			}
		}
		db.close();
		return values;
	}
}
