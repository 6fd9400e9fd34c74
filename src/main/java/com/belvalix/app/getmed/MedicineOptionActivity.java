/*
 * Entry screen that wires the app's feature buttons to their screens. onCreate makes this activity
 * the click listener of eight buttons, and onClick dispatches on the view id to start the matching
 * activity or, for the terms button, show a dialog. getPromo requests a promotion from AdManager
 * with a one-element SearchObject request; the result arrives in getAdSucess, which opens
 * ShowPromotionActivity with it, while getAdFail does nothing.
 */
package com.belvalix.app.getmed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.norsarix.taskmanager.TaskError;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.ad.AdManager;
import com.belvalix.application.ad.IAdStatus;
import com.belvalix.application.ad.Promotion;
import com.belvalix.application.ad.ShowPromotionActivity;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

/**
 * This activity is the entry screen for all the functionality
 * like search medicine, menufacturer search etc.
 */
public class MedicineOptionActivity extends Activity implements IAdStatus,View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.medicine_home_screen);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Get references of all the buttons
		Button btnSearchMedicine = (Button) findViewById(R.id.btnSearchMedicine);
		// Every button shares this activity as its listener, so all routing happens in onClick.
		btnSearchMedicine.setOnClickListener(this);
		
		Button btnTermsAndConditions = (Button) findViewById(R.id.btnTermsAndConditions);
		btnTermsAndConditions.setOnClickListener(this);

		Button btnAddNewMedicine = (Button) findViewById(R.id.btnAddNewMedicine);
		btnAddNewMedicine.setOnClickListener(this);

		Button btnSearchCompany = (Button) findViewById(R.id.btnSearchCompany);
		btnSearchCompany.setOnClickListener(this);

		Button btnSearchIngerdient = (Button) findViewById(R.id.btnSearchIngerdient);
		btnSearchIngerdient.setOnClickListener(this);
		
		Button btnSearchByOrder = (Button) findViewById(R.id.btnSearchByOrder);
		btnSearchByOrder.setOnClickListener(this);
		
		Button btnMultiSearch = (Button) findViewById(R.id.btnMultiSearch);
		btnMultiSearch.setOnClickListener(this);
		
		Button btnViewYourOrders = (Button) findViewById(R.id.btnViewYourOrders);
		btnViewYourOrders.setOnClickListener(this);
		
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

		
	/**
	 * This Method will be called to fetch ad from server.
	 */
	public void getPromo() {
		AdManager adManager = new AdManager(this, null);
		// Registering this activity is what routes the AdManager result to getAdSucess or
		// getAdFail.
		adManager.setAdStatusListener(this);
		SearchObject searchObject = new SearchObject();
		// The request carries id "1" and an empty search string.
		searchObject.setID("1");
		searchObject.setSearchString("");
		IRequest[] iRequests = { searchObject };
		adManager.getAd(iRequests);
	}

	
	/**
	 * Call back method for clicks on the option buttons
	 */
	@Override
	public void onClick(View view) {
		
		// Each branch checks the view id in turn; the activities started here receive no extras.
		if (view != null && view.getId() == R.id.btnSearchMedicine) {
			// Redirect to medicine search activity
			Intent searchMedicineActivityIntent = new Intent(getApplicationContext(), SearchMedicineActivity.class);
			startActivity(searchMedicineActivityIntent);
		} else if (view != null && view.getId() == R.id.btnAddNewMedicine) {
			Intent addNewMedicineActivityIntent = new Intent(getApplicationContext(), AddPromoteMedicineActivity.class);
			startActivity(addNewMedicineActivityIntent);
		} else if (view != null && view.getId() == R.id.btnSearchCompany) {
			Intent searchCompanyActivityIntent = new Intent(getApplicationContext(), SearchCompanyActivity.class);
			startActivity(searchCompanyActivityIntent);
		} else if (view != null && view.getId() == R.id.btnSearchIngerdient) {
			Intent searchIngredientsActivityIntent = new Intent(getApplicationContext(), SearchIngredientsActivity.class);
			startActivity(searchIngredientsActivityIntent);
		} else if (view != null && view.getId() == R.id.btnSearchByOrder) {
			Intent atoZselectorActvityIntent = new Intent(getApplicationContext(), AtoZselectorActvity.class);
			startActivity(atoZselectorActvityIntent);
		}  else if (view != null && view.getId() == R.id.btnMultiSearch) {
			Intent medicineMultiSearchActivityIntent = new Intent(getApplicationContext(), MedicineMultiSearchActivity.class);
			startActivity(medicineMultiSearchActivityIntent);
		} else if (view != null && view.getId() == R.id.btnTermsAndConditions) {
			// The terms button shows a fixed disclaimer instead of starting an activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(MedicineOptionActivity.this);
			builder.setTitle("Terms of use");
			builder.setMessage("The data of this application is being ascertained regularly from different authorised pharmacy/pharmacist(s)  and processed  and made available by  Acme Pharma Data Co.    This data is now the property of  Acme Pharma Data Co.  in the current format .   Any distribution of the content  of  this application by anyone  is  strictly prohibited   unless  authorised by the  terms of use.   Various  checks have been made  to control  the misuse  or further  distribution of the same and any such act  may attract  legal action.  Further , references have also been  taken from FDA(U.S Food and Drug Administration).\n\nThis  database is intend to  provide  information  to users  for reference  pupose s only  and not should be construed  it   confirmed.  Every efforts has been made to  ensure accuracy of  data in this application.  However, these need to be finally verified by  and supplement with  the  healthcare professionals. Acme Pharma Data Co. will not be responsible for  any  decision or claim that is based on the basis of displayed data.   This disclaimer is valid for all the  pages/data in this application. ");

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// OK only dismisses the dialog; nothing is recorded.
					dialog.dismiss();
				}
			});
			
			builder.show();
		}
	}

	@Override
	public void getAdSucess(IResponse iResponse) {

		// A null response is ignored; any other response is cast to Promotion, so a response of a
		// different type throws here.
		if (iResponse != null) {
			Intent intent = new Intent(MedicineOptionActivity.this, ShowPromotionActivity.class);
			intent.putExtra("PROMOTION", (Promotion) iResponse);
			startActivity(intent);
		}
	}

	@Override
	public void getAdFail(TaskError error) {
	}
}
