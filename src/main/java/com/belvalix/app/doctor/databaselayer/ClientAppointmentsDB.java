/*
 * Stores appointments in the APPOINTMENT table of the shared "doctorModule" database, looking rows
 * up by appointment ID together with FLOW. Inserts and updates turn the appointment time string
 * into a long. Reads turn it back into a date string and also keep the raw value, and the list
 * query returns the appointments for one status and flow. Each database method opens the database
 * for a single operation and closes it at the end, so no connection is held between calls.
 */
package com.belvalix.app.doctor.databaselayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvalix.app.doctor.businessentity.Appointment;
import com.belvalix.app.doctor.businessentity.Appointments;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appointment store in the shared "doctorModule" file; like the other helpers of that file, its
 * onCreate creates every table, ADDRESS included.
 */
public class ClientAppointmentsDB extends SQLiteOpenHelper {
	// Table Columns names
	private static final String COLUMN_APPOINTMENT_ID = "APPOINTMENTID";
	private static final String COLUMN_CLIENT_ID = "CLIENTID";
	private static final String COLUMN_DOCTOR_ID = "DOCTORID";
	private static final String COLUMN_CLIENT_NAME = "NAME";
	private static final String COLUMN_CLIENT_SEX = "SEX";
	private static final String COLUMN_CLIENT_AGE = "AGE";
	private static final String COLUMN_CLIENT_PHONE = "PHONE";
	private static final String COLUMN_APPOINTMENT_TYPE = "TYPE";
	/**
	 * DATETIME receives the time as a long count of milliseconds; getAllClientAppointment sorts on
	 * it and formats it back into a date.
	 */
	private static final String COLUMN_APPOINTMENT_DATE_TIME = "DATETIME";
	private static final String COLUMN_APPOINTMENT_PURPOSE = "PURPOSE";
	private static final String COLUMN_APPOINTMENT_STATUS = "STATUS";
	private static final String COLUMN_APPOINTMENT_FLOW = "FLOW";
	SQLQuery sqlQuery = new SQLQuery();
	
	public ClientAppointmentsDB(Context context) {
		super(context,"doctorModule", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sqlQuery.create_Doctor_Table());
		db.execSQL(sqlQuery.create_Client_Table());
		db.execSQL(sqlQuery.create_Appointment_Table());
		db.execSQL(sqlQuery.create_Favraties_Doctor_Table());
		db.execSQL(sqlQuery.create_Favraties_Client_Table());
		db.execSQL(sqlQuery.create_Address_Table());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS APPOINTMENT");	 
		// Create tables again
		onCreate(db);

	}

	/**
	 * getAppointmentTime must be a millisecond count as a numeric string, because Long.valueOf
	 * throws NumberFormatException before the insert otherwise. Returns the new row ID from
	 * insert, or -1 when the insert fails.
	 */
	public long addClientAppointment(Appointment takeAppointment) 
	{
		// Inserting Row
		long id=0;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(COLUMN_APPOINTMENT_ID, takeAppointment.getAppointmentId());        
		values.put(COLUMN_CLIENT_ID, takeAppointment.getClientId());        	    
		values.put(COLUMN_DOCTOR_ID, takeAppointment.getDoctorId());        	         
		values.put(COLUMN_CLIENT_NAME, takeAppointment.getName());        	         	          
		values.put(COLUMN_CLIENT_SEX, takeAppointment.getSex());  
		values.put(COLUMN_CLIENT_AGE, takeAppointment.getAge());  
		values.put(COLUMN_CLIENT_PHONE, takeAppointment.getPhone());  
		values.put(COLUMN_APPOINTMENT_TYPE, takeAppointment.getAppointmentType());        
		values.put(COLUMN_APPOINTMENT_DATE_TIME, Long.valueOf(takeAppointment.getAppointmentTime()));        
		values.put(COLUMN_APPOINTMENT_PURPOSE, takeAppointment.getAppointmentPurpose());
		values.put(COLUMN_APPOINTMENT_STATUS, takeAppointment.getAppointmentStatus());
		values.put(COLUMN_APPOINTMENT_FLOW, takeAppointment.getFlow());
		id=db.insert("APPOINTMENT", null, values);
		db.close();
		return id;
	}

