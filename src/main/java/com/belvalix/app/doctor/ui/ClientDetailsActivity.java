/*
 * Shows one appointment passed in the launching intent, lets the doctor move its date and time
 * with picker dialogs, and records a confirm, cancel or visited decision. The field dateTime is
 * the shared working value: onCreate loads it from the appointment's stored epoch milliseconds,
 * the date and time listeners rewrite its parts, and each decision button writes it back with a
 * new status. Saving goes through a TaskManager running SaveAppointmentTask. onTaskComplete then
 * updates the local appointments database on success, or shows the server's message in an alert.
 * Today's date, captured in year, month and day, is the earliest date the date listener accepts.
 */
package com.belvalix.app.doctor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.doctor.businessentity.Appointment;
import com.belvalix.app.doctor.databaselayer.ClientAppointmentsDB;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.APPOINTMENTSTATUS;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.app.getmed.common.tasks.SaveAppointmentTask;
import com.belvalix.application.common.CustomPopUp;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.ResponseObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClientDetailsActivity extends Activity implements View.OnClickListener, OnCompleteListener {
	/**
	 * Keys passed to showDialog and switched on in onCreateDialog. The platform creates each
	 * managed dialog once per key and then reuses it, so the pickers open at the values these
	 * fields held the first time.
	 */
	static final int DATE_DIALOG_ID = 999;
	static final int TIME_DIALOG_ID = 888;
	Button btnUpdateDate;
	Button btnUpdateTime;
	/**
	 * Today's date from setCurrentDate, with month zero-based as both Calendar and DatePicker use
	 * it. dateCheck compares picked dates against it, and the date dialog opens on it.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * hour and minute start as the current time and are replaced by the time picker's choice.
	 */
	private int hour;
	private int minute;
	/**
	 * Seconds of the moment setCurrentTime ran. setTime reuses this value whenever a new hour and
	 * minute are picked, so picked times keep those seconds.
	 */
	int second;
	TextView txtUpdateDate; 
	TextView txtUpdateTime;
	
	Appointment takeAppointment;
	/**
	 * Working appointment time that the date and time listeners edit in place and the decision
	 * buttons write back as epoch milliseconds.
	 */
	Date dateTime;
	TaskManager mAsyncTaskManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_details);
	    // Kept so onRetainNonConfigurationInstance can hand its retained task to the next instance
	    // after a configuration change.
	    mAsyncTaskManager = new TaskManager(this, this);
		// The launching intent must carry a serialized Appointment under this key, and its time
		// string must parse as a long, or the parse below throws and onCreate fails.
		takeAppointment = (Appointment) getIntent().getSerializableExtra("TAKEAPPOINTMENT"); 
		// setCurrentTime runs first, so dateTime is created there with the current seconds.
		// setCurrentDate then only fills year, month and day, and dateTime is then set to the
		// stored appointment time.
		setCurrentTime();
		setCurrentDate();
		dateTime = new Date(Long.parseLong(takeAppointment.getAppointmentTime()));
		TextView txtName = (TextView) findViewById(R.id.txtName);
		TextView txtSex = (TextView) findViewById(R.id.txtSex);
		TextView txtPhone = (TextView) findViewById(R.id.txtPhone);
		TextView txtAge = (TextView) findViewById(R.id.txtAge);
		TextView txtTime = (TextView) findViewById(R.id.txtTime);
		txtUpdateTime = (TextView) findViewById(R.id.txtUpdateTime);
		txtUpdateDate = (TextView) findViewById(R.id.txtUpdateDate);
		TextView txtDeasesDesc = (TextView ) findViewById(R.id.txtDeasesDesc);
		btnUpdateTime = (Button) findViewById(R.id.btnUpdateTime);
		btnUpdateDate = (Button) findViewById(R.id.btnUpdateDate);
		btnUpdateDate.setOnClickListener(this);
		btnUpdateTime.setOnClickListener(this);
		Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		Button btnVisited = (Button)findViewById(R.id.btnVisited);
		btnVisited.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		txtName.setText(takeAppointment.getName());
		txtSex.setText(takeAppointment.getSex());
		txtAge.setText(takeAppointment.getAge());
		txtPhone.setText(takeAppointment.getPhone());
		// Shown as 12-hour time followed by the stored date string, so a stored time of 14:05
		// shows as "02:05 PM" plus the date.
		String time = getTimeFromMilliseconds(takeAppointment.getAppointmentTime());
		txtTime.setText(time + " " + takeAppointment.getAppointmentDate());
		txtDeasesDesc.setText("Appointment Purpose : "+takeAppointment.getAppointmentPurpose());

		// Only a PENDING appointment, compared ignoring case, can be rescheduled, confirmed or
		// canceled. A CONFIRMED one can only be marked visited, and any other status leaves no
		// action buttons.
		if(takeAppointment.getAppointmentStatus().equalsIgnoreCase("PENDING")){
			btnConfirm.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
			btnUpdateTime.setVisibility(View.VISIBLE);
			btnUpdateDate.setVisibility(View.VISIBLE);
			btnVisited.setVisibility(View.GONE);
		}else {
			btnVisited.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnUpdateTime.setVisibility(View.GONE);
            btnUpdateDate.setVisibility(View.GONE);
            if(takeAppointment.getAppointmentStatus().equalsIgnoreCase(String.valueOf(APPOINTMENTSTATUS.CONFIRMED))){
            	btnVisited.setVisibility(View.VISIBLE);
            }
        }

	}

	@Override
	public void onClick(View view) {
		// Each id matches at most one branch, so one click opens one dialog or sends one save.
		if (view.getId() == R.id.btnUpdateTime){
			showDialog(TIME_DIALOG_ID);
		}
		
		if (view.getId() == R.id.btnUpdateDate){
			showDialog(DATE_DIALOG_ID);
		}
		
		if(view.getId() == R.id.btnVisited){

			takeAppointment.setAppointmentStatus(String.valueOf(APPOINTMENTSTATUS.VISITED));
			// Visited, cancel and confirm all write dateTime as epoch milliseconds in string form.
			// Until a picker is used, that is the stored appointment time.
			takeAppointment.setAppointmentTime(String.valueOf(dateTime.getTime()));
			
			saveAppointmentToServer(takeAppointment);
		}
		if(view.getId() == R.id.btnCancel){
			takeAppointment.setAppointmentStatus(String.valueOf(APPOINTMENTSTATUS.CANCELED));
			takeAppointment.setAppointmentTime(String.valueOf(dateTime.getTime()));

			saveAppointmentToServer(takeAppointment);
		}
		if(view.getId() == R.id.btnConfirm){
			takeAppointment.setAppointmentStatus(String.valueOf(APPOINTMENTSTATUS.CONFIRMED));
			takeAppointment.setAppointmentTime(String.valueOf(dateTime.getTime()));
			
			saveAppointmentToServer(takeAppointment);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, datePickerListener, year, month, day);
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, timePickerListener, hour, minute, false);
		}
		return null;
	}
	
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        		int yr = selectedYear;
        		int mnth= selectedMonth;
        		int dy = selectedDay;
		        // Dates before today are rejected, and today itself passes.
		        if(dateCheck(yr, mnth, dy) == true){
		        	// getDate rewrites dateTime's date part on each call, so calling it twice with
		        	// the same values leaves the same result.
		        	btnUpdateDate.setText(getDate(yr, mnth, dy));
	                txtUpdateDate.setText(getDate(yr, mnth, dy));
		        }else{
		        	Toast.makeText(getApplicationContext(), "Wrong Appointment Date Entered..!!!",Toast.LENGTH_LONG).show();
		        	// On a rejected date the button and dateTime go back to today's date.
		        	setCurrentDate();
		        	btnUpdateDate.setText(getDate(year, month, day));
				}
            }
    };
    
    // Checking for a valid date
    private boolean dateCheck(int yr, int mnth, int dy){
    	// Compares year, then month, then day against today's fields, and only an earlier date
    	// fails. Example: the same year and month with the day one less returns false, while an
    	// earlier month in a later year returns true because the year check settles it first.
    	boolean flag = true;
    	if(yr < year){
    		flag = false;
    	}else if(yr == year){
    		if(mnth < month){
    			flag = false;
    		}else if(mnth == month){
    			if(dy < day){
    				flag = false;
    			}
    		}
    	}
    	return flag;
    }
        
    // Updates the date part of dateTime and returns the date as MM-dd-yyyy
    public String getDate(int year, int month, int date){
    	// Calendar.set changes only the date fields, so only the date parts of cal carry into
    	// dateTime below.
    	Calendar cal = Calendar.getInstance();
    	cal.set(year, month, date);
    	Date resultdate = cal.getTime();
    	// dateTime must be non-null here. Its hours, minutes and seconds are kept and only year,
    	// month and day change. getYear gives years since 1900, which is what this Date
    	// constructor expects.
    	dateTime = new Date(resultdate.getYear(), resultdate.getMonth(), resultdate.getDate(), dateTime.getHours(), dateTime.getMinutes(), dateTime.getSeconds());
    	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
	    String newDate = sdf.format(resultdate);
    	return newDate;
    }
    
    // Setting the time 
    public void setTime(int hours, int minutes, int second){
    	// Edits dateTime in place, leaving its date unchanged.
    	dateTime.setHours(hours);
    	dateTime.setMinutes(minutes);
    	dateTime.setSeconds(second);
    }
    
    // To fetch the current time and to set the time
    public String setCurrentTime(){
    	Calendar c = Calendar.getInstance();
    	hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);
		Date resultdate = c.getTime();
		// Creates dateTime only on the first call. After that, only its hours, minutes and seconds
		// are overwritten below.
		if(dateTime == null){
			dateTime = new Date(resultdate.getYear(), resultdate.getMonth(), resultdate.getDate(), resultdate.getHours(), resultdate.getMinutes(), resultdate.getSeconds());
		}
		String am_pm, time;
		int mhour = hour;
		// Converts to 12-hour form for display: 13 becomes 1, 12 stays 12, and 0 stays 0, shown as
		// "00".
		if(mhour > 11 && mhour != 12){
			mhour = mhour - 12;
		}
		if(mhour < 10){
			time = "0" + mhour+ " : ";
		}else{
			time = "" + mhour + " : ";
		}
		if(minute < 10){
			time += "0" + minute;
		}else{
			time += minute;
		}
		if(c.get(Calendar.AM_PM) == 0){
			am_pm = " AM";
		}else{
			am_pm = " PM";
		}
		// am_pm already starts with a space, so the result has two spaces before it, e.g. "01 : 07
		// PM". onCreate does not use the returned text.
		time = time + " " + am_pm;
		// This resets dateTime's time of day to now even when dateTime already existed.
		dateTime.setHours(hour);
    	dateTime.setMinutes(minute);
    	dateTime.setSeconds(second);
        return time;
    }

    // Listener for the time picker dialog
    private TimePickerDialog.OnTimeSetListener timePickerListener =  new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                hour    = selectedHour;
                minute  = selectedMinute;
                String time, am_pm = " AM";
        		int mhour = hour;
        		// Unlike setCurrentTime, this also turns 12 into 0. Example: selectedHour 14 and
        		// minute 5 give "02 : 05 PM", and selectedHour 12 gives "00 : " followed by the
        		// minutes and PM.
        		if(mhour > 11){
        			mhour = mhour - 12;
        			am_pm = " PM";
        		}
        		if(mhour < 10){
        			time = "0" + mhour+ " : ";
        		}else{
        			time = "" + mhour + " : ";
        		}
        			if(minute < 10){
        			time += "0" + minute + am_pm;
        		}else{
        			time += minute + am_pm;
        		}
                btnUpdateTime.setText(new StringBuilder()                
                        .append(time));
                txtUpdateTime.setText(new StringBuilder()                
                        .append(time));

                // Passes the seconds captured in onCreate, so only the hour and minute come from
                // the picker.
                setTime(hour, minute, second);
        }
    };

    // To get the current date  
    public String setCurrentDate(){
    	Calendar c = Calendar.getInstance();
        // Month is zero-based, matching what DatePicker reports, so dateCheck compares like with
        // like.
        year  = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day   = c.get(Calendar.DAY_OF_MONTH);
        Date resultdate = c.getTime();
        // Only a first call creates dateTime here, with zero seconds. In onCreate, setCurrentTime
        // has already created it.
        if(dateTime == null){
        	dateTime = new Date(resultdate.getYear(), resultdate.getMonth(), resultdate.getDate(), resultdate.getHours(), resultdate.getMinutes(), 00);
        }  
    	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
	    // Returns today's date as MM-dd-yyyy, which the callers here ignore.
	    String date = sdf.format(resultdate);
	    return date;
	}
    
    // fetching time from milli seconds
    public String getTimeFromMilliseconds(String milliseconds) {
    	// Long.valueOf throws NumberFormatException on a non-numeric string. SimpleDateFormat
    	// formats a Number as epoch milliseconds, and KK gives hours 00 to 11.
    	SimpleDateFormat sdf = new SimpleDateFormat("KK:mm a");
    	String time = sdf.format(Long.valueOf(milliseconds)); 
    	return time;
    }
    
	void updateTime(Appointment takeAppointment){
	}

	/**
	 * Writes the current takeAppointment to the local database, where success means
	 * updateTakeAppointment returned a count above zero. Any exception is swallowed and gives
	 * false, and the database is closed in every case once opened.
	 */
	private boolean saveAppointmentToLocal() {
		boolean success = false;
		ClientAppointmentsDB clientAppointmentsDB = null;
		try {
			clientAppointmentsDB = new ClientAppointmentsDB(RedContext.appContext);
			long saved = clientAppointmentsDB.updateTakeAppointment(takeAppointment);
			if (saved > 0){
				success = true;
			}
		} catch (Exception ex) {
		} finally {
			if (clientAppointmentsDB != null){
				clientAppointmentsDB.close();
			}
		}
		return success;
	}

	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		// Cancelled tasks are ignored entirely.
		if(!task.isCancelled()){
			try{
				if(task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS){

					if(task instanceof SaveAppointmentTask){
						// A SaveAppointmentTask yields a Boolean, and false leaves both the local
						// database and the screen unchanged.
						boolean result = (Boolean) task.get();
						if(result){
							// The local copy is updated only after the server accepted the save,
							// and its result is not checked.
							saveAppointmentToLocal();
							Toast.makeText(this, "Appointment Saved", Toast.LENGTH_SHORT).show();
						}
					}

				}else{
					// Any status other than SUCCESS shows the task's response message in a dialog
					// that only the OK button closes.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		 
					// set title
					alertDialogBuilder.setTitle("Error Occured");
		 
					// set dialog message
					alertDialogBuilder
						.setMessage(task.getTaskStatus().getResponseMessage())
						.setCancelable(false)
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id) {
							}
						  });
		 					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
				}
				
			}catch(Exception ex){
				// Errors from get() or from building the dialog are printed and otherwise dropped.
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Returns the retained task of the manager built in onCreate, which the platform passes to
		// the next instance through getLastNonConfigurationInstance.
		return mAsyncTaskManager.retainTask();
	}

	private void saveAppointmentToServer(Appointment takeAppointment){
		// The appointment itself is sent as the single request.
		IRequest[] iRequests = new IRequest[1];
		iRequests[0] = takeAppointment;

		RelativeLayout rlViewToShowProgress = (RelativeLayout)findViewById(R.id.rlViewToShowProgress);
		// A new manager is built for each save, tied to the progress layout and to any task
		// retained from a previous instance.
		TaskManager mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new SaveAppointmentTask(getResources(), iRequests));  // configuration change will be handled by the TaskManager		
	}

	/**
	 * Shows the popup first and does no background work. It then hides the popup, sets the flow
	 * type, updates the local database only for a VISITED appointment, and closes the activity in
	 * every case.
	 */
	class SaveAppointment extends AsyncTask<Void, Void, Void> {
		ResponseObject responseObject;
		String errorMessage="";
		@Override 
		protected void onPreExecute() 
		{
			super.onPreExecute();
			try 
			{
				// Popup failures are ignored so the task still runs.
				CustomPopUp.showPopup(ClientDetailsActivity.this);
				CustomPopUp.setCancelable(true);
			} 
			catch (Exception e) 
			{
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			CustomPopUp.hidePopup();
			takeAppointment.setFlow(String.valueOf(NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_DOCTOR));
			if(takeAppointment.getAppointmentStatus().equalsIgnoreCase(String.valueOf(APPOINTMENTSTATUS.VISITED))){
				ClientAppointmentsDB clientAppointmentsDB = new ClientAppointmentsDB(ClientDetailsActivity.this);
				clientAppointmentsDB.updateTakeAppointment(takeAppointment);
				clientAppointmentsDB.close();
				finish();
			}else{
					finish();
			}
		}
	}
}
