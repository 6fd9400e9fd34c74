/*
 * Drives the promotion, ad and push-message flows through real screens. The flows go from a
 * signed-in Home to the promote dialog, the type choice, and the composing screen with its product
 * picker, package list and terms box. A purchase follows through BillingHelper, whose
 * latestPurchase the test marks as paid. PromotionService is then run by hand on the intent the
 * app started, and it must empty the local AdPromotionDL table. After that, the list, show and
 * medicine screens read back what the service holds. Started activities and services are consumed
 * from shadow queues in order, so each step must take what the previous one started.
 */
package com.belvalix.application.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalix.app.getmed.AppTestCase;
import com.belvalix.app.getmed.GCMIntentService;
import com.belvalix.app.getmed.HomeActivity;
import com.belvalix.app.getmed.MedicineDetailsActivity;
import com.belvalix.app.getmed.MedicineJobsTest;
import com.belvalix.app.getmed.MedicineOptionActivity;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SplashActivity;
import com.belvalix.app.getmed.medicine.businessentity.GcmNotification;
import com.belvalix.app.getmed.medicine.databaselayer.DeviceRegistrationDL;
import com.belvalix.application.pharmacy.ui.PharmacyHomeActivity;
import com.belvalix.application.pharmacy.ui.ViewOrderActivity;
import com.belvalix.application.userGcmRegistration.DeviceRegistrationInfo;
import com.belvalix.inapppurchase.BillingHelper;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The promotion, ad and push-message jobs, from the app's screens to the stand-in.
 */
public class PromotionJobsTest extends AppTestCase {

	/**
	 * Shared by all helpers for shadows, preferences and the local database.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set lazily by home(). JUnit 4 creates a new instance per test, so each test registers and
	 * signs in at most once.
	 */
	private HomeActivity home;

