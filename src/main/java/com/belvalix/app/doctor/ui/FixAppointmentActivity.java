/*
 * Books an appointment between one client and one doctor whose ids arrive as a comma-separated
 * intent extra, showing the client's stored details read-only. The user picks a date and a time,
 * which are checked against today and against one hour from now, and both are gathered into the
 * shared dateTime field. On confirm, the form is packed into the shared appointment object and
 * sent through a TaskManager-run SaveAppointmentTask. When the server accepts it, that same object
 * is also written to the local appointments database.
 */
package com.belvalix.app.doctor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.doctor.businessentity.Appointment;
import com.belvalix.app.doctor.businessentity.Appointments;
import com.belvalix.app.doctor.businessentity.Client;
import com.belvalix.app.doctor.businessentity.Doctor;
import com.belvalix.app.doctor.databaselayer.ClientAppointmentsDB;
import com.belvalix.app.doctor.databaselayer.ClientsDB;
import com.belvalix.app.doctor.databaselayer.DoctorsDB;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.APPOINTMENTSTATUS;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.common.tasks.SaveAppointmentTask;
import com.belvalix.application.common.CustomPopUp;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.ResponseObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * year, month and day hold today's date and are the lower bound for dobCheck; month is zero-based
 * as Calendar.MONTH gives it. hour, minute and second start at the current time and are then
 * replaced by the time picker's choice.
 */
