/*
 * Holds the shared name, version and table names of the doctor-module database. ClientsDB passes
 * DATABASE_NAME and DATABASE_VERSION to SQLiteOpenHelper, so raising the version triggers its
 * onUpgrade.
 */
package com.belvalix.app.doctor.databaselayer;

public class DatabaseHandler {
	
	/******************* Doctor Database *********************/
	
	public static final String DATABASE_NAME = "doctorModule";
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_CLIENT = "PATIENT";
	public static final String TABLE_DOCTOR_CLIENT_APPOINTMENT_MAPPING = "DOCTOR_CLIENT_APPOINTMENT_MAPPING";
	public static final String TABLE_FAVRATIES_CLIENT = "FAVRATIESPATIENT";
	public static final String TABLE_FAVRATIES_DOCTOR = "FAVRATIESDOCTOR";
	public static final String TABLE_DOCTOR = "DOCTOR";
	public static final String TABLE_APPOINTMENT = "APPOINTMENT";
	public static final String TABLE_PATIENT_APPOINTMENT="PATIENTAPPOINTMENT";
	public static final String TABLE_ADDRESS="ADDRESS";
	
}
