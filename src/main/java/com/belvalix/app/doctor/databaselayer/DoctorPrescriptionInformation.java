/*
 * Names the prescription database file and version used by DoctorDatabaseHelper, along with the
 * header table's columns and CREATE statement. PRES_ID is an autoincrement primary key, so SQLite
 * assigns it when an insert omits it. Detail rows carry a column with the same name.
 */
package com.belvalix.app.doctor.databaselayer;

public class DoctorPrescriptionInformation {

	public static final String DATABASE_NAME = "DoctorDB.db";
	public static final int DATABASE_VERSION = 1;
	
	/**
	 * Doctor Prescription
	 */
	
	public static final String DOCTOR_PRESCRIPTION_TABLE = "DOCTORPRESCRIPTION";
	public static final String COLUMN_PRES_ID = "PRES_ID";
	public static final String COLUMN_PATIENT = "PATIENT_NAME";
	public static final String COLUMN_MEDICINE = "MEDICINE_ID";
	public static final String COLUMN_CURRENT_DATE = "CURRENT_DATE";

	public static final String CREATE_DOCTOR_PRESCRIPTION_TABLE = "CREATE TABLE "
			+ DOCTOR_PRESCRIPTION_TABLE + " ("+
					COLUMN_PRES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					COLUMN_PATIENT + " VARCHAR "+","+
					COLUMN_CURRENT_DATE + " VARCHAR "+
					");";
	
	
	public static final String COLUMN_USER = "USER_ID";
	public static final String COLUMN_QTY = "QTY";
	public static final String COLUMN_MRP = "MRP";
	public static final String COLUMN_LOT = "LOT";
	public static final String COLUMN_EXP = "EXP";

}
