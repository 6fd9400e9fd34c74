/*
 * Drives the pharmacy order, supplier and bill screens through Robolectric, stepping from each
 * activity to the one it starts next. Before each test, the supplier pharmacy is created by one
 * sign-in, and a second sign-in opens a new pharmacy's options. The static cart and bill list are
 * then cleared. An order goes from shortages, through the order form, medicine search, quantities,
 * supplier list and review, to its status tabs. Saving an order lands on the pharmacy home, so
 * confirm and backToOptions replace options, and later steps always use the refreshed field.
 */
package com.belvalix.application.pharmacy.ui;

import static com.belvalix.application.pharmacy.ui.PharmacyJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.belvalix.app.getmed.AppTestCase;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.billing.Cart;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The order, supplier and bill jobs of PharmacyOptionActivity, from Home through the order
 * screens, the supplier screens and the cart. Each test registers a user on Home who creates a
 * pharmacy; the supplier is another user's pharmacy, registered with the service the same way.
 */
public class OrderJobsTest extends AppTestCase {

	/** Another user's pharmacy, in the service's network. */
	private static final String SUPPLIER = "Metro Distributors";

	/** The seed's pharmacy that is not in the network. */
	private static final String OUTSIDE = "Sahyadri Medicals";

	/** The options of the user's pharmacy, "Care Chemist". */
	private PharmacyOptionActivity options;

	@Before
	public void aSupplierAndAUserWithAPharmacy() throws Exception {
		// SUPPLIER is created under the first sign-in and then signed out, so it belongs to a
		// different user than the pharmacy under test.
		signIn();
		createPharmacy(SUPPLIER);
		signOut();
		signIn();
		options = newPharmacy();
		// Cart and the bill list are static and outlive a test, so they are emptied here to keep
		// counts starting from zero.
		Cart.ClearCart();
		BillingListActivity.bills.clear();
	}

	@Test
	public void orderGoesFromShortagesThroughTheSupplierToTheTabsAndTheOrderScreenTwice() throws Exception {
		// OUTSIDE is also kept, so the supplier list shows a pharmacy that is outside the network.
		addSuppliers(SUPPLIER, OUTSIDE);
		for (int round = 1; round <= 2; round++) {
			// Effectively final copy of round for the lambda: one pending order is expected after
			// round 1 and two after round 2.
			int placedSoFar = round;
			PlaceAnOrderActivity form = orderForm();
			if (round == 2) {
				// By the second round the form fills the phone from the earlier order.
				assertEquals("9876543210", text(form, R.id.edtPhoneNoPharmacy));
			}
			SelectDistributerActivity suppliers = suppliers(form, "PURCHASE");
			AdapterView<?> rows = (AdapterView<?>) suppliers.findViewById(R.id.lstDistributers);
			assertTrue(texts(row(rows, SUPPLIER)), texts(row(rows, SUPPLIER)).contains("|12 Main Road Pune Maharashtra India|"));
			// An outside pharmacy only raises an alert and stays on the list; SUPPLIER's row then
			// moves on to the review.
			row(rows, OUTSIDE).performClick();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("This pharmacy is not in our network.", shadowOf(alert).getMessage().toString());
			alert.dismiss();
			row(rows, SUPPLIER).performClick();

			ReviewOrderActivity review = next(ReviewOrderActivity.class);
			assertEquals(SUPPLIER, text(review, R.id.txtSupplierName));
			// The delivery date chosen on the form is carried to the review.
			assertEquals(text(form, R.id.datePicker), text(review, R.id.txtDateofDelivery));
			// Two medicines were ticked in suppliers(), hence two.
			assertEquals("Total: 2", text(review, R.id.btnMedicineCount));
			confirm(review);

			Activity pending = tab(orders("PURCHASE"), 0);
			AdapterView<?> placed = (AdapterView<?>) pending.findViewById(R.id.lstViewPharmacy);
			// The pending list loads in the background, so the test waits for its adapter to hold
			// every order placed so far.
			waitUntil(() -> placed.getAdapter() != null && placed.getAdapter().getCount() == placedSoFar);
			row(placed, SUPPLIER).performClick();
			ViewOrderActivity order = next(ViewOrderActivity.class);
			assertEquals(SUPPLIER, text(order, R.id.txtSupplier));
			// This screen writes the count with no space, unlike the review's "Total: 2".
			assertEquals("Total:2", text(order, R.id.btnMedicineCount));
			String quantities = texts(order.findViewById(R.id.lstAsd));
			// The quantities typed in suppliers(), 12 and 30, come back from the stored order.
			assertTrue(quantities, quantities.contains("|12|") && quantities.contains("|30|"));
			order.findViewById(R.id.btnFullDetail).performClick();
			AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
			// The detail alert fills the phone after a load, so the test waits for it before
			// reading the state and country.
			waitUntil(() -> "9876543210".equals(PharmacyJobsTest.text(detail, R.id.txtPharmacyPhoneNo)));
			assertEquals("Maharashtra, India", PharmacyJobsTest.text(detail, R.id.txtPharmacyStateAndCountry));
			detail.dismiss();
		}
	}

