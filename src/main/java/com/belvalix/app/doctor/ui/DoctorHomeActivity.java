/*
 * Acts as the doctor's home screen, where five buttons each start another activity. The name
 * button shows the name of the first stored doctor and cannot be clicked while any doctor exists.
 * With no stored doctor it stays clickable and opens registration. The account button opens the
 * same registration screen with a DOCTORPRESENT extra. openDialogFailedToSaveOnLocal builds an
 * alert whose positive button also leads to registration.
 */
package com.belvalix.app.doctor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvalix.app.doctor.businessentity.Doctor;
import com.belvalix.app.doctor.businessentity.Doctors;
import com.belvalix.app.doctor.databaselayer.DoctorsDB;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.SearchMedicineActivity;
import com.belvalix.app.getmed.common.enums.MYENUM;

public class DoctorHomeActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_home_screen);

		Button btnDoctorSearchMedicine = (Button) findViewById(R.id.btnDoctorSearchMedicine);
		btnDoctorSearchMedicine.setOnClickListener(this);

		Button btnManageAppointnent = (Button) findViewById(R.id.btnManageAppointnent);
		btnManageAppointnent.setOnClickListener(this);

		Button btnReports = (Button) findViewById(R.id.btnReports);
		btnReports.setOnClickListener(this);

		Button btnManageAccount = (Button) findViewById(R.id.btnManageAccount);
		btnManageAccount.setOnClickListener(this);

		Button btnDoctorName = (Button) findViewById(R.id.btnDoctorName);
		btnDoctorName.setOnClickListener(this);

		DoctorsDB db = new DoctorsDB(this);
		Doctors doctor = db.getAllDoctors();

		if (doctor != null && doctor.size() > 0) {
			// This must come after setOnClickListener, because setting a listener makes a view
			// clickable again.
			btnDoctorName.setClickable(false);
			// The first value in the collection's iteration order is taken as the doctor whose
			// name is shown.
			Doctor newdoctor = (Doctor) doctor.values().toArray()[0];
			btnDoctorName.setText(newdoctor.getName());
		} else {
			btnDoctorName.setClickable(true);

		}

	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs, but each compares against a different id, so one click
		// starts at most one activity.
		if (v != null && v.getId() == R.id.btnDoctorSearchMedicine

		) {
			Intent searchMedicineActivityIntent = new Intent(
					getApplicationContext(), SearchMedicineActivity.class);
			// The search screen receives the constant's name as text, not the enum itself.
			searchMedicineActivityIntent.putExtra(
					"SEARCH_CRITERIA",
					MYENUM.SEARCHCRITERIA.FAVRATIES.name());
			startActivity(searchMedicineActivityIntent);
		}
		if (v != null && v.getId() == R.id.btnReports) {
			Intent reportGraphActivityIntent = new Intent(
					getApplicationContext(), ReportGraphActivity.class);
			startActivity(reportGraphActivityIntent);
		}
		if (v != null && v.getId() == R.id.btnDoctorName) {
			Intent doctorRegistrationActivityIntent = new Intent(
					getApplicationContext(), DoctorRegistrationActivity.class);
			startActivity(doctorRegistrationActivityIntent);
		}
		if (v != null && v.getId() == R.id.btnManageAppointnent) {
			Intent appontmentOptionActivityIntent = new Intent(
					getApplicationContext(), AppontmentOptionActivity.class);
			startActivity(appontmentOptionActivityIntent);
		}
		if (v != null && v.getId() == R.id.btnManageAccount) {
			// This uses the same screen as the name button; only the DOCTORPRESENT extra separates
			// the account flow from a new registration.
			Intent doctorAccountInfoActivityIntent = new Intent(
					getApplicationContext(), DoctorRegistrationActivity.class);
			doctorAccountInfoActivityIntent
					.putExtra(
							"DOCTORPRESENT",
							"DOCTORPRESENT");
			startActivity(doctorAccountInfoActivityIntent);
		}
	}

	/**
	 * Both button labels are supplied by the caller. OK closes the alert and then opens
	 * registration, while cancel only closes it.
	 */
	public void openDialogFailedToSaveOnLocal(String strAlertmsg,
			String strOkTitle, String strCancelTitle) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Alert!");

		alert.setMessage(strAlertmsg);

		alert.setPositiveButton(strOkTitle,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int id) {
						arg0.dismiss();
						Intent doctorRegistrationActivityIntent = new Intent(
								getApplicationContext(),
								DoctorRegistrationActivity.class);
						startActivity(doctorRegistrationActivityIntent);

					}
				});

		alert.setNegativeButton(strCancelTitle,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Canceled.
						dialog.dismiss();
					}
				});

		alert.show();
	}

}