	/**
	 * Newest first by DATETIME. Rows are keyed by cursor position ("0", "1", ...) so the order can
	 * be rebuilt from the keys; FLOW is read back, as updateTakeAppointment matches on it.
	 */
	public Appointments getAllClientAppointment(String appointmentStatus,String flow) {
		Appointments clientAppointmentList = new Appointments();
		String selectQuery = "SELECT * FROM APPOINTMENT where STATUS=? AND FLOW=? ORDER BY DATETIME DESC";		
		SQLiteDatabase db = this.getWritableDatabase();
		// String.valueOf turns a null status or flow into the text "null". A null argument
		// therefore matches rows holding that text, never rows where the column is SQL NULL.
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(appointmentStatus), String.valueOf(flow)});
		// Fetch each column of every row of the cursor
		if (cursor.moveToFirst()) {
			do {
				Appointment takeAppointment = new Appointment(); 
				// Columns are read by index 0 to 11, so this mapping relies on the column order of
				// the table SQLQuery creates; index 8 is DATETIME.
				takeAppointment.setAppointmentId(cursor.getString(0));	               
				takeAppointment.setClientId(cursor.getString(1));               
				takeAppointment.setDoctorId(cursor.getString(2));               
				takeAppointment.setName(cursor.getString(3));              
				takeAppointment.setSex(cursor.getString(4));
				takeAppointment.setAge(cursor.getString(5));
				takeAppointment.setPhone(cursor.getString(6));
				takeAppointment.setAppointmentType(cursor.getString(7));
				// A stored 86400000 gives the date "01/02/1970" under a UTC default zone, while
				// appointmentTime keeps "86400000". A NULL DATETIME becomes "null" and
				// Long.valueOf throws.
				String dateTime = String.valueOf(cursor.getString(8));
				takeAppointment.setAppointmentDate(getDateFromMilliseconds(dateTime));
				takeAppointment.setAppointmentTime(dateTime);
				takeAppointment.setAppointmentPurpose(cursor.getString(9));
				takeAppointment.setAppointmentStatus(cursor.getString(10));
				takeAppointment.setFlow(cursor.getString(11));
				clientAppointmentList.put(String.valueOf(cursor.getPosition()),takeAppointment);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return clientAppointmentList;
	}
	
	/**
	 * True when at least one row has this ID and flow. The one-argument overload below ignores
	 * FLOW, so an ID stored under any flow counts there.
	 */
	public boolean isAppointmentExist(String appointmentId,String flow) {
		boolean isAppointmentExist = false;
		String selectQuery = "SELECT * FROM APPOINTMENT where APPOINTMENTID=? and FLOW=?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(appointmentId), String.valueOf(flow)});
		if(cursor.getCount()>0){
			isAppointmentExist = true;
		}
		cursor.close();
		db.close();
		return isAppointmentExist;
	}
	
	public boolean isAppointmentExist(String appointmentId) {
		boolean isAppointmentExist = false;
		String selectQuery = "SELECT * FROM APPOINTMENT where APPOINTMENTID=?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(appointmentId)});
		if(cursor.getCount()>0){
			isAppointmentExist = true;
		}
		cursor.close();
		db.close();
		return isAppointmentExist;
	}

	/**
	 * APPOINTMENTID and FLOW are not written because they form the WHERE match. The result is the
	 * number of rows changed, so 0 means no row had that ID and flow. A non-numeric appointment
	 * time throws as in addClientAppointment.
	 */
	public long updateTakeAppointment(Appointment takeAppointment) {
		// Updating Row
		long id=0;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_CLIENT_ID, takeAppointment.getClientId());        	    
		values.put(COLUMN_DOCTOR_ID, takeAppointment.getDoctorId());        	         
		values.put(COLUMN_CLIENT_NAME, takeAppointment.getName());        	         	          
		values.put(COLUMN_CLIENT_SEX, takeAppointment.getSex());  
		values.put(COLUMN_CLIENT_AGE, takeAppointment.getAge());  
		values.put(COLUMN_CLIENT_PHONE, takeAppointment.getPhone());  
		values.put(COLUMN_APPOINTMENT_TYPE, takeAppointment.getAppointmentType());        
		values.put(COLUMN_APPOINTMENT_DATE_TIME, Long.valueOf(takeAppointment.getAppointmentTime()));        
		values.put(COLUMN_APPOINTMENT_PURPOSE, takeAppointment.getAppointmentPurpose());
		values.put(COLUMN_APPOINTMENT_STATUS, takeAppointment.getAppointmentStatus());

		String [] arg ={takeAppointment.getAppointmentId(),takeAppointment.getFlow()};
		id=  db.update("APPOINTMENT", values, "APPOINTMENTID = ? and FLOW =?",arg );
		db.close();
		return id;
	}
	/**
	 * Formats as month/day/year in the default time zone; a non-numeric string throws
	 * NumberFormatException.
	 */
	public String getDateFromMilliseconds(String milliseconds)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		Date resultdate = new Date(Long.valueOf(milliseconds));
		String date= sdf.format(resultdate);
		return date;
	}
	/**
	 * KK is the 0 to 11 hour, so 13:05 gives "01:05 PM" and 12:30 gives "00:30 PM". The AM/PM text
	 * follows the default locale.
	 */
	public String getTimeFromMilliseconds(String milliseconds)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("KK:mm a");
		Date resultdate = new Date(Long.valueOf(milliseconds));
		String date= sdf.format(resultdate);
		return date;
	}
}
