package com.belvalix.application.pharmacy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvalix.app.getmed.AppTestCase;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.billing.Cart;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.common.enums.ORDERSTATUS;
import com.belvalix.app.getmed.common.enums.ORDERTTYPE;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.MedicinePricingDetail;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.pharmacy.businessentity.Order;
import com.belvalix.application.pharmacy.businessentity.Orders;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.databaselayer.FavratiesDistributorDL;
import com.belvalix.application.pharmacy.databaselayer.OrderDL;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The order, supplier and bill jobs from PharmacyOptionActivity and the shortage screens, through
 * the order screens, the local order and supplier tables and the cart. Each test signs in and
 * chooses its own current pharmacy, since the app keeps these in static state.
 */
public class OrderJobsTest extends AppTestCase {

	/** A medicine of the stand-in's catalogue (Sunrise Remedies' Ibuprofen 400mg tablet), found by its name. */
	private static final String MEDICINE = "Brufen";

	/** Each test signs in a user of its own, and a supplier's owner is another. */
	private static int lastUser = 7000;

	private int user;

	private Pharmacy pharmacy;

	@Before
	public void signInWithAPharmacy() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
				.putInt("ID", user = ++lastUser).putBoolean("ISLOGGEDIN", true).commit();
		pharmacy = pharmacy(101, "Corner Pharmacy", 1);
		Pharmacies.setEditablePharmacy(pharmacy);
		Cart.ClearCart();
		BillingListActivity.bills.clear();
	}

	@Test
	public void orderIsPlacedFromShortagesWithQuantitiesAndAFavouriteSupplier() throws Exception {
		new FavratiesDistributorDL().saveFavratiesDistributorsInfo(pharmacy(201, "Metro Distributors", 2), 101);
		ViewShortageDateListActivity shortages = Robolectric.buildActivity(ViewShortageDateListActivity.class).setup().get();
		shortages.findViewById(R.id.btnSetOrder).performClick();
		PlaceAnOrderActivity place = next(PlaceAnOrderActivity.class);
		waitUntil(() -> ((Spinner) place.findViewById(R.id.spnPharmacyName)).getAdapter() != null);
		assertEquals("PURCHASE", ((Spinner) place.findViewById(R.id.spnOrderType)).getSelectedItem());
		String delivery = text(place, R.id.datePicker);
		place.findViewById(R.id.btnForward).performClick();

		SearchMedicineActivity search = next(SearchMedicineActivity.class);
		((TextView) search.findViewById(R.id.edtSearchMedicine)).setText(MEDICINE);
		search.findViewById(R.id.btnSearchMedicine).performClick();
		settle();
		ListView found = (ListView) search.findViewById(R.id.lstMedicine);
		waitUntil(() -> found.getChildCount() == 2 && texts(found.getChildAt(1)).contains(MEDICINE));
		found.getChildAt(1).findViewById(R.id.checkBox).performClick();
		search.findViewById(R.id.btnAddToOrder).performClick();

		EnterQuntityForMedicinesActivity quantities = next(EnterQuntityForMedicinesActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		View line = ((ListView) quantities.findViewById(R.id.lstOrderMedicines)).getChildAt(0);
		assertEquals("|Brufen|Tablet|Sunrise Remedies|Ibuprofen 400mg||||", texts(line));
		((TextView) line.findViewById(R.id.edtQty)).setText("10");
		quantities.findViewById(R.id.btnSendOrder).performClick();

		SelectDistributerActivity suppliers = next(SelectDistributerActivity.class);
		View supplier = row(suppliers, R.id.lstDistributers, "Metro Distributors");
		assertTrue(texts(supplier).contains("1 Main Road Pune Karnataka India"));
		supplier.performClick();

		ReviewOrderActivity review = next(ReviewOrderActivity.class);
		assertEquals("Metro Distributors", text(review, R.id.txtSupplierName));
		assertEquals(delivery, text(review, R.id.txtDateofDelivery));
		assertEquals("Total: 1", text(review, R.id.btnMedicineCount));
		review.findViewById(R.id.btnFullDetail).performClick();
		waitUntil(() -> "Karnataka, India".equals(review.txtPharmacyStateAndCountry.getText().toString()));
		review.findViewById(R.id.btnConfirm).performClick();
		waitUntil(() -> "Order saved successfully".equals(ShadowToast.getTextOfLatestToast()));
		Order placed = orders(ORDERSTATUS.PENDING, ORDERTTYPE.PURCHASE).values().iterator().next();
		assertEquals("Metro Distributors", placed.getSupplierName());
		assertEquals("10", placed.getMedicines().values().iterator().next().getMedicinePricingDetail().getQty());
	}

	@Test
	public void draftedOrderIsPlacedAndTheTabsFollowItsStatus() throws Exception {
		save(order(11, "North Supply", ORDERSTATUS.PENDING, ORDERTTYPE.SALE, "10"));
		Orders.setEditableOrder(order(12, "East Supply", ORDERSTATUS.PENDING, ORDERTTYPE.PURCHASE, "10"));
		ReviewOrderActivity review = Robolectric.buildActivity(ReviewOrderActivity.class).setup().get();
		review.findViewById(R.id.btnAddToDraft).performClick();
		waitUntil(() -> "Order Drafted successfully".equals(ShadowToast.getTextOfLatestToast()));

		Intent tabs = purchaseOrders();
		Activity pending = tab(PendingActivity.class, tabs);
		waitUntil(() -> "You have no order in the list".equals(text(pending, R.id.txtOrder)));
		Activity drafted = tab(DraftActivity.class, tabs);
		waitUntil(() -> rows(drafted).getChildCount() == 1);
		assertTrue(texts(rows(drafted)).contains("East Supply"));
		rows(drafted).getChildAt(0).findViewById(R.id.btnSendOrder).performClick();
		answer("Place Order", AlertDialog.BUTTON_POSITIVE);
		review = next(ReviewOrderActivity.class);
		review.findViewById(R.id.btnConfirm).performClick();
		waitUntil(() -> "Order saved successfully".equals(ShadowToast.getTextOfLatestToast()));

		Activity pendingNow = tab(PendingActivity.class, purchaseOrders());
		waitUntil(() -> rows(pendingNow).getChildCount() == 1);
		assertTrue(texts(rows(pendingNow)).contains("East Supply"));
		Activity draftedNow = tab(DraftActivity.class, purchaseOrders());
		waitUntil(() -> "You have no order in the list".equals(text(draftedNow, R.id.txtOrder)));
	}

	@Test
	public void pendingOrderIsReceivedHeldCanceledDeliveredOrRemoved() throws Exception {
		String[] suppliers = { "Alpha", "Beta", "Gamma", "Delta" };
		for (int i = 0; i < suppliers.length; i++) {
			save(order(21 + i, suppliers[i], ORDERSTATUS.PENDING, ORDERTTYPE.PURCHASE, "10"));
		}
		Intent tabs = purchaseOrders();
		changeStatus(tabs, "Alpha", R.id.lblReceived, "Recieved");
		changeStatus(tabs, "Beta", R.id.lblOnHold, "On Hold");
		changeStatus(tabs, "Gamma", R.id.lblCanceled, "Canceled");
		Activity pending = tab(PendingActivity.class, tabs);
		row(pending, "Delta").findViewById(R.id.btnDeleteOrder).performClick();
		answer("Remove", AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> pending.isFinishing());

		assertEquals("Alpha", supplierOf(ORDERSTATUS.RECEIVED, ORDERTTYPE.PURCHASE));
		assertEquals("Beta", supplierOf(ORDERSTATUS.DRAFTED, ORDERTTYPE.PURCHASE));
		assertEquals("Gamma", supplierOf(ORDERSTATUS.CANCELED, ORDERTTYPE.PURCHASE));
		assertEquals("", supplierOf(ORDERSTATUS.PENDING, ORDERTTYPE.PURCHASE));
		Activity canceled = tab(CanceledActivity.class, tabs);
		waitUntil(() -> rows(canceled).getChildCount() == 1);
		assertTrue(texts(rows(canceled)).contains("Gamma"));

		save(order(25, "Walk-in", ORDERSTATUS.PENDING, ORDERTTYPE.SALE, "1"));
		Intent sales = new Intent().putExtra("ORDERTYPE", "SALE");
		Activity salePending = tab(PendingActivity.class, sales);
		row(salePending, "Walk-in").findViewById(R.id.btnReceived).performClick();
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.lblReceived).getVisibility());
		changeStatus(sales, "Walk-in", R.id.lblDelivered, "Delivered");
		Activity delivered = tab(ReceivedActivity.class, sales);
		waitUntil(() -> rows(delivered).getChildCount() == 1);
		assertTrue(texts(rows(delivered)).contains("Walk-in"));
	}

	@Test
	public void orderOpensWithItsSupplierDeliveryDateAndMedicines() throws Exception {
		save(order(41, "West Supply", ORDERSTATUS.RECEIVED, ORDERTTYPE.PURCHASE, "10", "4"));
		Activity received = tab(ReceivedActivity.class, purchaseOrders());
		waitUntil(() -> rows(received).getChildCount() == 1);
		row(received, "West Supply").performClick();

		ViewOrderActivity view = next(ViewOrderActivity.class);
		assertEquals("Supplier :", text(view, R.id.txtSupplierOrConsumer));
		assertEquals("West Supply", text(view, R.id.txtSupplier));
		assertEquals("5/3/2030", text(view, R.id.txtOrderId));
		assertEquals("Total:2", text(view, R.id.btnMedicineCount));
		ListView medicines = (ListView) view.findViewById(R.id.lstAsd);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10", ((TextView) medicines.getChildAt(0).findViewById(R.id.edtQty)).getText().toString());
		assertEquals("4", ((TextView) medicines.getChildAt(1).findViewById(R.id.edtQty)).getText().toString());
	}

	@Test
	public void pickedSupplierIsKeptOfferedWhenOrderingAndRemovedOnYes() throws Exception {
		int supplierId = saveAtService(pharmacy(0, "Kirana Meds", 2), ++lastUser);
		pharmacy = pharmacy(saveAtService(pharmacy(0, "Corner Pharmacy", 1), user), "Corner Pharmacy", 1);
		AddFavSupplierActivity favourites = addSupplier();
		waitUntil(() -> "Total: 1".equals(text(favourites, R.id.btnPharmacyCount)));
		favourites.findViewById(R.id.btnAddSupplier).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		row(popup.findViewById(R.id.lstFavratiesPharmacy), "Kirana Meds").performClick();
		assertFalse(popup.isShowing());
		row(favourites, "Kirana Meds");
		assertTrue(new FavratiesDistributorDL().getFavratiesDistributor(pharmacy.getPharmacyId()).containsKey(supplierId));

		Order order = new Order();
		order.setPharmacyId(pharmacy.getPharmacyId());
		Orders.setEditableOrder(order);
		NavigationFlowManager.setNavigationflowtype(NAVIGATIONFLOWTYPE.ORDER_BY_SHORTAGES);
		SelectDistributerActivity suppliers = Robolectric.buildActivity(SelectDistributerActivity.class).setup().get();
		String offered = texts(row(suppliers, R.id.lstDistributers, "Kirana Meds"));
		assertTrue(offered, offered.contains("1 Main Road Pune Karnataka India"));
		((ListView) suppliers.findViewById(R.id.lstDistributers)).getChildAt(0).findViewById(R.id.checkBox).performClick();
		RoboMenu menu = new RoboMenu();
		suppliers.onCreateOptionsMenu(menu);
		suppliers.onOptionsItemSelected(menu.getItem(2));
		PharmacyDetailOnSupplierActivity detail = next(PharmacyDetailOnSupplierActivity.class);
		assertEquals("Kirana Meds", text(detail, R.id.txtCompanyName));
		detail.findViewById(R.id.imgLocation).performClick();
		assertTrue(texts(detail).contains("Pune \nKarnataka \nIndia \n411001"));

		row(favourites, "Kirana Meds").findViewById(R.id.btnDelete).performClick();
		answer("Delete", AlertDialog.BUTTON_POSITIVE);
		assertFalse(texts(favourites.findViewById(R.id.lstViewPharmacy)).contains("Kirana Meds"));
		assertTrue(new FavratiesDistributorDL().getFavratiesDistributor(pharmacy.getPharmacyId()).isEmpty());
	}

	@Test
	public void billOfTheCartIsTotalledAndSavedToTheBillList() throws Exception {
		Cart.addToCart(stocked(31, "Paracetamol", 3, "12.5"));
		Cart.addToCart(stocked(32, "Cetirizine", 2, "4"));
		CreateBillActivity bill = generateBill();
		ListView items = (ListView) bill.findViewById(R.id.lstBill);
		assertEquals("Paracetamol\n Tablet|3|12.5|37.5|Delete|Cetirizine\n Tablet|2|4|8.0|Delete|", texts(items));
		assertEquals("45.5", text(bill, R.id.edtTotalBill));
		items.getChildAt(1).findViewById(R.id.btnDelete).performClick();
		answer("Delete", AlertDialog.BUTTON_POSITIVE);
		assertEquals("37.5", text(bill, R.id.edtTotalBill));

		bill.findViewById(R.id.btnAddBillDetails).performClick();
		assertEquals(View.VISIBLE, bill.findViewById(R.id.llBillDetails).getVisibility());
		((TextView) bill.findViewById(R.id.edtName)).setText("Asha");
		((TextView) bill.findViewById(R.id.edtEmailId)).setText("asha@example.com");
		bill.findViewById(R.id.btnNext).performClick();
		BillingListActivity list = next(BillingListActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(list.findViewById(R.id.listPromotion)).contains("Asha|1|"));
		assertEquals(37.5f, BillingListActivity.bills.get(1).getTotalPrice(), 0);
	}

	@Test
	public void billNeedsAValidEmailAndAnItem() throws Exception {
		Cart.addToCart(stocked(33, "Ibuprofen", 1, "6"));
		CreateBillActivity bill = generateBill();
		String refused = "Please enter required and valid information!";
		bill.findViewById(R.id.btnNext).performClick();
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		((TextView) bill.findViewById(R.id.edtEmailId)).setText("asha@");
		bill.findViewById(R.id.btnNext).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		((TextView) bill.findViewById(R.id.edtEmailId)).setText("asha@example.com");
		((ListView) bill.findViewById(R.id.lstBill)).getChildAt(0).findViewById(R.id.btnDelete).performClick();
		answer("Delete", AlertDialog.BUTTON_POSITIVE);
		assertEquals("0.0", text(bill, R.id.edtTotalBill));
		bill.findViewById(R.id.btnNext).performClick();
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		assertTrue(BillingListActivity.bills.isEmpty());
	}

	/** PharmacyOption "Add supplier". */
	private AddFavSupplierActivity addSupplier() throws Exception {
		Pharmacies.setEditablePharmacy(pharmacy);
		PharmacyOptionActivity option = Robolectric.buildActivity(PharmacyOptionActivity.class).setup().get();
		option.findViewById(R.id.btnAddSupplier).performClick();
		return next(AddFavSupplierActivity.class);
	}

	/** Saves a pharmacy at the service as the given user, as PharmacySaveTask does; its new id. */
	private static int saveAtService(Pharmacy pharmacy, int user) throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE);
		int signedIn = prefs.getInt("ID", -1);
		prefs.edit().putInt("ID", user).commit();
		RequestObject request = new RequestObject(RequestTypeName.SavePharmacy);
		request.setRequestData(pharmacy);
		ResponseObject response = new RestClient(request).SendRequestJson();
		prefs.edit().putInt("ID", signedIn).commit();
		return response.getResponseData().getInt(0);
	}

	/** PharmacyOption "Generate bill". */
	private CreateBillActivity generateBill() throws Exception {
		PharmacyOptionActivity option = Robolectric.buildActivity(PharmacyOptionActivity.class).setup().get();
		option.findViewById(R.id.btnGenerateBill).performClick();
		CreateBillActivity bill = next(CreateBillActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return bill;
	}

	/** Pending row of the supplier: its status button, the status picked, then YES. */
	private static void changeStatus(Intent tabs, String supplier, int status, String title) throws Exception {
		Activity pending = tab(PendingActivity.class, tabs);
		row(pending, supplier).findViewById(R.id.btnReceived).performClick();
		ShadowDialog.getLatestDialog().findViewById(status).performClick();
		answer(title, AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> pending.isFinishing());
	}

	/** The current pharmacy's orders of that status and type in ORDERTABLE and ORDERDETAILS. */
	private Orders orders(ORDERSTATUS status, ORDERTTYPE type) throws Exception {
		Pharmacies.setEditablePharmacy(pharmacy);
		return new OrderDL().getOrders(status, type);
	}

	/** The suppliers of the current pharmacy's orders of that status and type in ORDERTABLE. */
	private String supplierOf(ORDERSTATUS status, ORDERTTYPE type) throws Exception {
		StringBuilder suppliers = new StringBuilder();
		for (Order order : orders(status, type).values()) {
			suppliers.append(order.getSupplierName());
		}
		return suppliers.toString();
	}

	/** PharmacyOption "Purchase orders": the intent of the tab screen, whose tabs each get its extras. */
	private Intent purchaseOrders() throws Exception {
		Pharmacies.setEditablePharmacy(pharmacy);
		PharmacyOptionActivity option = Robolectric.buildActivity(PharmacyOptionActivity.class).setup().get();
		option.findViewById(R.id.btnPurchaseOrders).performClick();
		return next(OrderTabLayoutActivity.class).getIntent();
	}

	/** One tab's screen, opened as OrderTabLayoutActivity's tab host opens it. */
	private static Activity tab(Class<? extends Activity> type, Intent tabs) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		intent.putExtras(tabs);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Clicks a button of the latest alert, checked by its title, and lets its listener run. */
	private static void answer(String title, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row a tab's list builds for the supplier's order, wherever it is scrolled. */
	private static View row(Activity tab, String supplier) throws Exception {
		return row(tab, R.id.lstViewPharmacy, supplier);
	}

	private static View row(Activity activity, int list, String shown) throws Exception {
		return row(activity.findViewById(list), shown);
	}

	private static View row(View list, String shown) throws Exception {
		ListView rows = (ListView) list;
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (texts(row).contains(shown)) {
				return row;
			}
		}
		throw new AssertionError(shown + " not listed: " + texts(rows));
	}

	private static ListView rows(Activity tab) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) tab.findViewById(R.id.lstViewPharmacy);
	}

	/** A pharmacy as the service gives it, in Pune (city 1), India (country 1) and the given state. */
	private static Pharmacy pharmacy(int id, String name, int state) throws Exception {
		return (Pharmacy) new Pharmacy().fromJson(new JSONObject("{'ID':" + id + ",'Name':'" + name + "',"
				+ "'CreationDate':'0','StructureName':'RACK','PharmacyBy':1,'Status':1,'PhoneNo':'555 0" + id + "','Email':'',"
				+ "'InNetwork':true,'Currency':{'ID':1,'Name':'Indian Rupee'},'Address':{'Line1':'1 Main Road','Line2':'',"
				+ "'Pin':'411001','City':{'ID':1,'Name':'Pune'},'State':{'ID':" + state + ",'Name':''},"
				+ "'Country':{'ID':1,'Name':'India','Code':'IN'}}}"));
	}

	/** An order of the current pharmacy for medicines 1, 2, ... in these quantities, as the order screens build it. */
	private Order order(int id, String supplier, ORDERSTATUS status, ORDERTTYPE type, String... quantities) throws Exception {
		Order order = new Order();
		order.setOrderId(id);
		order.setPharmacyId(pharmacy.getPharmacyId());
		order.setSupplierId(id + 500);
		order.setSupplierName(supplier);
		order.setDateOfDelivery("5/3/2030");
		order.setOrderStatus(status);
		order.setOrderType(type);
		for (int medicineId = 1; medicineId <= quantities.length; medicineId++) {
			Medicine medicine = (Medicine) new Medicine().fromJson(new JSONObject("{'Name':'Medicine " + medicineId + "','id':"
					+ medicineId + ",'Form':{'ID':1,'Name':'Tablet'},'Company':{'ID':'1','Name':'Acme'},'Ingredients':[]}"));
			MedicinePricingDetail detail = new MedicinePricingDetail();
			detail.setQty(quantities[medicineId - 1]);
			medicine.setMedicinePricingDetail(detail);
			order.getMedicines().put(medicineId, medicine);
		}
		return order;
	}

	/** A medicine with one stock detail, as SearchMedInPharmacyActivity puts it in the cart. */
	private static Medicine stocked(int id, String name, int quantity, String mrp) throws Exception {
		return (Medicine) new Medicine().fromJson(new JSONObject("{'Name':'" + name + "','id':" + id + ","
				+ "'Form':{'ID':1,'Name':'Tablet'},'Company':{'ID':'1','Name':'Acme'},'Ingredients':[],'ProductDetails':"
				+ "[{'ID':1,'Batch':'B1','Prices':[{'medicineId':" + id + ",'priceId':1,'mrp':'" + mrp + "'}],'QTY':{'Count':" + quantity + "}}]}"));
	}

	private static void save(Order order) throws Exception {
		assertTrue(new OrderDL().saveOrderInfo(order));
	}

	private static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static String texts(View view) {
		StringBuilder shown = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				shown.append(((TextView) view).getText()).append('|');
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					shown.append(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return shown.toString();
	}
}
