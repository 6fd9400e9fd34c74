/*
 * Lists the appointments the doctor created, filtered by the status picked in a spinner, and opens
 * a client detail screen when a row is tapped. Picking a status stores it through getStatus and
 * starts a LoadAppointment task. That task shows a popup, queries ClientAppointmentsDB in the
 * background, then replaces takeAppointments and switches between the list and an empty-list
 * message. AppointmentAdapter reads takeAppointments by position to build each row. If the
 * activity was opened from a push notification, setForNotification marks that notification as
 * viewed and sends the update.
 */
package com.belvalix.app.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvalix.app.doctor.businessentity.Appointment;
import com.belvalix.app.doctor.businessentity.Appointments;
import com.belvalix.app.doctor.businessentity.CommonService;
import com.belvalix.app.doctor.businessentity.Doctor;
import com.belvalix.app.doctor.businessentity.Doctors;
import com.belvalix.app.doctor.databaselayer.ClientAppointmentsDB;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.APPOINTMENTSTATUS;
import com.belvalix.app.getmed.common.enums.GCMNOTIFICATIONSTATUS;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.common.tasks.UpdateGcmStatusTask;
import com.belvalix.app.getmed.medicine.businessentity.GcmNotification;
import com.belvalix.application.common.CustomPopUp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class GiveAppointmentActivity extends Activity implements
		AdapterView.OnItemClickListener {
	final Context context = this;
	ListView listRequestAppontment;
	Doctors doctors;
	Doctor doctor;
	String doctorId;
	TextView txtUsrName, txtEmptyList;
	/**
	 * Data source for AppointmentAdapter; LoadAppointment replaces the whole object on each load,
	 * so the adapter must read this field on every call rather than keep its own copy.
	 */
	Appointments takeAppointments;
	String filter;
	/**
	 * Status filter set by getStatus from the spinner and read by LoadAppointment as its string
	 * form.
	 */
	APPOINTMENTSTATUS sortByAppointmentstatus;
	ClientAppointmentsDB cdb = new ClientAppointmentsDB(this);
	AppointmentAdapter appointmentAdapter;
	boolean isEdittBlank = false;

	public Comparator<HashMap<String, String>> mapComparator = new Comparator<HashMap<String, String>>() {
		public int compare(HashMap<String, String> m1,
				HashMap<String, String> m2) {
			String str1 = m1.get("");
			str1 = str1.toUpperCase();
			String str2 = m2.get("");
			str2 = str2.toUpperCase();

			return str1 == null ? -1 : str1.compareTo(str2);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_appointment);
		setIntent(getIntent());
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		takeAppointments = new Appointments();
		appointmentAdapter = new AppointmentAdapter(this);

		txtEmptyList = (TextView) findViewById(R.id.txtEmptyList);
		Spinner spnAppointmentSort = (Spinner) findViewById(R.id.spnAppointmentSort);

		ArrayAdapter<APPOINTMENTSTATUS> adapterSession = new ArrayAdapter<APPOINTMENTSTATUS>(
				this, android.R.layout.simple_spinner_item,
				APPOINTMENTSTATUS.values());
		adapterSession
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spnAppointmentSort.setAdapter(adapterSession);

		spnAppointmentSort
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The spinner adapter was built from APPOINTMENTSTATUS.values() in the
						// same order, so position indexes straight into values() to find the
						// chosen constant.
						getStatus(APPOINTMENTSTATUS.valueOf(String
								.valueOf(APPOINTMENTSTATUS.values()[position])));
						// onCreate does not load the list itself; each status selection starts a
						// new query task.
						new LoadAppointment().execute();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		doctorId = CommonService.doctorId;
		txtUsrName = (TextView) findViewById(R.id.txtUsrName);

		listRequestAppontment = (ListView) findViewById(R.id.listRequestAppontment);
		listRequestAppontment.setOnItemClickListener(this);
		setForNotification();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public String getFormatedDateTime(String Millisecond) {
		// The argument is parsed as epoch milliseconds; a non-numeric string throws
		// NumberFormatException here.
		long dv = Long.valueOf(Millisecond);// its need to be in miliseconds
		Date df = new Date(dv);

		// E gives the short day name, hh a 12-hour clock and a the AM/PM marker; "0" formats in a
		// UTC zone as "Thu 01-01-1970 at 12:00 AM", otherwise in the device's zone and locale.
		DateFormat formatter = new SimpleDateFormat(
				"E dd-MM-yyyy 'at' hh:mm a");

		String dateAndTime = formatter.format(df);
		return dateAndTime;
	}

	void getStatus(APPOINTMENTSTATUS appointmentstatus) {
		sortByAppointmentstatus = appointmentstatus;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only redraws rows from the current takeAppointments; the database is queried again only
		// when the spinner selection fires.
		appointmentAdapter.notifyDataSetChanged();
	}

	public class AppointmentAdapter extends BaseAdapter implements
			View.OnClickListener {
		private LayoutInflater mInflater;

		public AppointmentAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.custom_give_appointment_list, null);
			// The row's appointment is found by position in whatever order
			// takeAppointments.values() yields, so row order follows that collection's iteration
			// order.
			Appointment takeAppointment = (Appointment) takeAppointments
					.values().toArray()[position];

			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
			holder.txtAppontmentTime = (TextView) convertView
					.findViewById(R.id.txtAppontmentTime);
			holder.txtAppontmentStatus = (TextView) convertView
					.findViewById(R.id.txtAppontmentStatus);

			holder.txtName.setText(takeAppointment.getName());
			holder.txtPhone.setText(takeAppointment.getPhone());
			holder.txtAppontmentTime.setText(getFormatedDateTime(takeAppointment
					.getAppointmentTime()));
			holder.txtAppontmentStatus.setText(takeAppointment
					.getAppointmentStatus());

			// Picks a background by position: one item gets the rounded shape; with three items,
			// row 0 gets top, row 1 inner and row 2 bottom.
			if (position == 0) {
				// first item
				if (takeAppointments.size() == 1) {
					// in case if there's only 1 item
					convertView
							.setBackgroundResource(R.drawable.list_selector_rounded);
				} else {
					// in case if there are multiple items
					convertView
							.setBackgroundResource(R.drawable.list_selector_top);
				}
			} else if (position == takeAppointments.size() - 1) {
				// last item
				convertView
						.setBackgroundResource(R.drawable.list_selector_bottom);
			} else {
				// inner item
				convertView
						.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}

			convertView.setOnClickListener(this);
			// The tag carries the appointment so onClick can find it without knowing the row
			// position.
			convertView.setTag(takeAppointment);
			return convertView;
		}

		@Override
		public int getCount() {
			return takeAppointments.size();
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
		public void onClick(View v) {
			// Reads back the appointment that getView stored as the row's tag.
			Appointment takeAppointment = (Appointment) v.getTag();
			v.getId();

			Intent donarDetailActivityIntent = new Intent(
					GiveAppointmentActivity.this, ClientDetailsActivity.class);
			// Appointment is sent as an intent extra under "TAKEAPPOINTMENT", so it must be
			// Serializable or Parcelable for this putExtra call to compile.
			donarDetailActivityIntent.putExtra("TAKEAPPOINTMENT",
					takeAppointment);
			startActivity(donarDetailActivityIntent);

		}

		class ViewHolder {
			TextView txtName, txtPhone, txtAppontmentTime, txtAppontmentStatus;
		}

	}

	/**
	 * Performs the loading of list items
	 */
	class LoadAppointment extends AsyncTask<Void, Void, Void> {
		/**
		 * Starts as the current list in onPreExecute, so if the background query throws,
		 * onPostExecute puts the previous list back.
		 */
		Appointments loadedAppointments;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadedAppointments = takeAppointments;
			try {
				// Popup errors are swallowed so a failed popup does not stop the load.
				CustomPopUp.showPopup(GiveAppointmentActivity.this);
				CustomPopUp.setCancelable(true);
			} catch (Exception ex) {
			}
		}

		@Override
		protected Void doInBackground(Void... args) {
			try {
				// Filters by the chosen status name and by the CREATE_APPOINTMENT_BY_DOCTOR flow
				// type, both passed as strings.
				loadedAppointments = cdb.getAllClientAppointment(String
						.valueOf(sortByAppointmentstatus),
						String.valueOf(NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_DOCTOR));

			} catch (Exception ex) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void data) {
			super.onPostExecute(data);
			// The popup is hidden before the views change, including when the query failed.
			CustomPopUp.hidePopup();
			takeAppointments = loadedAppointments;

			if (takeAppointments != null) {

				// When there are results the adapter is set again, which makes the list rebuild
				// every row from the new takeAppointments.
				if (takeAppointments.size() > 0) {
					txtEmptyList.setVisibility(View.GONE);
					listRequestAppontment.setVisibility(View.VISIBLE);
					listRequestAppontment.setAdapter(appointmentAdapter);

				} else {
					// With no results the empty-list text replaces the list.
					txtEmptyList.setVisibility(View.VISIBLE);
					listRequestAppontment.setVisibility(View.GONE);
					appointmentAdapter.notifyDataSetChanged();
				}
			} else {
				txtEmptyList.setVisibility(View.VISIBLE);
				listRequestAppontment.setVisibility(View.GONE);
				appointmentAdapter.notifyDataSetChanged();
			}
		}
	}
	void setForNotification(){
		// Runs only when the launching intent carries a GCMNOTIFICATION extra.
		if(getIntent().getSerializableExtra("GCMNOTIFICATION") != null ){
			GcmNotification gcmNotification = (GcmNotification) getIntent().getSerializableExtra("GCMNOTIFICATION");
			gcmNotification.UpdateNotificationStatus(gcmNotification);
			// The status is set to VIEWED after UpdateNotificationStatus and before the task
			// starts, so UpdateGcmStatusTask receives the object already marked VIEWED.
			gcmNotification.setStatus(GCMNOTIFICATIONSTATUS.VIEWED);
			new UpdateGcmStatusTask().execute(gcmNotification);
		}
	}

}
