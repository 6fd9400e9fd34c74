/*
 * Shows the editable pharmacy's name and offers two shortage actions. The add button opens a
 * dialog with a date picker. On OK it builds a Shortage holding the chosen day as epoch
 * milliseconds plus the pharmacy id, publishes it through Shortages.setEditableShortage and opens
 * SearchMedicineActivity with it as an extra. The view button opens ViewShortageDateListActivity.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.businessentity.Shortage;
import com.belvalix.application.pharmacy.businessentity.Shortages;

import java.util.Date;

public class ShortageActivity extends Activity implements
		View.OnClickListener {
	Button btnAddShotageMedicine;
	Button btnViewShortageMedicine;
	Pharmacy pharmacy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pharmacy_shortage_screen);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// onCreate assumes an editable pharmacy with a name has already been set; a null pharmacy
		// or null name throws at the setText below.
		pharmacy = Pharmacies.getEditablePharmacy();

		TextView txtPharmacy = (TextView) findViewById(R.id.txtPharmacy);
		txtPharmacy.setText(pharmacy.getPharmacyName().toString());

		btnAddShotageMedicine = (Button) findViewById(R.id.btnAddShotageMedicine);
		btnAddShotageMedicine.setOnClickListener(this);

		btnViewShortageMedicine = (Button) findViewById(R.id.btnViewShortageMedicine);
        btnViewShortageMedicine.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v != null && v.getId() == R.id.btnAddShotageMedicine) {
			// One Shortage is created per tap and declared final so the OK listener can fill it;
			// cancelling the dialog leaves it unfilled.
			final Shortage shortage = new Shortage();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Set Date of shortage");

			LayoutInflater li = LayoutInflater.from(getApplicationContext());
			View view = li.inflate(R.layout.custom_date_time_picker, null);

			builder.setView(view);

			final DatePicker dpResult = (DatePicker) view
					.findViewById(R.id.dpDateTimePicker);

			// Set an icon for the dialog.
			builder.setIcon(android.R.drawable.ic_dialog_alert);

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					// Date(int,int,int) counts years from 1900 and months from zero. The picker
					// year is therefore reduced by 1900, while the picker's zero-based month
					// passes through unchanged; the result is local midnight of the chosen day.
					Date date = new Date(dpResult.getYear() - 1900,
							dpResult.getMonth(), dpResult.getDayOfMonth());

					// The date is stored as the decimal string of the milliseconds-since-epoch
					// value that getTime returns.
					shortage.setDate(String.valueOf(date.getTime()));
					shortage.setPharmacyId(pharmacy.getPharmacyId());
					Shortages.setEditableShortage(shortage);

					Intent searchMedicineActivityIntent = new Intent(
							getApplicationContext(),
							SearchMedicineActivity.class);
					searchMedicineActivityIntent.putExtra("SHORTAGE",
							"SHORTAGE");
					// This putExtra overload compiles only if Shortage is Serializable or
					// Parcelable; the receiving activity gets the shortage through the intent as
					// well as through Shortages.
					searchMedicineActivityIntent.putExtra("SHORTAGEOBJECT",
							shortage);
					// SearchMedicineActivity is told to start with the FAVRATIES search criterion,
					// passed as the constant's name.
					searchMedicineActivityIntent
							.putExtra(
									"SEARCH_CRITERIA",
									MYENUM.SEARCHCRITERIA.FAVRATIES
											.name());
					startActivity(searchMedicineActivityIntent);
				}
			});
			builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel the dialog
					dialog.dismiss();

				}
			});
			builder.show();
		
			
			
		} else if (v != null && v.getId() == R.id.btnViewShortageMedicine) {
			// Any exception from startActivity, for example ActivityNotFoundException when the
			// target is not declared in the manifest, is printed, and the screen stays as it is.
			try {
				Intent viewDateListActivityIntent = new Intent(
						getApplicationContext(),
						ViewShortageDateListActivity.class);
				startActivity(viewDateListActivityIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

}