@SuppressLint("SimpleDateFormat")
public class FixAppointmentActivity extends Activity implements
		OnClickListener, OnCompleteListener {
	private String APPOINTMENT_STATUS = String
			.valueOf(APPOINTMENTSTATUS.PENDING);
	Button btnDate;
	Button btnTime;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	/**
	 * Filled with the current seconds by setCurrentTime and reused by the time picker when it
	 * writes the chosen time into dateTime.
	 */
	int second;
	TextView txtDoctorName;
	/**
	 * Index 0 is the client id and index 1 the doctor id, split from the intent extra.
	 */
	String[] Client_Doctor_Id;
	Doctor doctor;
	Client client;
	EditText edtAge;
	EditText edtSex;
	EditText edtPhone;
	EditText edtDiseaseDescription;
	TextView edtName;

	/**
	 * Passed to showDialog and matched in onCreateDialog to choose which picker to build.
	 */
	static final int DATE_DIALOG_ID = 999;
	static final int TIME_DIALOG_ID = 888;

	List<String> list = new ArrayList<String>();
	Hashtable<String, Doctor> viewDoctor = new Hashtable<String, Doctor>();

	/**
	 * A single instance reused for the whole screen: getAppointmentInformation overwrites its
	 * fields on each call, and saveAppointmentToLocal writes whatever it last held.
	 */
	Appointment appointment = new Appointment();
	/**
	 * The chosen appointment moment. getDate replaces its date part, setTime its time-of-day, and
	 * its epoch milliseconds become the stored appointment time.
	 */
	Date dateTime;
	TaskManager mAsyncTaskManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fix_appointment);

		mAsyncTaskManager = new TaskManager(this, this);

		btnDate = (Button) findViewById(R.id.btnDate);
		btnTime = (Button) findViewById(R.id.btnTime);

		edtName = (TextView) findViewById(R.id.edtName);
		edtPhone = (EditText) findViewById(R.id.edtPhone);
		edtDiseaseDescription = (EditText) findViewById(R.id.edtDiseaseDescription);
		edtSex = (EditText) findViewById(R.id.edtSex);
		edtAge = (EditText) findViewById(R.id.edtAge);
		TextView edtDoctorName = (TextView) findViewById(R.id.edtDoctorName);

		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		Button btnSubmit = (Button) findViewById(R.id.btnConfirm);
		btnSubmit.setOnClickListener(this);
		txtDoctorName = (TextView) findViewById(R.id.txtDoctorName);

		btnDate.setOnClickListener(this);
		// setCurrentDate runs first and creates dateTime with seconds set to 0, so setCurrentTime
		// finds it non-null and only updates its time; getDate later depends on dateTime already
		// existing.
		btnDate.setText(setCurrentDate());
		btnTime.setOnClickListener(this);
		btnTime.setText(setCurrentTime());

		edtName = (TextView) findViewById(R.id.edtName);

		edtPhone = (EditText) findViewById(R.id.edtPhone);

		edtDiseaseDescription = (EditText) findViewById(R.id.edtDiseaseDescription);

		// The extra must be present and split into at least two parts, or the lookups below fail.
		String str = (String) getIntent().getSerializableExtra(
				"CLIENT_DOCTOR_ID");
		Client_Doctor_Id = str.split(",");

		ClientsDB clientsDB = new ClientsDB(FixAppointmentActivity.this);
		client = clientsDB.getClientById(Client_Doctor_Id[0]);

		DoctorsDB doctorsDB = new DoctorsDB(FixAppointmentActivity.this);
		doctor = doctorsDB.getDoctorById(Client_Doctor_Id[1]);

		edtDoctorName.setText(doctor.getName());

		// Needs client to be loaded first, because it copies the client's fields into the form.
		setAppointInfo();

	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			if (v.getId() == R.id.btnConfirm) {

				// The appointment is built from the form's current contents at the moment of the
				// tap, so date and time picked before this point are included.
				saveAppointmentToServer(getAppointmentInformation());
			}

			if (v.getId() == R.id.btnDate) {// Date picker
				showDialog(DATE_DIALOG_ID); // Showing the date picker
												// dialog
			}
			if (v.getId() == R.id.btnTime) {// Time picker
				showDialog(TIME_DIALOG_ID); // Showing the time picker
				// dialog
			}
			if (v.getId() == R.id.btnCancel) {
				showDeletedAlert("Want to cancel your appointment", "Yes", "No");
			}
		}
	}

	/**
	 * Inserts every entry of Appointments.appointments, looked up by the string keys "1" up to the
	 * map size (size 3 reads "1", "2", "3"), and then the current form's appointment. Only the
	 * last insert decides the result, which is true when its returned row id is above 0.
	 */
	private boolean userInfoSubmited() {

		boolean isSavedSuccessfully = false;
		ClientAppointmentsDB db = new ClientAppointmentsDB(
				FixAppointmentActivity.this);

		for (int i = 1; i <= Appointments.appointments.size(); i++) {
			Appointment appointment = Appointments.appointments
					.get(String.valueOf(i));
			db.addClientAppointment(appointment);
		}
		if (db.addClientAppointment(getAppointmentInformation()) > 0) {
			isSavedSuccessfully = true;
		}
		return isSavedSuccessfully;

	}

	/**
	 * Client fields are shown but disabled so they cannot be edited; the disease description is
	 * not disabled and stays editable.
	 */
	private void setAppointInfo() {
		edtName.setText(client.getName());
		edtSex.setText(client.getSex());
		edtAge.setText(client.getAge());
		edtPhone.setText(client.getPhone());

		edtName.setEnabled(false);
		edtSex.setEnabled(false);
		edtAge.setEnabled(false);
		edtPhone.setEnabled(false);

		edtName.setClickable(true);
		edtSex.setClickable(false);
		edtAge.setClickable(false);
		edtPhone.setClickable(false);

	}

	/**
	 * The time picker is seeded from hour and minute in 12-hour mode, and the date picker from
	 * year, month and day. With managed dialogs, this runs only on the first showDialog for each
	 * id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case TIME_DIALOG_ID:
			return new TimePickerDialog(FixAppointmentActivity.this,
					timePickerListener, hour, minute, false);

		case DATE_DIALOG_ID: // set date picker as current date
			return new DatePickerDialog(FixAppointmentActivity.this,
					datePickerListener, year, month, day);
		}
		return null;
	}

	/**
	 * The picker delivers a zero-based month, the same as the month field, so dobCheck compares
	 * like with like.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			int yr = selectedYear;
			int mnth = selectedMonth;
			int dy = selectedDay;
			// If the pick is rejected, the button and dateTime go back to today's date through
			// setCurrentDate and getDate. Otherwise getDate moves dateTime to the chosen day.
			if (dobCheck(yr, mnth, dy)) {
				btnDate.setText(getDate(yr, mnth, dy));
			} else {
				Toast.makeText(getApplicationContext(),
						"Wrong Appointment Date Entered..!!!",
						Toast.LENGTH_LONG).show();

				setCurrentDate();
				btnDate.setText(getDate(year, month, day));
			}
		}

	};

	/**
	 * Compares year, then month, then day against today's stored fields, and rejects only dates
	 * earlier than today. Example: same year and month with a day one below today gives false,
	 * today itself gives true, and any later year gives true whatever the month.
	 */
	private boolean dobCheck(int year, int month, int day) {

		boolean flag = true;
		if (year < this.year) {
			flag = false;
		} else if (year == this.year) {
			if (month < this.month) {
				flag = false;
			} else if (month == this.month) {
				if (day < this.day) {
					flag = false;
				}
			}
		}

		return flag;

	}

	/**
	 * Turns the picked 24-hour value into a 12-hour label: hour 0 gives "00 : 05 AM", 12 gives "12
	 * : 05 PM" and 15 gives "03 : 05 PM". hour and minute are stored before the check, but a
	 * rejected time is reset to now by setCurrentTime.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;
			int mhour = hour;
			String AM_PM = " AM";
			if (mhour > 11) {
				if (mhour != 12)
					mhour = mhour - 12;
				AM_PM = " PM";
			}
			String time;
			if (mhour < 10)
				time = "0" + mhour + " : ";
			else
				time = mhour + " : ";
			if (minute < 10)
				time += "0" + minute + AM_PM;
			else
				time += minute + AM_PM;
			setTime(hour, minute, second);
			// The check uses the whole dateTime, including any date picked earlier, so on a future
			// day any time of day passes.
			if (isTimeCorrect(dateTime.getTime())) {
				btnTime.setText(new StringBuilder().append(time));
			}

			else {
				Toast.makeText(getApplicationContext(),
						"Time Diffrence Should be One Hour from Current Time.",
						Toast.LENGTH_LONG).show();
				btnTime.setText(setCurrentTime());
			}
		}
	};

	/**
	 * Passes only when the moment is more than 3,600,000 ms after now; exactly one hour ahead
	 * fails. That product fits in an int.
	 */
	public boolean isTimeCorrect(long milliseconds) {
		boolean isTime = false;
		Calendar cal = Calendar.getInstance();
		Date currentDate = cal.getTime();

		Date resultdate = new Date(milliseconds);
		long oneHourInMillis = 1000 * 60 * 60;
		if (resultdate.getTime() - currentDate.getTime() > oneHourInMillis) {

			isTime = true;
		}
		return isTime;
	}

	/**
	 * Sets the calendar to the given day while keeping the current time-of-day, then rebuilds
	 * dateTime with that day and dateTime's existing hours, minutes and seconds. The "E dd-MM-yyy"
	 * label gives the day abbreviation and day-month, and three y letters still print the full
	 * year.
	 */
	public String getDate(int year, int month, int date) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, date);
		Date resultdate = cal.getTime();
		dateTime = new Date(resultdate.getYear(), resultdate.getMonth(), resultdate.getDate(), dateTime.getHours(), dateTime.getMinutes(), dateTime.getSeconds());
		SimpleDateFormat sdf = new SimpleDateFormat("E dd-MM-yyy");
		String newDate = sdf.format(resultdate);
		return newDate;

	}

	/**
	 * Changes dateTime in place using the Date setters and leaves its date part as it was.
	 */
	public void setTime(int hours, int minutes, int second) {

		dateTime.setHours(hours);
		dateTime.setMinutes(minutes);
		dateTime.setSeconds(second);
	}

	/**
	 * Resets hour, minute and second to now and sets only the time part of dateTime, leaving any
	 * picked date. For 15:07 it returns "03 : 07 PM"; AM or PM comes from Calendar.AM_PM, not from
	 * the adjusted hour.
	 */
	public String setCurrentTime() {
		Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);
		int mhour = hour;
		Date resultdate = c.getTime();
		if (dateTime == null)
			dateTime = new Date(resultdate.getYear(), resultdate.getMonth(),
					resultdate.getDate(), resultdate.getHours(),
					resultdate.getMinutes(), resultdate.getSeconds());

		String AM_PM;
		if (mhour > 11) {
			if (mhour != 12) {
				mhour = mhour - 12;
			}
		}
		String time;
		if (mhour < 10)
			time = "0" + mhour + " : ";
		else
			time = mhour + " : ";
		if (minute < 10)
			time += "0" + minute;
		else
			time += minute;
		if (c.get(Calendar.AM_PM) == Calendar.AM) {
			AM_PM = "AM";
		} else {
			AM_PM = "PM";
		}
		time += " " + AM_PM;
		dateTime.setHours(hour);
		dateTime.setMinutes(minute);
		dateTime.setSeconds(second);
		return time;
	}

	/**
	 * Refreshes year, month and day to today but leaves an existing dateTime unchanged. That is
	 * why the date listener also calls getDate to move dateTime back to today.
	 */
	@SuppressLint("SimpleDateFormat")
	public String setCurrentDate() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		Date resultdate = c.getTime();

		if (dateTime == null)
			dateTime = new Date(resultdate.getYear(), resultdate.getMonth(),
					resultdate.getDate(), resultdate.getHours(),
					resultdate.getMinutes(), 0);

		SimpleDateFormat sdf = new SimpleDateFormat("E dd-MM-yyy");

		String date = sdf.format(resultdate);

		return date;
	}

	/**
	 * An empty phone is accepted; otherwise the length must be 10 to 15 characters, or the label
	 * turns red and the field is cleared. An empty name or age marks its label red.
	 */
	protected boolean userInfoValidation() {

		boolean isValid = true;

		if (edtName.getText().toString().equalsIgnoreCase("")) {
			TextView txtName = (TextView) findViewById(R.id.txtName);
			txtName.setTextColor(Color.RED);
			isValid = false;
		}
		String phoneNo = edtPhone.getText().toString();

		if (phoneNo.length() == 0) {

		} else if ((phoneNo.length() < 10 || phoneNo.length() > 15)) {
			TextView txtPhone = (TextView) findViewById(R.id.txtPhone);
			txtPhone.setTextColor(Color.RED);
			edtPhone.setText("");
			isValid = false;
		}

		if (edtAge.getText().toString().equalsIgnoreCase("")) {
			TextView txtAge = (TextView) findViewById(R.id.txtAge);
			txtAge.setTextColor(Color.RED);
			isValid = false;
		}

		return isValid;
	}

	/**
	 * The date is stored as the button's label text, while the time is stored as dateTime's epoch
	 * milliseconds, which also carry the date. The doctor flow marks the appointment CONFIRMED,
	 * and every other flow marks it PENDING.
	 */
	public Appointment getAppointmentInformation() {

		appointment.setClientId(client.getClientId());
		appointment.setDoctorId(doctor.getDoctorId());
		appointment.setName(edtName.getText().toString());
		appointment.setSex(edtSex.getText().toString());
		appointment.setAge(edtAge.getText().toString());
		appointment.setPhone(edtPhone.getText().toString());
		appointment.setAppointmentType("");
		appointment.setAppointmentDate(btnDate.getText().toString());
		appointment.setAppointmentTime(String.valueOf(dateTime.getTime()));

		appointment
				.setAppointmentPurpose(edtDiseaseDescription.getText()
						.toString());
		if (NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_DOCTOR) {
			appointment
					.setFlow(String
							.valueOf(NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_DOCTOR));
			appointment.setAppointmentStatus(String
					.valueOf(APPOINTMENTSTATUS.CONFIRMED));
		} else {
			appointment
					.setFlow(String
							.valueOf(NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_PATIENT));
			appointment.setAppointmentStatus(String
					.valueOf(APPOINTMENTSTATUS.PENDING));
		}

		return appointment;
	}

	/**
	 * Yes closes the whole screen and discards the form; No only dismisses the alert.
	 */
	public void showDeletedAlert(String message, String positiveButtonText,
			String negitiveButton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert!");
		builder.setMessage(message);

		builder.setPositiveButton(positiveButtonText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

		builder.setNegativeButton(negitiveButton,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	/**
	 * The positive button returns to DoctorHomeActivity with CLEAR_TOP only in the doctor flow,
	 * then finishes either way. The negative button retries through SaveAppointment.
	 */
	public void openDialogFailedToSaveOnLocal(String message,String positiveButtonText, String negitiveText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Alert!");
		builder.setMessage(message);

		builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
				if (NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_DOCTOR) {
					Intent doctorHomeActivityintent = new Intent(
							FixAppointmentActivity.this,
							DoctorHomeActivity.class);
					doctorHomeActivityintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(doctorHomeActivityintent);
				}
				finish();
			}
		});
		builder.setNegativeButton(negitiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
				new SaveAppointment().execute();			
			}
		});

		builder.show();
	}

	/**
	 * Shows a popup, rebuilds the shared appointment in doInBackground, then on the UI thread
	 * hides the popup and runs userInfoSubmited, whose result is not used. Exceptions from the
	 * popup or the rebuild are swallowed.
	 */
	class SaveAppointment extends AsyncTask<Void, Void, Void> {

		ResponseObject responseObject;
		String errorString = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				CustomPopUp.showPopup(FixAppointmentActivity.this);
				CustomPopUp.setCancelable(true);
			} catch (Exception e) {
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				appointment = getAppointmentInformation();

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			CustomPopUp.hidePopup();
			userInfoSubmited();

		}
	}
	
	/**
	 * Uses the application-wide context and writes the shared appointment as last filled. Any
	 * exception yields false, and the database is closed in finally whether or not the insert
	 * worked.
	 */
	private boolean saveAppointmentToLocal() {
		boolean z = false;
		ClientAppointmentsDB db = null;
		try {
			db = new ClientAppointmentsDB(RedContext.appContext);
			if (db.addClientAppointment(appointment) > 0)
				z = true;
		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
		return z;
	}

	/**
	 * Cancelled tasks are ignored. A successful SaveAppointmentTask whose result is true triggers
	 * the local save and a toast, and the local save's own result is not checked. Any other status
	 * shows the server's response message in a dialog whose OK only closes it. Exceptions,
	 * including from task.get(), are printed.
	 */
	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		if (!task.isCancelled()) {
			try {
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {
					// Once the server has accepted the appointment, keep a
					// copy on the device
					if (task instanceof SaveAppointmentTask
							&& (Boolean) task.get()) {
						saveAppointmentToLocal();
						Toast.makeText(this,
								"Appointment Saved",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							this);
					alertDialogBuilder.setTitle("Error Occured");
					alertDialogBuilder
							.setMessage(
									task.getTaskStatus().getResponseMessage())
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
										}
									}).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Hands the field manager's retained task to the framework across a configuration change;
	 * saveAppointmentToServer reads it back through getLastNonConfigurationInstance.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return (mAsyncTaskManager.retainTask());
	}
	
	/**
	 * Wraps the appointment as the only request and uses a new TaskManager tied to the progress
	 * layout. handleRetainedTask is called before setupTask so that a task kept across a
	 * configuration change is reattached first.
	 */
	private void saveAppointmentToServer(Appointment appointment) {

		IRequest[] iRequests = new IRequest[1];
		iRequests[0] = appointment;
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		TaskManager mAsyncTaskManager = new TaskManager(this, this,
				rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new SaveAppointmentTask(getResources(),
				iRequests));
	}
}
