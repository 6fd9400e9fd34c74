/*
 * Runs the app's home screen, where one click handler routes each button to a feature screen, sets
 * the app-wide navigation flow, or opens the sign-in, sign-out or profile dialog. Each resume
 * starts two background tasks that read the counts of stored notifications and favourite medicines
 * into fields, then show or hide the count badges on the main thread. The same resume registers a
 * receiver for the login broadcast, and onPause unregisters it, so a login while the screen is up
 * refreshes the sign-in label and profile button. Creation also loads an interstitial that reloads
 * after each close, and attaches a banner to the top layout.
 */
package com.belvalix.app.getmed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belvalix.app.doctor.databaselayer.ClientsDB;
import com.belvalix.app.doctor.ui.AppointmentClientsListActivity;
import com.belvalix.app.doctor.ui.ClientRegistrationActivity;
import com.belvalix.app.doctor.ui.DoctorHomeActivity;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.facebook.ui.FacebookDialog;
import com.belvalix.app.getmed.medicine.databaselayer.GCMNotificationDL;
import com.belvalix.app.getmed.medicine.databaselayer.MedicineDL;
import com.belvalix.application.ad.Promotion;
import com.belvalix.application.ad.SelectPromotionTypeActivity;
import com.belvalix.application.ad.UserPromotionListActivity;
import com.belvalix.application.common.AppTheme;
import com.belvalix.application.common.MyLocation;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.login.SignInDialog;
import com.belvalix.application.login.SignInManager;
import com.belvalix.application.login.UserObject;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.ui.PharmacyHomeActivity;

import java.util.ArrayList;

/**
 * Listens for clicks on every button wired in onCreate, so all button routing happens in onClick
 * by view id.
 */
public class HomeActivity extends Activity implements View.OnClickListener {
	InterstitialAd interstitial;
	AdView adView;
	Button btnNotificationCount;
	Button btnFavratiesMedicineCount;
	/**
	 * Written by LoadGCMNotificationCount off the main thread and read in its onPostExecute; zero
	 * hides the badge.
	 */
	int gsmNotificationCount = 0;
	/**
	 * Written like the notification count; onClick also ignores badge clicks while it is zero.
	 */
	int favratiesMedicineCount = 0;
	ExpandableListAdapter mAdapter;
	MyLocation myLocation;
	Location lastKnownLocation;
	/**
	 * Rebuilt by LoadCurrentLocation.onPostExecute from the four address fields below.
	 */
	String CurrentLocation = "";
	/**
	 * Filled by LoadCurrentLocation.doInBackground from the geocoded Address; a null part is left
	 * out of CurrentLocation.
	 */
	String currentCountry, currentState, currentCity, currentAddress;
	ArrayList<String> servicesList;
	/**
	 * Created in onResume and set back to null in onPause, so it holds a receiver only while the
	 * activity is resumed.
	 */
	LogInReceiver logInReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Button btnPharmacy = (Button) findViewById(R.id.btnPharmacy);
		btnPharmacy.setOnClickListener(this);

		Button btndoctor = (Button) findViewById(R.id.btndoctor);
		btndoctor.setOnClickListener(this);

		Button btndonor = (Button) findViewById(R.id.btndonor);
		btndonor.setOnClickListener(this);

		Button btnHospital = (Button) findViewById(R.id.btnHospital);
		btnHospital.setOnClickListener(this);

		Button btnPatient = (Button) findViewById(R.id.btnPatient);
		btnPatient.setOnClickListener(this);

		Button BtnChemist = (Button) findViewById(R.id.BtnChemist);
		BtnChemist.setOnClickListener(this);

		Button btnFacebook = (Button) findViewById(R.id.btnFacebook);
		btnFacebook.setOnClickListener(this);

		Button btnPromote = (Button) findViewById(R.id.btnPromote);
		btnPromote.setOnClickListener(this);

		Button btnProfile = (Button) findViewById(R.id.btnProfile);
		btnProfile.setOnClickListener(this);

		Button btnNotification = (Button) findViewById(R.id.btnNotification);
		btnNotification.setOnClickListener(this);

		Button btnSignIn = (Button) findViewById(R.id.btnSignIn);
		btnSignIn.setOnClickListener(this);

		btnNotificationCount = (Button) findViewById(R.id.btnNotificationCount);
		btnNotificationCount.setOnClickListener(this);

		btnFavratiesMedicineCount = (Button) findViewById(R.id.btnFavratiesMedicineCount);
		btnFavratiesMedicineCount.setOnClickListener(this);

		// A new instance still has the field's initial 0 here, because count tasks start only in
		// onResume, so the badge begins hidden.
		if (favratiesMedicineCount == 0) {
			btnFavratiesMedicineCount.setVisibility(View.GONE);
		}
		// Resets the shared navigation flow on each creation; onClick sets it again for the path
		// the user picks.
		NavigationFlowManager.setNavigationflowtype(NAVIGATIONFLOWTYPE.NONE);

