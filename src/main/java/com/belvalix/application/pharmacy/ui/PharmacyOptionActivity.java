/*
 * Shows the management menu for one pharmacy, which an earlier screen must have stored as the
 * shared editable pharmacy in Pharmacies. The pharmacy's name is displayed at the top. Each button
 * opens one management screen, and some buttons also set the navigation flow type that later
 * screens read. Unlike the home screen, clicks here leave the editable pharmacy set, so every
 * screen opened from this menu works on the same pharmacy.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;

public class PharmacyOptionActivity extends Activity implements
		View.OnClickListener {

	Pharmacy editablePharmacy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pharmacy_manage_order_screen);
		// Keeps the soft keyboard hidden when the menu gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Read once at creation; the name lookup below requires this to be a pharmacy that has a
		// name.
		editablePharmacy = Pharmacies.getEditablePharmacy();

		Button btnManagePharmacy = (Button) this
				.findViewById(R.id.btnManagePharmacy);
		btnManagePharmacy.setOnClickListener(this);

		Button btnViewRacks = (Button) this.findViewById(R.id.btnViewRacks);
		btnViewRacks.setOnClickListener(this);

		Button btnPendingOrders = (Button) this
				.findViewById(R.id.btnPurchaseOrders);
		btnPendingOrders.setOnClickListener(this);

		Button btnReceivedOrders = (Button) this
				.findViewById(R.id.btnSaleOrders);
		btnReceivedOrders.setOnClickListener(this);

		Button btnSearchInPhrarmacy = (Button) this
				.findViewById(R.id.btnSearchInPharmacyM);
		btnSearchInPhrarmacy.setOnClickListener(this);

		Button btnExpiryMedicine = (Button) this
				.findViewById(R.id.btnExpiryMedicine);
		btnExpiryMedicine.setOnClickListener(this);
		
		Button btnShortages=(Button) this.findViewById(R.id.btnShortages);
		btnShortages.setOnClickListener(this);
		
		Button btnAddSupplier=(Button) this.findViewById(R.id.btnAddSupplier);
		btnAddSupplier.setOnClickListener(this);
		
		Button btnGenerateBill=(Button) this.findViewById(R.id.btnGenerateBill);
		btnGenerateBill.setOnClickListener(this);
		
		TextView txtPhamacyName=(TextView) this.findViewById(R.id.txtPharmacyName);
		txtPhamacyName.setText(editablePharmacy.getPharmacyName().toString());
	}
	
	@Override
	public void onClick(View v) {
		if (v != null && v.getId() == R.id.btnManagePharmacy) {
			Intent homeActivityIntent = new Intent(getApplicationContext(),
					CreatePharmacyActivity.class);
			// The same screen that creates pharmacies on the home screen is opened in "UPDATEFLOW"
			// mode here to edit the selected one.
			homeActivityIntent.putExtra("FLOW", "UPDATEFLOW");
			startActivity(homeActivityIntent);
			NavigationFlowManager
					.setNavigationflowtype(NAVIGATIONFLOWTYPE.UPDATE_PHARMACY);
		}
		else if (v != null && v.getId() == R.id.btnShortages) {
			Intent homeActivityIntent = new Intent(getApplicationContext(),
					ShortageActivity.class);
			startActivity(homeActivityIntent);
			NavigationFlowManager
					.setNavigationflowtype(NAVIGATIONFLOWTYPE.SHORTAGE_MEDICINE);
		}
		else if (v != null && v.getId() == R.id.btnAddSupplier) {
			Intent homeActivityIntent = new Intent(getApplicationContext(),
					AddFavSupplierActivity.class);
			startActivity(homeActivityIntent);
		}
		else if (v != null && v.getId() == R.id.btnGenerateBill) {
			Intent generateBill = new Intent(getApplicationContext(),
					CreateBillActivity.class);
			startActivity(generateBill);
			
		} else if (v != null && v.getId() == R.id.btnViewRacks) {
			// The flow type is set before launching here, and after launching in other branches.
			// Both orders work because the new activity is created only after this handler
			// returns.
			NavigationFlowManager
					.setNavigationflowtype(NAVIGATIONFLOWTYPE.UPDATE_PHARMACY);
			Intent viewRacksPharmacyIntent = new Intent(getApplicationContext(),
					ViewRackListActivity.class);
			startActivity(viewRacksPharmacyIntent);
		}else if (v != null && v.getId() == R.id.btnExpiryMedicine) {
			// The expiry screen runs under the SEARCH_IN_PHARMACY flow, the same as the search
			// button below.
			NavigationFlowManager
			.setNavigationflowtype(NAVIGATIONFLOWTYPE.SEARCH_IN_PHARMACY);
			Intent viewExpiryMedicineActivityIntent = new Intent(getApplicationContext(),
						ExpiryMedRackActivity.class);
			startActivity(viewExpiryMedicineActivityIntent);
	
		}
		else if (v != null && v.getId() == R.id.btnSearchInPharmacyM) {
			NavigationFlowManager
			.setNavigationflowtype(NAVIGATIONFLOWTYPE.SEARCH_IN_PHARMACY);
			// Opens medicine search without a search criterion extra; the pharmacy to search comes
			// from the editable pharmacy that is still set.
			Intent homeActivityIntent = new Intent(getApplicationContext(),
					SearchMedicineActivity.class);
			startActivity(homeActivityIntent);
	
		}
		else if (v != null && v.getId() == R.id.btnPurchaseOrders) {
			Intent orderTabLayoutActivityIntent = new Intent(
					getApplicationContext(), OrderTabLayoutActivity.class);
			orderTabLayoutActivityIntent.putExtra("ORDERTYPE", "PURCHASE");
			startActivity(orderTabLayoutActivityIntent);

		} else if (v != null && v.getId() == R.id.btnSaleOrders) {
			Intent orderTabLayoutActivityIntent = new Intent(
					getApplicationContext(), OrderTabLayoutActivity.class);
			orderTabLayoutActivityIntent.putExtra("ORDERTYPE", "SALE");
			startActivity(orderTabLayoutActivityIntent);

		}

	}
}