	@Test
	public void paidPromotionWithACameraPhotoIsUploadedListedAndShown() throws Exception {
		PromotionalActivity promo = composed("Croc", "Crocin", "Trial: 1 display");
		// The camera button starts for a result. The test plays the camera by returning a bitmap
		// under the "data" extra.
		promo.findViewById(R.id.buttonCameraPicture).performClick();
		Intent camera = shadowOf(promo).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A uniform red image, so the centre pixel checked below stays red even after scaling; the
		// loose colour bounds allow for compression loss.
		Bitmap photo = Bitmap.createBitmap(320, 416, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(promo).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		pay(promo);
		// The "Trial: 1 display" package buys item promopack_1.
		assertEquals("promopack_1", BillingHelper.latestPurchase.itemId);

		UserPromotionListActivity list = openList();
		assertEquals("Total: 1", text(list, R.id.btnPromotionCount));
		View row = row(list, 0);
		assertEquals("Crocin", text(row, R.id.txtProductName));
		assertEquals("Fever gone fast", text(row, R.id.txtSlogan));
		// No display has been counted yet. The same one-display package reads Deactive once showAd
		// has shown it, as in myPromotionsListAndRefillAfterPayment.
		assertEquals("Active", text(row, R.id.txtIsActivated));
		ShowPromotionActivity shown = showAd();
		assertEquals("Crocin", text(shown, R.id.txtProductName));
		Drawable image = ((ImageView) shown.findViewById(R.id.imgProduct)).getDrawable();
		assertTrue("no image received", image instanceof BitmapDrawable);
		// Pixel (80, 104) is a quarter of the way along each side of the 320 by 416 photo.
		int pixel = ((BitmapDrawable) image).getBitmap().getPixel(80, 104);
		assertTrue("not the red photo", Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
	}

	@Test
	public void unpaidOrIncompletePromotionIsNeitherStoredNorSent() throws Exception {
		PromotionalActivity promo = openPromotional(R.id.btnFullScreenPromo);
		((EditText) promo.findViewById(R.id.edtOfferText)).setText("30% Off");
		promo.findViewById(R.id.getPackageButton).performClick();
		Dialog errors = ShadowDialog.getLatestDialog();
		assertEquals("Please Fill Required Information!", shadowOf(errors).getTitle().toString());
		ListView messages = (ListView) errors.findViewById(R.id.lstErrorMsg);
		String[] expected = { "Select Product Name", "Enter Promotional Slogan", "Enter Promotional Text", "Select Package" };
		// Checking the count first keeps the loop from passing on a shorter list.
		assertEquals(expected.length, messages.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], text(messages.getAdapter().getView(i, null, messages), R.id.txtErrMsg));
		}

		// chkCompany switches the picker to companies, so the picked row is read through
		// txtCompanyName, not txtMedicineName.
		promo.findViewById(R.id.chkCompany).performClick();
		promo.findViewById(R.id.SelectPromotionalItems).performClick();
		pick("Ci", R.id.txtCompanyName, "Cipla");
		compose(promo, "30% Off", "Cipla for all", "Ask your chemist");
		choosePackage(promo, "Basic: 100 displays");
		promo.findViewById(R.id.getPackageButton).performClick();
		// Without chkAgree ticked, the purchase is refused with only a toast.
		assertEquals("Please accept Bluefin Terms of Service and Privacy Policy.", ShadowToast.getTextOfLatestToast());
		((CheckBox) promo.findViewById(R.id.chkAgree)).setChecked(true);
		promo.findViewById(R.id.getPackageButton).performClick();
		// The purchase starts but is never marked paid. After idling, nothing is stored, no screen
		// opens, and the list shows its not-found message.
		assertEquals("promopack_100", BillingHelper.latestPurchase.itemId);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, new AdPromotionDL(app).getAllPromotions().size());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(View.VISIBLE, openList().findViewById(R.id.txtNotFoundMsg).getVisibility());
	}

	@Test
	public void previewShowsTheFullScreenPromotionBeingComposed() throws Exception {
		PromotionalActivity promo = openPromotional(R.id.btnFullScreenPromo);
		compose(promo, "15% Off", "Fresh stock every day", "Open till midnight");
		promo.findViewById(R.id.btnPreview).performClick();
		// A full-screen preview opens as an activity; a banner or premium preview opens as a
		// dialog instead.
		ShowPromotionActivity shown = next(ShowPromotionActivity.class);
		assertEquals("15% Off", text(shown, R.id.btnPrice));
		assertEquals("Fresh stock every day", text(shown, R.id.txtPromoSlogan));
		assertEquals("Open till midnight", text(shown, R.id.txtPromotText));
	}

	@Test
	public void chosenTypeDecidesTheLayoutOfThePreview() throws Exception {
		SelectPromotionTypeActivity types = openTypes();
		types.findViewById(R.id.btnBannerView).performClick();
		PromotionalActivity banner = next(PromotionalActivity.class);
		compose(banner, "5% Off", "Banner slogan", "Banner text");
		banner.findViewById(R.id.btnPreview).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Banner slogan", ((TextView) dialog.findViewById(R.id.btnSlogan)).getText().toString());
		// The banner dialog has no premium section; the premium dialog below has one.
		assertNull(dialog.findViewById(R.id.llPremium));

		// The types screen is still alive, so it is reused for the second choice.
		types.findViewById(R.id.btnPremiumPromotion).performClick();
		PromotionalActivity premium = next(PromotionalActivity.class);
		compose(premium, "9% Off", "Premium slogan", "Premium text");
		premium.findViewById(R.id.btnPreview).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.llPremium));
		// Neither dialog preview started an activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void myPromotionsListAndRefillAfterPayment() throws Exception {
		// One display is bought and showAd uses it, so the row then reads Deactive.
		pay(composed("Cal", "Calpol", "Trial: 1 display"));
		showAd();
		UserPromotionListActivity list = openList();
		View row = row(list, 0);
		assertEquals("Calpol", text(row, R.id.txtProductName));
		assertEquals("Deactive", text(row, R.id.txtIsActivated));
		row.findViewById(R.id.btnPreview).performClick();
		assertEquals("Calpol", text(next(ShowPromotionActivity.class), R.id.txtProductName));

		// The first refill tap stores nothing and starts nothing; only the second tap starts the
		// purchase checked below.
		row.findViewById(R.id.btnRifill).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, new AdPromotionDL(app).getAllPromotions().size());
		assertNull(shadowOf(app).getNextStartedActivity());

		row.findViewById(R.id.btnRifill).performClick();
		assertEquals("promopack_1000", BillingHelper.latestPurchase.itemId);
		BillingHelper.latestPurchase.setPurchased(true);
		uploaded("Promotion Refiled");

		assertEquals("Calpol", text(showAd(), R.id.txtProductName));
		UserPromotionListActivity refilled = openList();
		assertEquals("Total: 1", text(refilled, R.id.btnPromotionCount));
		// Impressions add up across the refill: one display before it and one in showAd after it
		// give 2.
		assertEquals("2", text(row(refilled, 0), R.id.txtImpression));
	}

	/** The medicine options show the banner, a medicine's details the premium promotion: each the latest, each display counted. */
	@Test
	public void bannerAndPremiumOfTheMedicineScreensShowTheLatestPromotionAndCountItsDisplays() throws Exception {
		// Three displays are bought. The options screen and the details screen between them use up
		// all three, so the row reads 3 and Deactive.
		pay(composed("Cet", "Cetzine", "Starter: 3 displays"));
		// The MedicineJobsTest helpers open these screens from this test's signed-in Home.
		MedicineOptionActivity options = MedicineJobsTest.options(home);
		settle();
		assertEquals("Cetzine", text(options, R.id.btnProductName));
		MedicineDetailsActivity details = MedicineJobsTest.details(home, "Mox");
		settle();
		assertEquals("Cetzine", text(details, R.id.btnProductName));
		assertEquals("12% Off", text(details, R.id.btnPrice));

		View row = row(openList(), 0);
		assertEquals("3", text(row, R.id.txtImpression));
		assertEquals("Deactive", text(row, R.id.txtIsActivated));
	}

	@Test
	public void adViewsShowOnHomeAndTheMedicineSearchScreens() throws Exception {
		// A local Home built without sign-in; it hides the field, and home() is not used in this
		// test.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(hasAdView(home.getWindow().getDecorView()));
		home.findViewById(R.id.btnPharmacy).performClick();
		MedicineOptionActivity options = next(MedicineOptionActivity.class);
		int[] buttons = { R.id.btnSearchMedicine, R.id.btnAddNewMedicine, R.id.btnSearchCompany, R.id.btnSearchIngerdient,
				R.id.btnSearchByOrder, R.id.btnMultiSearch };
		for (int button : buttons) {
			options.findViewById(button).performClick();
			Intent intent = shadowOf(app).getNextStartedActivity();
			// The started intent is consumed and its screen is built by hand, because Robolectric
			// does not launch started activities itself.
			Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(screen.getClass().getSimpleName(), hasAdView(screen.getWindow().getDecorView()));
		}
	}

	@Test
	public void pushMessagesAreNotifiedCountedOnHomeAndReadFromTheirNotifications() throws Exception {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		View badge = home.get().findViewById(R.id.btnNotificationCount);
		assertEquals(View.GONE, badge.getVisibility());
		// Colon-separated KEY=VALUE fields. ID becomes the notification id and ENTITYID the entity
		// shown, which is why 71 and 12 are checked below.
		push("ID=71:MESSAGE=New order from Asha Medicals:ENTITYTYPE=ORDER:ACTIONTYPE=CREATED:ENTITYID=12:NOTIFICATIONDATE=2024-05-01:MODE=SHOW");
		push("ID=72:MESSAGE=Order from Care Chemist:ENTITYTYPE=ORDER:ACTIONTYPE=CREATED:ENTITYID=13:NOTIFICATIONDATE=2024-05-02:MODE=SHOW");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for both pushes to be handled, in case the handling is asynchronous.
		waitUntil(() -> shadowOf(manager).size() == 2);

		Notification notification = shadowOf(manager).getNotification(71);
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ViewOrderActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(12, (int) ((GcmNotification) opens.getSerializableExtra("GCMNOTIFICATION")).getEntityId());
		// The badge is read again only on resume, so each pause and resume cycle forces a refresh.
		home.pause().resume();
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", text(home.get(), R.id.btnNotificationCount));

		// Reading one message drops the count from 2 to 1; reading the second hides the badge.
		read(shadowOf(manager).getNotification(71));
		home.pause().resume();
		waitUntil(() -> text(home.get(), R.id.btnNotificationCount).equals("1"));
		read(shadowOf(manager).getNotification(72));
		home.pause().resume();
		waitUntil(() -> badge.getVisibility() == View.GONE);
	}

	@Test
	public void splashRegistersForPushMessagesAndStoresTheRegistration() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		// Splash started GCMIntentService; its onHandleIntent is run by hand on that started
		// intent.
		Robolectric.buildIntentService(GCMIntentService.class).create().get().onHandleIntent(started(GCMIntentService.class));
		waitUntil(() -> new DeviceRegistrationDL().getDeviceRegistrationInfo().isSaved());

		DeviceRegistrationInfo stored = new DeviceRegistrationDL().getDeviceRegistrationInfo();
		String serverId = app.getSharedPreferences("GCM_RED_USER_REGISTRATION", Context.MODE_PRIVATE).getString("REGISTRATION_ID", "");
		assertTrue(serverId.startsWith("REG-"));
		// The local record keeps the server's id and the GCM id side by side.
		assertEquals(serverId, stored.getRegistrationId());
		assertEquals(GCMRegistrar.getRegistrationId(app), stored.getGcmRegistrationId());
	}

	/** The Home of this test's user, who registers and signs in there first. */
	private HomeActivity home() throws Exception {
		if (home == null) {
			home = registerAndSignIn();
		}
		return home;
	}

	private SelectPromotionTypeActivity openTypes() throws Exception {
		home().findViewById(R.id.btnPromote).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCreatePromo).performClick();
		return next(SelectPromotionTypeActivity.class);
	}

	private PromotionalActivity openPromotional(int typeButton) throws Exception {
		openTypes().findViewById(typeButton).performClick();
		return next(PromotionalActivity.class);
	}

	/** In the open product picker: waits for its first list, types, and taps the first found. */
	private static void pick(String typed, int nameId, String name) throws Exception {
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView found = (ListView) picker.findViewById(R.id.lstCompanyNames);
		// Settling before typing lets the first list finish loading, so it cannot overwrite the
		// filtered result.
		settle();
		((EditText) picker.findViewById(R.id.edtSearchCompanyNames)).setText(typed);
		settle();
		// Only the first row is checked; the assertion fails if the filter lists another name
		// first.
		View first = found.getAdapter().getView(0, null, found);
		assertEquals(name, text(first, nameId));
		first.performClick();
	}

	private static void choosePackage(Activity promo, String name) throws Exception {
		promo.findViewById(R.id.btnSelectPackage).performClick();
		// The package list loads asynchronously, and its adapter stays null until it has loaded.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lstSpinner) != null
				&& ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstSpinner)).getAdapter() != null);
		ListView packages = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstSpinner);
		// Clicks every row whose label matches, without stopping at the first; the button label
		// must then show the chosen name.
		for (int i = 0; i < packages.getAdapter().getCount(); i++) {
			View item = packages.getAdapter().getView(i, null, packages);
			if (((TextView) item).getText().toString().equals(name)) {
				packages.performItemClick(item, i, i);
			}
		}
		assertEquals(name, text(promo, R.id.btnSelectPackage));
	}

	private static void compose(Activity promo, String offer, String slogan, String text) {
		((EditText) promo.findViewById(R.id.edtOfferText)).setText(offer);
		((EditText) promo.findViewById(R.id.edtAddPromotionalSlogan)).setText(slogan);
		((EditText) promo.findViewById(R.id.edtAddPromotionalText)).setText(text);
	}

	private UserPromotionListActivity openList() throws Exception {
		home().findViewById(R.id.btnPromote).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnViewAllPromo).performClick();
		UserPromotionListActivity list = next(UserPromotionListActivity.class);
		// Either a "Total: " label or the not-found message means loading has finished.
		waitUntil(() -> text(list, R.id.btnPromotionCount).startsWith("Total: ") || list.findViewById(R.id.txtNotFoundMsg).isShown());
		return list;
	}

	private static View row(Activity list, int position) {
		ListView rows = (ListView) list.findViewById(R.id.listPromotion);
		// Builds the row from the adapter rather than from the laid-out children, so rows not on
		// screen still work.
		return rows.getAdapter().getView(position, null, rows);
	}

	/** From Home, the user's full-screen promotion of the medicine picked by the typed text, composed, its package chosen, the terms agreed. */
	private PromotionalActivity composed(String typed, String medicine, String packageName) throws Exception {
		PromotionalActivity promo = openPromotional(R.id.btnFullScreenPromo);
		promo.findViewById(R.id.SelectPromotionalItems).performClick();
		pick(typed, R.id.txtMedicineName, medicine);
		compose(promo, "12% Off", "Fever gone fast", "At every chemist");
		choosePackage(promo, packageName);
		((CheckBox) promo.findViewById(R.id.chkAgree)).setChecked(true);
		return promo;
	}

	/** Buys the composed promotion's package, paid, and sees it sent. */
	private void pay(PromotionalActivity promo) throws Exception {
		promo.findViewById(R.id.getPackageButton).performClick();
		// latestPurchase exists only after the click, so it is marked paid here.
		BillingHelper.latestPurchase.setPurchased(true);
		uploaded("Promotion Sent");
	}

	/** After a paid purchase: the app's message, then PromotionService, as started, uploads every local row, and PharmacyHome opens. */
	private void uploaded(String message) throws Exception {
		// Idling runs the purchase callback, which shows the toast and starts the service.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		Intent started = started(PromotionService.class);
		// Robolectric records started services without running them, so the upload runs here.
		Robolectric.buildIntentService(PromotionService.class, started).create().get().onHandleIntent(started);
		// Zero rows means every local row was uploaded and removed.
		assertEquals(0, new AdPromotionDL(app).getAllPromotions().size());
		assertEquals(PharmacyHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** A message pushed to the app, as the GCM service delivers it. */
	private static void push(String data) {
		// The action under which GCM delivers a received message.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.putExtra("data", data);
		// A fresh service instance is built for each push.
		Robolectric.buildIntentService(GCMIntentService.class).create().get().onHandleIntent(push);
	}

	/** Taps the notification: the screen it opens shows its entity. */
	private static void read(Notification notification) throws Exception {
		// Sending the PendingIntent starts its saved intent, which next then takes.
		notification.contentIntent.send();
		next(ViewOrderActivity.class);
		settle();
	}

	/** The next service the app started of the given type; the others started before it are passed. */
	private Intent started(Class<?> type) {
		Intent started;
		do {
			// Each call consumes one queued service, so any skipped service is lost to later
			// calls; null means the queue is empty.
			started = shadowOf(app).getNextStartedService();
		} while (started != null && !type.getName().equals(started.getComponent().getClassName()));
		assertNotNull(type.getSimpleName() + " not started", started);
		return started;
	}

	/** Home's Chemist button opens PharmacyHome, which asks for an ad and shows it; waits until its display is counted. */
	private ShowPromotionActivity showAd() throws Exception {
		home().findViewById(R.id.BtnChemist).performClick();
		next(PharmacyHomeActivity.class);
		// PharmacyHome starts ShowPromotionActivity only after it has fetched an ad.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		ShowPromotionActivity shown = next(ShowPromotionActivity.class);
		settle();
		return shown;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static boolean hasAdView(View view) {
		if (view instanceof AdView) {
			return true;
		}
		// Depth-first search that stops at the first AdView found.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (hasAdView(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}
}
