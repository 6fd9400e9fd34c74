/*
 * Hosts the pharmacy owner's home screen: each button press opens another screen, and most also
 * record the current navigation flow in NavigationFlowManager. On creation it requests a promotion
 * once through AdManager; if one arrives, getAdSucess opens it in ShowPromotionActivity. On every
 * resume a background task reloads the user's pharmacies into the pharmacies field. The "search in
 * pharmacy" button uses the count from the last completed load to pick its destination.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norsarix.taskmanager.TaskError;
import com.belvalix.app.getmed.AddPromoteMedicineActivity;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.ad.AdManager;
import com.belvalix.application.ad.IAdStatus;
import com.belvalix.application.ad.Promotion;
import com.belvalix.application.ad.PromotionalActivity;
import com.belvalix.application.ad.ShowPromotionActivity;
import com.belvalix.application.common.AppTheme;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.login.SignInManager;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class PharmacyHomeActivity extends Activity implements IAdStatus,
		View.OnClickListener {

	/**
	 * Starts empty in onCreate and is replaced by the result of each successful PharmacyViewTask,
	 * so a click before the first load finishes sees zero pharmacies.
	 */
	Pharmacies pharmacies;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pharmacy_home_screen);
		pharmacies = new Pharmacies();

		Button btnAddNewMedicine = (Button) this
				.findViewById(R.id.btnAddNewMedicine);
		btnAddNewMedicine.setOnClickListener(this);

		Button btnCreatePharmacy = (Button) this
				.findViewById(R.id.btnCreatePharmacy);
		btnCreatePharmacy.setOnClickListener(this);

		Button btnViewPharmacy = (Button) this
				.findViewById(R.id.btnViewPharmacy);
		btnViewPharmacy.setOnClickListener(this);

		Button btnSearchInPharmacy = (Button) this
				.findViewById(R.id.btnSearchInPharmacy);
		btnSearchInPharmacy.setOnClickListener(this);

		Button btnPromote = (Button) this.findViewById(R.id.btnPromote);
		btnPromote.setOnClickListener(this);

		Button btnShortage = (Button) this.findViewById(R.id.btnShortage);
		btnShortage.setOnClickListener(this);

		getPromo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation, so pharmacies created or removed on other
		// screens are counted when the user comes back.
		new PharmacyViewTask().execute();
	}

	Handler hand = new Handler();

	/**
	 * Sends a single ad request with ID "1" and an empty search string; this activity is the
	 * listener, so the outcome arrives in getAdSucess or getAdFail.
	 */
	public void getPromo() {

		AdManager adManager = new AdManager(this, null);
		adManager.setAdStatusListener(this);
		SearchObject obj = new SearchObject();
		obj.setID("1");
		obj.setSearchString("");
		IRequest[] reqObj = { obj };
		adManager.getAd(reqObj);
	}

	public void onClick(View v) {
		// Clears the shared editable pharmacy on every click, so the target screens start with
		// none selected unless the single-pharmacy search branch below sets one.
		Pharmacies.clearEditablePharmacy();
		if (v != null && v.getId() == R.id.btnPromote) {
			AppTheme.isHoomePromoClicked = false;
			Promotion promotion = new Promotion();
			promotion.setPromoType(1);

			// The promotion is marked with type 1 and passed as a serializable extra under
			// "Promotion".
			Intent promoActivityIntent = new Intent(getApplicationContext(),
					PromotionalActivity.class);
			promoActivityIntent.putExtra("Promotion", promotion);

			startActivity(promoActivityIntent);

		}
		if (v != null && v.getId() == R.id.btnAddNewMedicine) {
			// Admins get the full add-medicine screen; everyone else gets the add-and-promote
			// variant.
			if (SignInManager.isAdminUser(RedContext.appContext)) {
				Intent searchMedicineActivityIntent = new Intent(
						getApplicationContext(),
						AddNewMedicineActivity.class);
				startActivity(searchMedicineActivityIntent);
			} else {
				Intent searchMedicineActivityIntent = new Intent(
						getApplicationContext(),
						AddPromoteMedicineActivity.class);
				startActivity(searchMedicineActivityIntent);
			}

		}
		if (v != null && v.getId() == R.id.btnCreatePharmacy) {
			Intent addPharmacyActivityIntent = new Intent(
					getApplicationContext(), CreatePharmacyActivity.class);
			// CreatePharmacyActivity is shared with the update flow and tells the two apart by the
			// "FLOW" extra.
			addPharmacyActivityIntent.putExtra("FLOW", "CREATFLOW");
			startActivity(addPharmacyActivityIntent);
			// Setting the flow after startActivity still takes effect before the new screen is
			// created, because startActivity only queues the launch.
			NavigationFlowManager
					.setNavigationflowtype(NAVIGATIONFLOWTYPE.CREATE_PHARMACY);

		}

		if (v != null && v.getId() == R.id.btnViewPharmacy) {
			Intent viewPharmacysActivityIntent = new Intent(
					getApplicationContext(), ViewPharmacyListActivity.class);
			startActivity(viewPharmacysActivityIntent);
			NavigationFlowManager
					.setNavigationflowtype(NAVIGATIONFLOWTYPE.UPDATE_PHARMACY);

		}

		if (v != null && v.getId() == R.id.btnSearchInPharmacy) {

			// The route depends on the loaded count. With more than one pharmacy, the list screen
			// opens in search mode. With none, a toast is shown. With exactly one, for example a
			// map holding a single entry, toArray()[0] picks it and the medicine search opens
			// directly.
			if (pharmacies.size() > 1) {

				Intent homeActivityIntent = new Intent(getApplicationContext(),
						ViewPharmacyListActivity.class);
				homeActivityIntent.putExtra("SEARCHINPHARMACY",
						"SEARCHINPHARMACY");
				startActivity(homeActivityIntent);
			} else if (pharmacies.size() == 0) {
				Toast.makeText(getApplicationContext(),
						"You Dont have any pharmacy ", Toast.LENGTH_SHORT)
						.show();
			} else {
				Pharmacy obj = (Pharmacy) pharmacies.values().toArray()[0];
				// Makes the single pharmacy the shared editable one so the search screen knows
				// which pharmacy to search.
				Pharmacies.setEditablePharmacy(obj);
				Intent homeActivityIntent = new Intent(getApplicationContext(),
						SearchMedicineActivity.class);
				homeActivityIntent
						.putExtra("SEARCH_CRITERIA",
								MYENUM.SEARCHCRITERIA.FAVRATIES.name());
				homeActivityIntent.putExtra("SEARCHINPHARMACY",
						"SEARCHINPHARMACY");
				startActivity(homeActivityIntent);
			}
			NavigationFlowManager
					.setNavigationflowtype(NAVIGATIONFLOWTYPE.SEARCH_IN_PHARMACY);
		}

		if (v != null && v.getId() == R.id.btnShortage) {
		}
	}

	class PharmacyViewTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Created in onPreExecute and read in onPostExecute, both on the UI thread.
		 */
		private Dialog custDialog;

		PharmacyViewTask() {
		}

		@Override
		protected void onPreExecute() {
			ProgressBar view = new ProgressBar(PharmacyHomeActivity.this, null,
					android.R.attr.progressBarStyleSmall);
			custDialog = new Dialog(PharmacyHomeActivity.this,
					R.style.DialogTheme);
			custDialog.addContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Non-cancelable, so the user cannot leave the spinner while the list loads.
			custDialog.setCancelable(false);
			// Any failure to show the dialog is swallowed so the load still runs; onPostExecute
			// checks isShowing because of this.
			try {
				custDialog.show();
			} catch (WindowManager.BadTokenException e) {
			} catch (Throwable e) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			if (custDialog != null && custDialog.isShowing()) {
				custDialog.dismiss();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				SearchObject objSearch = new SearchObject();
				// Fixed request values: ID "0", search string "sa" and the ALL criterion's
				// ordinal, sent as GetPharmacyForUser.
				objSearch.setID("0");
				objSearch.setSearchString("sa");
				objSearch.setSearchCriteria(MYENUM.SEARCHCRITERIA.ALL.ordinal());
				RequestObject requestObject = new RequestObject(
						RequestTypeName.GetPharmacyForUser);
				requestObject.setRequestData(objSearch);

				RestClient objRest = new RestClient(requestObject);
				ResponseObject result = objRest.SendRequestJson();
				Pharmacies ph = new Pharmacies();
				// The field is assigned only after parsing succeeds; on any exception the stack
				// trace is printed and the previous pharmacies stay in place.
				pharmacies = ph.toObject(result.getResponseData());
				
			}  catch (Exception e) {
				e.printStackTrace();

			}
			return null;

		}
	}

	@Override
	public void getAdSucess(IResponse response) {
		// A non-null response is assumed to be a Promotion and is shown at once on top of the home
		// screen.
		if (response != null) {
			Intent homeActivityIntent = new Intent(this,
					ShowPromotionActivity.class);
			homeActivityIntent.putExtra("PROMOTION", (Promotion) response);
			startActivity(homeActivityIntent);
		}
	}

	@Override
	public void getAdFail(TaskError taskError) {
	}
}
