/*
 * Shows the appointments stored on the device for one status chosen from a spinner, as a list
 * whose rows open a detail dialog. Each spinner selection records the status and starts a
 * SavePatient task, which reads matching appointments off the UI thread and then swaps the result
 * into takeAppointments. The task also switches between the list and an empty-list message.
 * AppointmentAdapter reads takeAppointments for both its row count and its rows, and looks up each
 * row's doctor through the DoctorsDB field. If the activity was opened from a notification, that
 * notification is marked viewed once at creation.
 */
package com.belvalix.app.doctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvalix.app.doctor.businessentity.Appointment;
import com.belvalix.app.doctor.businessentity.Doctor;
import com.belvalix.app.doctor.businessentity.Doctors;
import com.belvalix.app.doctor.databaselayer.ClientAppointmentsDB;
import com.belvalix.app.doctor.databaselayer.DoctorsDB;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.APPOINTMENTSTATUS;
import com.belvalix.app.getmed.common.enums.GCMNOTIFICATIONSTATUS;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.common.tasks.UpdateGcmStatusTask;
import com.belvalix.app.getmed.medicine.businessentity.GcmNotification;
import com.belvalix.application.common.CustomPopUp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

public class ConfirmedAppointmentActivity extends Activity implements
		AdapterView.OnItemClickListener {
	Doctors doctors;
	private final String APPOINTMENT_STATUS = "Confirmed";
	AppointmentAdapter appointmentAdapter;
	/**
	 * Keyed map whose values become the list rows in ascending key order; each finished load
	 * replaces it as a whole, and the result may be null.
	 */
	TreeMap<String, Appointment> takeAppointments;
	ListView listRequestAppontment;
	TextView txtEmptyList;
	String filter;
	ClientAppointmentsDB cdb;
	/**
	 * Status filter for the next load; set by the spinner or by getStatus, and read only when a
	 * SavePatient task runs.
	 */
	APPOINTMENTSTATUS sortByAppointmentstatus;

	/**
	 * Kept for the detail dialogs, which are built inside the adapter where this would mean the
	 * adapter.
	 */
	final Context context = this;
	DoctorsDB db;

	public ConfirmedAppointmentActivity() {

		db = new DoctorsDB(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmed_appointment);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		cdb = new ClientAppointmentsDB(this);
		txtEmptyList = (TextView) findViewById(R.id.txtEmptyList);
		// Starts empty so the adapter has a map to read before the first load finishes.
		takeAppointments = new TreeMap<String, Appointment>();
		final Spinner spnAppointmentSort = (Spinner) findViewById(R.id.spnAppointmentSort);
		// The spinner lists every APPOINTMENTSTATUS constant in declaration order, so a selected
		// position indexes straight into values().
		ArrayAdapter<APPOINTMENTSTATUS> adapterSession = new ArrayAdapter<APPOINTMENTSTATUS>(
				this, android.R.layout.simple_spinner_item,
				APPOINTMENTSTATUS.values());
		adapterSession
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnAppointmentSort.setAdapter(adapterSession);
		DoctorsDB db = new DoctorsDB(this);
		doctors = db.getAllDoctors();
		appointmentAdapter = new AppointmentAdapter(this);
		listRequestAppontment = (ListView) findViewById(R.id.listRequestAppontment);
		listRequestAppontment.setOnItemClickListener(this);
		spnAppointmentSort
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					// Android also reports the spinner's first selection after layout, and that
					// report is what triggers the first load here.
					public void onItemSelected(AdapterView<?> parent,
							View _view, int position, long id) {

						// This turns the constant into a string and back with valueOf, so it
						// relies on toString returning the constant's name.
						sortByAppointmentstatus = APPOINTMENTSTATUS
								.valueOf(String
										.valueOf(APPOINTMENTSTATUS.values()[position]));

						// Each selection starts a separate task, and whichever task finishes last
						// decides what the list shows.
						new SavePatient().execute();

					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});

		setForNotification();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Treats dateStr as epoch milliseconds and formats it in the device's default time zone and
	 * locale. Here hh is a 12-hour, two-digit hour and a is the AM/PM marker, so a time of 15:05
	 * prints as 03:05 PM. Text that is not a number, including null, makes Long.valueOf throw
	 * NumberFormatException.
	 */
	public String getFormatedDateTime(String dateStr) {

		long millisecond = Long.valueOf(dateStr);
		String dateString = null;

		Date date = new Date(millisecond);

		DateFormat formatter = new SimpleDateFormat(
				"E dd-MM-yyyy 'at' hh:mm a");

		dateString = formatter.format(date);

		return dateString;

	}

	/**
	 * Loads the appointments for the current status filter, showing a progress popup while the
	 * query runs.
	 */
	class SavePatient extends AsyncTask<Void, Void, Void> {
		private TreeMap<String, Appointment> loaded;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Starting from the current map means that if the query throws, onPostExecute puts the
			// same map back and the list is not cleared.
			loaded = takeAppointments;

			try {
				// Any failure to show the popup is swallowed so that loading still goes ahead.
				CustomPopUp.showPopup(ConfirmedAppointmentActivity.this);
				CustomPopUp.setCancelable(true);

			} catch (Exception e) {

			}

		}

		@Override
		protected Void doInBackground(Void... param) {

			try {

				// This runs off the UI thread, so the result is held here and only handed to the
				// field that getView and getCount read in onPostExecute.
				loaded = cdb.getAllClientAppointment(String
						.valueOf(sortByAppointmentstatus), String
						.valueOf(NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_PATIENT));

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);

			CustomPopUp.hidePopup();
			takeAppointments = loaded;

			// A null map and an empty map are handled alike: the message is shown and the list is
			// hidden.
			if (takeAppointments != null) {
				if (takeAppointments.size() > 0) {
					txtEmptyList.setVisibility(TextView.GONE);
					listRequestAppontment.setVisibility(ListView.VISIBLE);
					// The adapter is attached only once a load returns rows, which makes the list
					// rebuild from the new map.
					listRequestAppontment.setAdapter(appointmentAdapter);
				} else {
					txtEmptyList.setVisibility(TextView.VISIBLE);
					listRequestAppontment.setVisibility(ListView.GONE);
					// getCount returns 0 for a null map, so this refresh is safe even when the
					// list is hidden.
					appointmentAdapter.notifyDataSetChanged();
				}

			} else {
				txtEmptyList.setVisibility(TextView.VISIBLE);
				listRequestAppontment.setVisibility(ListView.GONE);
				appointmentAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Only stores the filter; nothing is reloaded until the next SavePatient run.
	 */
	void getStatus(APPOINTMENTSTATUS status) {

		this.sortByAppointmentstatus = status;

	}

	public class AppointmentAdapter extends BaseAdapter implements
			View.OnClickListener {

		private LayoutInflater mInflater;

		public AppointmentAdapter(Context context) {

			mInflater = LayoutInflater.from(context);

		}

		Button btnDetails;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call, and the holder only groups this call's view
			// lookups.
			ViewHolder holder = new ViewHolder();

			// Position n picks the n-th value in key order, so with keys a, b and c, position 1
			// shows b's appointment. The whole map is copied into an array on every call.
			Appointment appointment = (Appointment) takeAppointments.values()
					.toArray()[position];

			convertView = mInflater.inflate(
					R.layout.custom_confirmed_appointment_list, null);

			holder.txtName = (TextView) convertView
					.findViewById(R.id.txtPatientName);

			holder.txtDoctorName = (TextView) convertView
					.findViewById(R.id.txtDoctorName);

			holder.txtAppointmentDateTime = (TextView) convertView
					.findViewById(R.id.txtAppointmentDateTime);

			holder.txtAppontmentStatus = (TextView) convertView
					.findViewById(R.id.txtAppontmentStatus);

			holder.txtName.setText(appointment.getName());

			Doctor doc = db.getDoctorById(appointment.getDoctorId());

			if (doc != null)
				holder.txtDoctorName.setText(doc.getName());

			else
				holder.txtDoctorName.setText("Not Define");

			// Backgrounds give the list rounded ends. One row is fully rounded. Three rows get
			// top, inner and bottom, and two rows get top and bottom.
			if (position == 0) {
				if (takeAppointments.size() == 1) {
					convertView
							.setBackgroundResource(R.drawable.list_selector_rounded);
				} else {
					convertView
							.setBackgroundResource(R.drawable.list_selector_top);
				}
			} else if (position == takeAppointments.size() - 1) {
				convertView
						.setBackgroundResource(R.drawable.list_selector_bottom);
			} else {
				convertView
						.setBackgroundResource(R.drawable.list_selecter_inner_rows);

			}

			holder.txtAppointmentDateTime
					.setText(getFormatedDateTime(appointment
							.getAppointmentTime()));

			holder.txtAppontmentStatus.setText(appointment.getAppointmentStatus());

			convertView.setOnClickListener(this);
			// The appointment is stored on the row so onClick can show its details.
			convertView.setTag(appointment);
			return convertView;
		}

		@Override
		public int getCount() {
			return takeAppointments == null ? 0 : takeAppointments.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onClick(View view) {

			// The clicked row's tag holds its Appointment, set in getView.
			Appointment appointment = (Appointment) view.getTag();

			// The doctor is found as the row finds it: a patient's booking may be with a doctor
			// other than this device's own.
			Doctor docDetail = db.getDoctorById(appointment.getDoctorId());

			int id = view.getId();

			// The dialog is built from the activity's context because a dialog needs an activity
			// window.
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.confirmed_appointment_details_popup);
			dialog.setTitle(" Confirmation Details :");

			// set the custom dialog components - text, image and button
			TextView txtDoctorName = (TextView) dialog
					.findViewById(R.id.txtDoctorName);

			TextView txtAppointmentDate = (TextView) dialog
					.findViewById(R.id.txtAppointmentDate);

			TextView txtAppointmentTime = (TextView) dialog
					.findViewById(R.id.txtAppointmentTime);

			TextView txtDeasesDesc = (TextView) dialog
					.findViewById(R.id.txtDeasesDesc);

			TextView txtDoctorPhone = (TextView) dialog
					.findViewById(R.id.txtDoctorPhone);

			TextView txtDoctorAddress = (TextView) dialog
					.findViewById(R.id.txtDoctorAddress);

			Button dialogButton = (Button) dialog
					.findViewById(R.id.dialogButtonOK);

			Button btnPhoneIcon = (Button) dialog
					.findViewById(R.id.btnPhoneIcon);

			// Falls back to the same text as the row when the doctor's id has no stored record.
			txtDoctorName.setText("Doctor's Name : "
					+ (docDetail != null ? docDetail.getName() : "Not Define"));

			txtAppointmentDate.setText("Appointment Date : "
					+ appointment.getAppointmentDate());

			txtAppointmentTime.setText("Appointment Time : "
					+ getFormatedDateTime(appointment.getAppointmentTime()));

			txtDeasesDesc.setText("Appointment purpose : "
					+ appointment.getAppointmentPurpose());

			// With no doctor record, the phone line ends after its label.
			txtDoctorPhone.setText("Phone No : "
					+ (docDetail != null ? docDetail.getPhone() : ""));

			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}

		class ViewHolder {

			TextView txtName;
			TextView txtDoctorName;
			TextView txtAppointmentDateTime;
			TextView txtAppontmentStatus;

		}
	}

	/**
	 * Does nothing unless the launching intent carries a GcmNotification under GCMNOTIFICATION.
	 * UpdateNotificationStatus is called on the object before its status becomes VIEWED, and only
	 * then is it passed to UpdateGcmStatusTask.
	 */
	void setForNotification() {
		if (getIntent().getSerializableExtra("GCMNOTIFICATION") != null) {

			GcmNotification n = (GcmNotification) getIntent()
					.getSerializableExtra("GCMNOTIFICATION");

			n.UpdateNotificationStatus(n);

			n.setStatus(GCMNOTIFICATIONSTATUS.VIEWED);

			new UpdateGcmStatusTask().execute(n);

		}
	}

}