	@Test
	public void supplierOfTheOrderIsDetailedWithItsCity() throws Exception {
		addSuppliers(SUPPLIER);
		SelectDistributerActivity suppliers = suppliers(orderForm(), "PURCHASE");
		ListView rows = (ListView) suppliers.findViewById(R.id.lstDistributers);
		// Idles the main looper so the list lays out its rows before getChildAt(0) is used.
		shadowOf(Looper.getMainLooper()).idle();
		rows.getChildAt(0).findViewById(R.id.checkBox).performClick();
		RoboMenu menu = new RoboMenu();
		suppliers.onCreateOptionsMenu(menu);
		// Menu item 2 acts on the ticked supplier and opens its detail screen.
		suppliers.onOptionsItemSelected(menu.getItem(2));
		PharmacyDetailOnSupplierActivity detail = next(PharmacyDetailOnSupplierActivity.class);
		assertEquals(SUPPLIER, text(detail, R.id.txtCompanyName));
		detail.findViewById(R.id.imgLocation).performClick();
		// The location click shows city, state, country and postal code, each on its own line.
		assertTrue(texts(detail), texts(detail).contains("Pune \nMaharashtra \nIndia \n411001"));

		// The supplier screen's Search lists the service's pharmacies named by the text, not the kept ones.
		type(suppliers, R.id.edtSearchSuppliers, "sahy");
		// The search replaces the list contents, so the kept SUPPLIER row disappears while OUTSIDE
		// appears.
		suppliers.findViewById(R.id.btnSearch).performClick();
		waitUntil(() -> row(rows, OUTSIDE) != null);
		assertEquals(null, row(rows, SUPPLIER));
	}

	@Test
	public void draftedOrderIsPlacedFromTheDraftedTabAndReceived() throws Exception {
		addSuppliers(SUPPLIER);
		ReviewOrderActivity review = review(SUPPLIER, "PURCHASE");
		// Saving as a draft ends on the pharmacy home, just as Confirm does, but with its own
		// toast.
		review.findViewById(R.id.btnAddToDraft).performClick();
		options = backToOptions("Order Drafted successfully");
		Activity drafted = tab(orders("PURCHASE"), 2);
		AdapterView<?> rows = (AdapterView<?>) drafted.findViewById(R.id.lstViewPharmacy);
		waitUntil(() -> row(rows, SUPPLIER) != null);
		// Sending a drafted order asks "Place Order" and then opens the review again for Confirm.
		row(rows, SUPPLIER).findViewById(R.id.btnSendOrder).performClick();
		answer("Place Order");
		confirm(next(ReviewOrderActivity.class));

		// The alert title is checked exactly as the app shows it.
		changeStatus(orders("PURCHASE"), R.id.lblReceived, "Recieved");
		Activity received = tab(orders("PURCHASE"), 1);
		waitUntil(() -> texts(received).contains(SUPPLIER));
		Activity draftedNow = tab(orders("PURCHASE"), 2);
		// Once the order has been placed and received, the drafted tab shows its empty message.
		waitUntil(() -> "You have no order in the list".equals(text(draftedNow, R.id.txtOrder)));
	}

