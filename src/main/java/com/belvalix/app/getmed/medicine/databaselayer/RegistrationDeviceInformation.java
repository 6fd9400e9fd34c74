/*
 * Names the device registration table and its five columns, and builds the SQL that creates it
 * with all columns as VARCHAR and no key. As a result, whether the registration was saved on the
 * server is stored as text rather than as a boolean.
 */
package com.belvalix.app.getmed.medicine.databaselayer;

public class RegistrationDeviceInformation
{	
	public static final String DEVICE_REGISTRATION_DATA_TABLE = "DEVICEREGISTRATION";										// Table Name
	public static final String  COLUMN_DUMMY_TABLE_ID = "DUMMY_TABLE_ID";
	public static final String  COLUMN_REGISTRATION_ID = "REGISTRATION_ID";
	public static final String  COLUMN_GCM_REGISTRATION_ID = "GCM_REGISTRATION_ID";
	public static final String  COLUMN_IS_SAVED_ON_SERVER= "IS_SAVED_ON_SERVER";
	public static final String  COLUMN_CURRENT_DATE= "DATE";

	public static final int DATABASE_VERSION = 1;
	/**
	 * Because no column is a primary key, SQLite's implicit rowid is the only unique handle for a
	 * row.
	 */
	public static final String CREATE_DEVICE_REGISTRATION_TABLE = 	"CREATE TABLE " + DEVICE_REGISTRATION_DATA_TABLE + " (" + 
																	COLUMN_DUMMY_TABLE_ID + " VARCHAR" + ", " + 
																	COLUMN_REGISTRATION_ID + " VARCHAR" + ", " +
																	COLUMN_GCM_REGISTRATION_ID + " VARCHAR" + ", " +
																	COLUMN_IS_SAVED_ON_SERVER + " VARCHAR" + ", " + 
																	COLUMN_CURRENT_DATE + " VARCHAR" + " " + 
																	");";
}
