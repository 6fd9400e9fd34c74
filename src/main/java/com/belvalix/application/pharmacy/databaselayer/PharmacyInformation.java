/*
 * Names the pharmacy table and its twelve columns, and builds the statement that creates it.
 * PharmacyDL uses these names to write pharmacy rows and to build ID-based selections.
 */
package com.belvalix.application.pharmacy.databaselayer;

public class PharmacyInformation {
	public static final String DATABASE_NAME = "redPharmacyDB.db";
	public static final int DATABASE_VERSION = 1;
	public static final String PHARMACY_DATA_TABLE = "PHARMACY";

	/**
	 * Holds the pharmacy id as VARCHAR. PharmacyDL builds its selections as ID=? with
	 * String.valueOf of the int id.
	 */
	public static final String COLUMN_ID = "ID";
	public static final String COLUMN_PHARMACY_NAME = "NAME";
	public static final String COLUMN_ADDRESS_LINE1 = "ADDRESS_LINE1";
	public static final String COLUMN_ADDRESS_LINE2 = "ADDRESS_LINE2";
	/**
	 * City, state and country have columns but savePharmacyInfo does not write them, so they
	 * stay null unless set elsewhere.
	 */
	public static final String COLUMN_CITY = "ADDRESS_CITY";
	public static final String COLUMN_STATE = "ADDRESS_STATE";
	public static final String COLUMN_COUNTRY = "COUNTRY";
	public static final String COLUMN_PINCODE = "PINCODE";
	public static final String COLUMN_CURRENT_DATE = "CURRENT_DATE";
	public static final String COLUMN_EMAIL = "EMAIL";
	public static final String COLUMN_STRUCTURE = "STRUCTURE";
	public static final String COLUMN_PHONE_NO ="PHONE_NO";
	
	/**
	 * All columns are VARCHAR with no key, so the uniqueness of ID rests on savePharmacyInfo
	 * checking selectPharmacy before it inserts.
	 */
	public static final String CREATE_PHARMACY_TABLE = "CREATE TABLE "
			+ PHARMACY_DATA_TABLE + " (" + COLUMN_ID + " VARCHAR , "
			+ COLUMN_PHARMACY_NAME + " VARCHAR , " + COLUMN_ADDRESS_LINE1
			+ " VARCHAR , " + COLUMN_ADDRESS_LINE2 + " VARCHAR , "
			+ COLUMN_CITY + " VARCHAR , " + COLUMN_STATE + " VARCHAR , "
			+ COLUMN_COUNTRY + " VARCHAR , " + COLUMN_PINCODE + " VARCHAR , "
			+ COLUMN_CURRENT_DATE + " VARCHAR ," + COLUMN_EMAIL + " VARCHAR ,"
			+ COLUMN_STRUCTURE + " VARCHAR ," +COLUMN_PHONE_NO + " VARCHAR );";

}