	@Test
	public void pendingOrdersAreHeldCanceledRemovedOrDelivered() throws Exception {
		addSuppliers(SUPPLIER);
		// Three orders in turn: one put on hold, one canceled, and one removed below.
		confirm(review(SUPPLIER, "PURCHASE"));
		changeStatus(orders("PURCHASE"), R.id.lblOnHold, "On Hold");
		confirm(review(SUPPLIER, "PURCHASE"));
		changeStatus(orders("PURCHASE"), R.id.lblCanceled, "Canceled");
		confirm(review(SUPPLIER, "PURCHASE"));
		Activity pending = tab(orders("PURCHASE"), 0);
		AdapterView<?> rows = (AdapterView<?>) pending.findViewById(R.id.lstViewPharmacy);
		waitUntil(() -> row(rows, SUPPLIER) != null);
		// Removing a pending order asks "Remove", after which the pending screen finishes itself.
		row(rows, SUPPLIER).findViewById(R.id.btnDeleteOrder).performClick();
		answer("Remove");
		waitUntil(() -> pending.isFinishing());
		// Pending and Received hold none, Drafted the held order, Canceled the canceled one; the removed one is gone.
		int[] counts = { 0, 0, 1, 1 };
		// Each tab is rebuilt fresh, and a null adapter counts as an empty list.
		for (int tab = 0; tab < counts.length; tab++) {
			AdapterView<?> list = (AdapterView<?>) tab(orders("PURCHASE"), tab).findViewById(R.id.lstViewPharmacy);
			settle();
			assertEquals("tab " + tab, counts[tab], list.getAdapter() == null ? 0 : list.getAdapter().getCount());
		}

		// A sale order to the same supplier, followed through the sale tabs.
		confirm(review(SUPPLIER, "SALE"));
		Activity sales = tab(orders("SALE"), 0);
		AdapterView<?> sold = (AdapterView<?>) sales.findViewById(R.id.lstViewPharmacy);
		waitUntil(() -> row(sold, SUPPLIER) != null);
		row(sold, SUPPLIER).findViewById(R.id.btnReceived).performClick();
		// The status dialog of a sale order hides the Received choice.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.lblReceived).getVisibility());
		ShadowDialog.getLatestDialog().dismiss();
		// Marking the sale Delivered moves it to sale tab 1.
		changeStatus(orders("SALE"), R.id.lblDelivered, "Delivered");
		Activity delivered = tab(orders("SALE"), 1);
		waitUntil(() -> texts(delivered).contains(SUPPLIER));
	}

	@Test
	public void keptSupplierIsListedAgainAndRemoved() throws Exception {
		addSuppliers(SUPPLIER, OUTSIDE);
		AddFavSupplierActivity again = addSupplier();
		// Three rows: the user's own pharmacy plus the two kept in addSuppliers.
		waitUntil(() -> "Total: 3".equals(text(again, R.id.btnPharmacyCount)));
		AdapterView<?> rows = (AdapterView<?>) again.findViewById(R.id.lstViewPharmacy);
		assertTrue(texts(rows), row(rows, SUPPLIER) != null && row(rows, OUTSIDE) != null);
		row(rows, SUPPLIER).findViewById(R.id.btnDelete).performClick();
		answer("Delete");
		// The row leaves the list as soon as the deletion is confirmed.
		assertEquals(null, row(rows, SUPPLIER));

		AddFavSupplierActivity later = addSupplier();
		// On a new screen only two remain, so the deletion was stored, not just removed from the
		// view.
		waitUntil(() -> "Total: 2".equals(text(later, R.id.btnPharmacyCount)));
		AdapterView<?> kept = (AdapterView<?>) later.findViewById(R.id.lstViewPharmacy);
		assertTrue(texts(kept), row(kept, SUPPLIER) == null && row(kept, OUTSIDE) != null);
	}