		RelativeLayout LlHomeButtons = (RelativeLayout) findViewById(R.id.LlHomeButtonsRapup);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		// Only a display exactly 320 pixels tall gets an 81-pixel top margin and loses the doctor
		// button; a 480-pixel display keeps the inflated layout. setMargins takes pixels, not dp.
		if (height == 320) {
			RelativeLayout.LayoutParams paramsLlHomeButtons = (RelativeLayout.LayoutParams) LlHomeButtons.getLayoutParams();
			paramsLlHomeButtons.setMargins(0, 81, 0, 0);
			LlHomeButtons.setLayoutParams(paramsLlHomeButtons);
			btndoctor.setVisibility(View.GONE);
		}
		// Sets the label from the login state at creation; LogInReceiver repeats this when a login
		// broadcast arrives.
		setSignInText();
		RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.Lltop);
		addBigAdd();
		addSmallBottomAdd(linearLayout);
	}

	/**
	 * Builds one interstitial and starts its load; the listener from setListenerToAd requests a
	 * new ad after each close, so one keeps loading.
	 */
	void addBigAdd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		setListenerToAd();
	}

	/**
	 * Creates a full-width banner, starts its request, and adds it to the given layout pinned to
	 * the bottom and centred; the adView field now points to this banner.
	 */
	void addSmallBottomAdd(RelativeLayout rlAtoZSelecterBackground) {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_BOTTOM_BANNER_AD_UNIT_ID");
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adView.loadAd(adRequestBuilder.build());
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setVisibility(View.VISIBLE);
		rlAtoZSelecterBackground.addView(adView, adParams);
	}

	/**
	 * Differs from addSmallBottomAdd only in its ad unit id; placement rules match, and it also
	 * replaces the adView field.
	 */
	void addSmallTopAdd(RelativeLayout rlAtoZSelecterBackground) {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_TOP_BANNER_AD_UNIT_ID");
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adView.loadAd(adRequestBuilder.build());
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setVisibility(View.VISIBLE);
		rlAtoZSelecterBackground.addView(adView, adParams);
	}

	void setListenerToAd() {
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdClosed() {
				// Load the next interstitial once the current one is closed
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
		});
	}

	@Override
	protected void onResume() {
		// A fresh task per resume, since an AsyncTask instance can execute only once; returning
		// from another screen refreshes both badges.
		LoadGCMNotificationCount loadGCMNotificationCount = new LoadGCMNotificationCount();
		loadGCMNotificationCount.execute();
		LoadCountFavratiesMedicine loadCountFavratiesMedicine = new LoadCountFavratiesMedicine();
		loadCountFavratiesMedicine.execute();
		super.onResume();
		// Only broadcasts carrying exactly this action reach the receiver.
		IntentFilter intentFilter = new IntentFilter("com.belvalix.application.login.LOGGEDIN");
		logInReceiver = new LogInReceiver();
		registerReceiver(logInReceiver, intentFilter);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must stay paired with the registration in onResume: unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(logInReceiver);
		logInReceiver = null;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View view) {
		// Runs for any clicked view, including the badge buttons, before the id is checked.
		Pharmacies.clearEditablePharmacy();
		// The branches are separate ifs, not an else chain, and the null check guards each getId
		// call.
		if (view != null && view.getId() == R.id.btnPharmacy) {
			Intent medicineOptionActivityIntent = new Intent(getApplicationContext(), MedicineOptionActivity.class);
			startActivity(medicineOptionActivityIntent);
			// Setting the flow after startActivity still takes effect first, because the launch is
			// queued and the new activity is created after this handler returns.
			NavigationFlowManager.setNavigationflowtype(NAVIGATIONFLOWTYPE.BY_MEDICINE);
		}
		if (view != null && view.getId() == R.id.btnHospital) {
			// Hospital changes only the flow type and opens no screen.
			NavigationFlowManager.setNavigationflowtype(NAVIGATIONFLOWTYPE.HOSPITAL);
		}
		if (view != null && view.getId() == R.id.btndoctor) {
			Intent doctorHomeActivityIntent = new Intent(getApplicationContext(), DoctorHomeActivity.class);
			startActivity(doctorHomeActivityIntent);
			NavigationFlowManager.setNavigationflowtype(NAVIGATIONFLOWTYPE.BY_MEDICINE);
		}
		if (view != null && view.getId() == R.id.btnPatient) {
			// As the doctor's "Create appointment": the kept patients, or the registration when none is kept.
			if (new ClientsDB(this).isClientExist()) {
				startActivity(new Intent(getApplicationContext(), AppointmentClientsListActivity.class));
			} else {
				startActivity(new Intent(getApplicationContext(), ClientRegistrationActivity.class));
			}
			NavigationFlowManager.setNavigationflowtype(NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_PATIENT);
		}

		if (view != null && view.getId() == R.id.BtnChemist) {
			// Chemist and Promote need a logged-in user; otherwise the sign-in dialog opens and
			// the user must tap again after signing in.
			if (SignInManager.isUserLoggedIn(RedContext.appContext)) {
				Intent pharmacyHomeActivityIntent = new Intent(getApplicationContext(), PharmacyHomeActivity.class);
				startActivity(pharmacyHomeActivityIntent);
			} else {
				signIn();
			}
		}
		if (view != null && view.getId() == R.id.btnProfile) {

		}
		if (view != null && view.getId() == R.id.btnFacebook) {
			FacebookDialog facebookDialog = new FacebookDialog(this);
			facebookDialog.showFacebook();
		}
		if (view != null && view.getId() == R.id.btnProfile) {
			// Hands the logged-in user to the same dialog that signIn opens with null; btnProfile
			// is visible only while logged in, per setSignInText.
			showProfile(SignInManager.getLoggedInUser());
		}
		if (view != null && view.getId() == R.id.btnPromote) {
			if (SignInManager.isUserLoggedIn(RedContext.appContext)) {
				showSelectPromOptionDialog();
			} else {
				signIn();
			}
		}

		if (view != null && view.getId() == R.id.btnAlert) {

		}
		if (view != null && view.getId() == R.id.btnDonar) {

		}
		if (view != null && view.getId() == R.id.btnPlaceLocation) {

		}
		if (view != null && view.getId() == R.id.btnSignIn) {
			// One button toggles: logged in gives the sign-out dialog, otherwise the sign-in
			// dialog.
			if (SignInManager.isUserLoggedIn(RedContext.appContext)) {
				signOut();
			} else {
				signIn();
			}
		}
		// The count check blocks clicks while the last count was zero; the extra carries the enum
		// constant's name as a String, FAVRATIES.
		if (favratiesMedicineCount != 0 && view != null && view.getId() == R.id.btnFavratiesMedicineCount) {
			NavigationFlowManager.setNavigationflowtype(NAVIGATIONFLOWTYPE.BY_MEDICINE);
			Intent searchMedicineActivityIntent = new Intent(getApplicationContext(), SearchMedicineActivity.class);
			searchMedicineActivityIntent.putExtra("SEARCH_CRITERIA", MYENUM.SEARCHCRITERIA.FAVRATIES.name());
			startActivity(searchMedicineActivityIntent);
		}
	}

	/**
	 * Touches views, so it must run on the main thread; onCreate calls it, and so does
	 * LogInReceiver, whose onReceive the system runs on the main thread for a receiver registered
	 * without a handler.
	 */
	private void setSignInText() {
		if (SignInManager.isUserLoggedIn(RedContext.appContext)) {
			((TextView) findViewById(R.id.txtSignIn)).setText("Sign out");
			((TextView) findViewById(R.id.txtProfile)).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btnProfile)).setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(R.id.txtSignIn)).setText("Sign in");
			((TextView) findViewById(R.id.txtProfile)).setVisibility(View.GONE);
			((Button) findViewById(R.id.btnProfile)).setVisibility(View.GONE);
		}
	}

	/**
	 * Passes null as the user, whereas showProfile passes the logged-in one.
	 */
	private void signIn() {
		SignInDialog dialog = new SignInDialog(this);
		dialog.ShowSignInDialog(null);
	}

	private void showProfile(UserObject userObject) {
		SignInDialog dialog = new SignInDialog(this);
		dialog.ShowSignInDialog(userObject);
	}

	private void signOut() {
		SignInDialog dialog = new SignInDialog(this);
		dialog.ShowSignOutDialog();
	}

	/**
	 * Uses lastKnownLocation and myLocation, which must be set before execute; if either is null,
	 * doInBackground's exception is swallowed and the address fields keep their old values.
	 */
	class LoadCurrentLocation extends AsyncTask<Void, Void, Void> {
		private Dialog custDialog;

		@Override
		protected void onPreExecute() {
			ProgressBar progressBar = new ProgressBar(HomeActivity.this, null, android.R.attr.progressBarStyleSmall);
			custDialog = new Dialog(HomeActivity.this, R.style.DialogTheme);
			custDialog.addContentView(progressBar,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Not cancelable, so the spinner stays until onPostExecute dismisses it.
			custDialog.setCancelable(false);
			// show throws BadTokenException once the activity window is gone; both catches swallow
			// it and the task goes on with no spinner.
			try {
				custDialog.show();
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {
			}
		}

		@Override
		protected void onPostExecute(Void p) {
			// The isShowing check covers the case where show failed above.
			if (custDialog != null && custDialog.isShowing()) {
				custDialog.dismiss();
			}
			// Clears the old text before rebuilding. With address A, no city, state S and country
			// C the result is "Current Location : A, S, C".
			if (!CurrentLocation.equalsIgnoreCase("")) {
				CurrentLocation = "";
			}
			if (currentAddress != null) {
				CurrentLocation += "Current Location : " + currentAddress + ", ";
			}
			if (currentCity != null) {
				CurrentLocation += currentCity + ", ";
			}
			if (currentState != null) {
				CurrentLocation += currentState + ", ";
			}
			if (currentCountry != null) {
				CurrentLocation += currentCountry;
			}
		}

		@Override
		protected Void doInBackground(Void... params2) {
			try {
				double currentLatitude = lastKnownLocation.getLatitude();
				double currentLongitude = lastKnownLocation.getLongitude();
				Address address = myLocation.getAddress(currentLongitude, currentLatitude);
				currentCountry = address.getCountryName();
				currentState = address.getAdminArea();
				// State comes from getAdminArea, city from getSubAdminArea, and the address from
				// the first address line; an exception partway leaves the later fields unchanged.
				currentCity = address.getSubAdminArea();
				currentAddress = address.getAddressLine(0);
			} catch (Exception e) {
			}
			return null;
		}
	}

	public class LogInReceiver extends BroadcastReceiver {
		public String SignInAction = "com.belvalix.application.login.LOGGEDIN";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores the intent's contents; any broadcast with the filtered action makes the
			// screen reread the login state.
			setSignInText();
		}
	}

	/**
	 * Reached only from btnPromote with a logged-in user; each of its two buttons starts a screen,
	 * then dismisses the dialog.
	 */
	public void showSelectPromOptionDialog() {
		final Dialog dialog = new Dialog(HomeActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.promo_opt_dialog);

		Button btnCreatePromo = (Button) dialog.findViewById(R.id.btnCreatePromo);
		Button btnViewAllPromo = (Button) dialog.findViewById(R.id.btnViewAllPromo);

		btnCreatePromo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared AppTheme flag is set before the launch so the next screen can read
				// it; putExtra with a Promotion compiles only if Promotion is Serializable or
				// Parcelable.
				AppTheme.isHoomePromoClicked = true;
				Promotion promotion = new Promotion();
				promotion.setPromoType(1);
				Intent promotionalActivityIntent = new Intent(getApplicationContext(), SelectPromotionTypeActivity.class);
				promotionalActivityIntent.putExtra("Promotion", promotion);
				startActivity(promotionalActivityIntent);
				dialog.dismiss();
			}
		});

		btnViewAllPromo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent placeAnOrderActivityIntent = new Intent(getApplicationContext(), UserPromotionListActivity.class);
				startActivity(placeAnOrderActivityIntent);
				dialog.dismiss();
			}
		});

		// The animation goes on the window attributes before show so it applies when the dialog
		// appears.
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left_right;
		dialog.show();
	}

	class LoadCountFavratiesMedicine extends AsyncTask<Void, Void, Void> {

		private Dialog custDialog;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Void p) {
			// A zero count hides the badge.
			if (favratiesMedicineCount != 0) {
				btnFavratiesMedicineCount.setVisibility(View.VISIBLE);
				btnFavratiesMedicineCount.setText(String.valueOf(favratiesMedicineCount));
			} else {
				btnFavratiesMedicineCount.setVisibility(View.GONE);
			}

		}

		@Override
		protected Void doInBackground(Void... params2) {
			try {
				MedicineDL medicineDl = new MedicineDL();
				// An exception leaves the previous count in the field, so the badge shows the old
				// value.
				favratiesMedicineCount = medicineDl.getCountOfFavraties();
			} catch (Exception e) {
			}
			return null;
		}
	}

	class LoadGCMNotificationCount extends AsyncTask<Void, Void, Void> {

		private Dialog custDialog;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Void p) {
			// Same rule as the favourites badge: a zero count hides it.
			if (gsmNotificationCount != 0) {
				btnNotificationCount.setVisibility(View.VISIBLE);
				btnNotificationCount.setText(String.valueOf(gsmNotificationCount));
			} else {
				btnNotificationCount.setVisibility(View.GONE);
			}

		}

		@Override
		protected Void doInBackground(Void... params2) {
			try {
				GCMNotificationDL gcmNotificationDL = new GCMNotificationDL();
				// Read later in onPostExecute, which AsyncTask runs on the main thread after
				// doInBackground returns.
				gsmNotificationCount = gcmNotificationDL.getCountGcmNotification();
			} catch (Exception e) {
			}
			return null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key, including Back, gets the default Activity handling.
		return super.onKeyDown(keyCode, event);

	}

}
