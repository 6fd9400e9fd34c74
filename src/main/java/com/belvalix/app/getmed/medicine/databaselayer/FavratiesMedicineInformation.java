/*
 * Names the favourite-medicine table and its two columns, and builds the SQL that creates it with
 * both columns as VARCHAR.
 */
package com.belvalix.app.getmed.medicine.databaselayer;

public class FavratiesMedicineInformation
{
	public static final String FAVRATIES_MEDICINE_DATA_TABLE = "FAVRATIESMEDICINE";										// Table Name
	
	public static final String  COLUMN_MEDICINE_ID = "MEDICINE_ID";
	public static final String  COLUMN_DATE = "DATE";
	
	public static final int DATABASE_VERSION = 1;
	/**
	 * With no key declared, MedicineDL updates the existing row instead of inserting whenever
	 * isMedicineExist reports a match.
	 */
	public static final String CREATE_FAVRATIES_MEDICINE_TABLE = 	"CREATE TABLE " + FAVRATIES_MEDICINE_DATA_TABLE + " (" + 
																	COLUMN_MEDICINE_ID + " VARCHAR " + "," + 
																	COLUMN_DATE + " VARCHAR " + ");";
}