	@Test
	public void billOfTheCartIsCheckedTotalledAndSavedToTheBillList() throws Exception {
		ViewRackListActivity racks = rackWithMedicines(options, "Calpol", "Pan 40");
		addDetail(stockScreen(racks, "Calpol"), "B7", 60);
		addDetail(stockScreen(racks, "Pan 40"), "P4", 60);
		// Only the first medicine goes into the cart for the first bill.
		addToCart("Calpol");

		options.findViewById(R.id.btnGenerateBill).performClick();
		CreateBillActivity bill = next(CreateBillActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		ListView items = (ListView) bill.findViewById(R.id.lstBill);
		// One bill row: name and form, quantity 10, price 30.00 and amount 300.0, that is 10 ×
		// 30.00, which is also the total.
		assertEquals("Calpol\n Tablet|10|30.00|300.0|Delete|", texts(items));
		assertEquals("300.0", text(bill, R.id.edtTotalBill));
		String refused = "Please enter required and valid information!";
		// Next without customer details is refused.
		bill.findViewById(R.id.btnNext).performClick();
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		bill.findViewById(R.id.btnAddBillDetails).performClick();
		assertEquals(View.VISIBLE, bill.findViewById(R.id.llBillDetails).getVisibility());
		type(bill, R.id.edtName, "Asha");
		type(bill, R.id.edtEmailId, "asha@");
		// Clears the earlier toast so the next check proves a new refusal was shown.
		ShadowToast.reset();
		bill.findViewById(R.id.btnNext).performClick();
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		type(bill, R.id.edtEmailId, "asha@example.com");
		bill.findViewById(R.id.btnNext).performClick();
		BillingListActivity list = next(BillingListActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// The valid details save the bill and open the bill list, with this customer's row.
		assertTrue(texts(list.findViewById(R.id.listPromotion)), texts(list.findViewById(R.id.listPromotion)).contains("Asha|1|"));

		// Goes back to the first bill screen, still open, and deletes its only line, dropping the
		// total to 0.0.
		items.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		answer("Delete");
		assertEquals("0.0", text(bill, R.id.edtTotalBill));
		bill.findViewById(R.id.btnNext).performClick();
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		// The empty bill is refused, so the list still holds only the bill saved before.
		assertEquals(1, BillingListActivity.bills.size());

		// The second bill has both medicines and totals 600.0 (300.0 each), so deleting the line
		// on the first bill screen left the cart's item in place.
		addToCart("Pan 40");
		options.findViewById(R.id.btnGenerateBill).performClick();
		CreateBillActivity second = next(CreateBillActivity.class);
		second.findViewById(R.id.btnAddBillDetails).performClick();
		type(second, R.id.edtName, "Imran");
		type(second, R.id.edtEmailId, "imran@example.com");
		second.findViewById(R.id.btnNext).performClick();
		AdapterView<?> bills = (AdapterView<?>) next(BillingListActivity.class).findViewById(R.id.listPromotion);
		// A saved bill opens from a row click as well as from its preview button.
		row(bills, "Asha").performClick();
		assertBill(next(CreateBillActivity.class), "Asha", "300.0", "Calpol");
		row(bills, "Imran").findViewById(R.id.btnPreview).performClick();
		assertBill(next(CreateBillActivity.class), "Imran", "600.0", "Calpol", "Pan 40");
	}

	/** A saved bill, opened from the bill list, shows its customer, total and items. */
	private static void assertBill(CreateBillActivity bill, String name, String total, String... items) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(name, text(bill, R.id.edtName));
		assertEquals(total, text(bill, R.id.edtTotalBill));
		ListView list = (ListView) bill.findViewById(R.id.lstBill);
		// The count must match exactly, so the bill holds no items besides the ones named.
		assertEquals(items.length, list.getAdapter().getCount());
		for (String item : items) {
			assertTrue(texts(list), row(list, item + "\n Tablet") != null);
		}
	}

	/** The pharmacy's Search in pharmacy for the medicine, its row, and Add to cart. */
	private void addToCart(String name) throws Exception {
		options.findViewById(R.id.btnSearchInPharmacyM).performClick();
		SearchMedicineActivity search = next(SearchMedicineActivity.class);
		// Ticks the medicine, then opens the search of this pharmacy's racks.
		tick(search, name);
		search.findViewById(R.id.btnAddToFavraties).performClick();
		SearchMedInPharmacyActivity found = next(SearchMedInPharmacyActivity.class);
		AdapterView<?> grid = (AdapterView<?>) found.findViewById(R.id.galleryRack);
		waitUntil(() -> row(grid, name) != null);
		row(grid, name).performClick();
		// The medicine's popup adds it to the static Cart.
		ShadowDialog.getLatestDialog().findViewById(R.id.lblAddToCart).performClick();
	}

	/** The pharmacy's "Add supplier": the screen listing its pharmacies and kept suppliers. */
	private AddFavSupplierActivity addSupplier() {
		options.findViewById(R.id.btnAddSupplier).performClick();
		return next(AddFavSupplierActivity.class);
	}

	/** Keeps the named pharmacies as suppliers, each picked in Add supplier's popup. */
	private void addSuppliers(String... names) throws Exception {
		AddFavSupplierActivity favourites = addSupplier();
		// Waits until the only listed pharmacy is the user's own, before any supplier is kept.
		waitUntil(() -> "Total: 1".equals(text(favourites, R.id.btnPharmacyCount)));
		for (String name : names) {
			favourites.findViewById(R.id.btnAddSupplier).performClick();
			pickInPopup(R.id.lstFavratiesPharmacy, name);
		}
		// One own pharmacy plus one row per name added.
		assertEquals(1 + names.length, ((AdapterView<?>) favourites.findViewById(R.id.lstViewPharmacy)).getAdapter().getCount());
	}

	/** The pharmacy's Shortages, View, Set order: the order form. */
	private PlaceAnOrderActivity orderForm() throws Exception {
		options.findViewById(R.id.btnShortages).performClick();
		next(ShortageActivity.class).findViewById(R.id.btnViewShortageMedicine).performClick();
		next(ViewShortageDateListActivity.class).findViewById(R.id.btnSetOrder).performClick();
		PlaceAnOrderActivity form = next(PlaceAnOrderActivity.class);
		settle();
		return form;
	}

	/**
	 * The order form's type and Forward, the search for Pan 40 and Pantocid, both ticked, Order,
	 * their quantities 12 and 30 and Send: the supplier screen.
	 */
	private static SelectDistributerActivity suppliers(PlaceAnOrderActivity form, String type) throws Exception {
		Spinner types = (Spinner) form.findViewById(R.id.spnOrderType);
		// Selects the entry equal to type; with no match, the spinner keeps its current choice.
		for (int i = 0; i < types.getCount(); i++) {
			if (type.equals(types.getItemAtPosition(i))) {
				types.setSelection(i);
			}
		}
		form.findViewById(R.id.btnForward).performClick();
		SearchMedicineActivity search = next(SearchMedicineActivity.class);
		tick(search, "Pan 40", "Pantocid");
		search.findViewById(R.id.btnAddToOrder).performClick();

		EnterQuntityForMedicinesActivity quantities = next(EnterQuntityForMedicinesActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the step header's quantity step", View.VISIBLE, quantities.findViewById(R.id.btn_step2).getVisibility());
		ListView lines = (ListView) quantities.findViewById(R.id.lstOrderMedicines);
		// Exactly one line per ticked medicine, read from laid-out children after the idle above.
		assertEquals(2, lines.getChildCount());
		for (int i = 0; i < lines.getChildCount(); i++) {
			// Each line's quantity depends on its text: 12 for the first medicine, 30 for the
			// other.
			type(lines.getChildAt(i), R.id.edtQty, texts(lines.getChildAt(i)).contains("Pan 40") ? "12" : "30");
		}
		quantities.findViewById(R.id.btnSendOrder).performClick();
		SelectDistributerActivity suppliers = next(SelectDistributerActivity.class);
		settle();
		return suppliers;
	}

	/** A new order of that type from the order form to the supplier's review. */
	private ReviewOrderActivity review(String supplier, String type) throws Exception {
		SelectDistributerActivity suppliers = suppliers(orderForm(), type);
		row((AdapterView<?>) suppliers.findViewById(R.id.lstDistributers), supplier).performClick();
		return next(ReviewOrderActivity.class);
	}

	/** The review's Confirm; then back to the pharmacy's options. */
	private void confirm(ReviewOrderActivity review) throws Exception {
		review.findViewById(R.id.btnConfirm).performClick();
		options = backToOptions("Order saved successfully");
	}

	/**
	 * The pharmacy home that a saved order ends on, with the toast telling so; its View pharmacy and
	 * the user's pharmacy: the pharmacy's options.
	 */
	private static PharmacyOptionActivity backToOptions(String toast) throws Exception {
		// A queued start means the save has finished and moved to the pharmacy home; peek leaves
		// it queued for next to take.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		next(PharmacyHomeActivity.class).findViewById(R.id.btnViewPharmacy).performClick();
		return options(next(ViewPharmacyListActivity.class), "Care Chemist");
	}

	/** The pharmacy's purchase or sale orders: the tab screen. */
	private OrderTabLayoutActivity orders(String type) {
		// Any type other than "SALE" opens the purchase orders.
		options.findViewById("SALE".equals(type) ? R.id.btnSaleOrders : R.id.btnPurchaseOrders).performClick();
		return next(OrderTabLayoutActivity.class);
	}

	/**
	 * The tab of that index (Pending, Received, Drafted, Canceled) chosen, and the screen its intent
	 * starts, which Robolectric's TabHost leaves to the test.
	 */
	@SuppressWarnings("unchecked")
	private static Activity tab(OrderTabLayoutActivity tabs, int index) throws Exception {
		// Robolectric's TabHost does not start tab content, so the activity is built from the
		// tab's intent with its extras; each call creates a new instance.
		tabs.getTabHost().setCurrentTab(index);
		Intent content = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(content.getComponent().getClassName());
		return Robolectric.buildActivity(type, content).setup().get();
	}

	/** The pending order's status button, the status picked, then YES. */
	private static void changeStatus(OrderTabLayoutActivity tabs, int status, String title) throws Exception {
		Activity pending = tab(tabs, 0);
		AdapterView<?> rows = (AdapterView<?>) pending.findViewById(R.id.lstViewPharmacy);
		waitUntil(() -> row(rows, SUPPLIER) != null);
		// The status button on SUPPLIER's pending row opens the dialog of status choices.
		row(rows, SUPPLIER).findViewById(R.id.btnReceived).performClick();
		Dialog statuses = ShadowDialog.getLatestDialog();
		statuses.findViewById(status).performClick();
		answer(title);
		// The pending screen finishes itself once the change is saved, and that marks when the
		// change is done.
		waitUntil(() -> pending.isFinishing());
	}

	/** The YES of the latest alert, checked by its title, and its listener run. */
	private static void answer(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so any work posted by the YES listener runs before the caller goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
