/*
 * Defines the name and CREATE statement of the prescription detail table. Each row pairs a PRES_ID
 * with one medicine, and with no key, duplicate pairs are allowed.
 */
package com.belvalix.app.doctor.databaselayer;

public class DoctorPrescriptionDetail {
	
	public static final String DATABASE_NAME = "redDB.db";
	public static final int DATABASE_VERSION = 1;
	
	/**
	 * Doctor Prescription Details
	 */
	
	public static final String DOCTOR_PRESCRIPTION_DETAIL_DATA_TABLE = "doctorprescriptionDetais";
	public static final String COLUMN_PRES_ID = "PRES_ID";
	public static final String COLUMN_MEDICINE = "MEDICINE_ID";
	
	
	public static final String CREATE_DOCTOR_PRESCRIPTION_DETAIL_TABLE = "CREATE TABLE "
			+ DOCTOR_PRESCRIPTION_DETAIL_DATA_TABLE + " (" +
			COLUMN_PRES_ID + " VARCHAR , " +
			COLUMN_MEDICINE + " VARCHAR " +
			" );";
	
}
