/*
 * Names the database file, a GCM table and two registration columns, and holds SQL that creates a
 * table named DEVICEREGISTRATION from those two columns.
 */
package com.belvalix.app.getmed.medicine.databaselayer;

public class GcmRegistrationInformation
{	
	public static final String DATABASE_NAME = "LOCALDB.db";										// Database Name
	public static final String GCM_REGISTRATION_DATA_TABLE = "GCM";										// Table Name
	public static final String  COLUMN_GCM_REGISTRATION = "GCM_REGISTRATION";		
	public static final String  COLUMN_GCM_REGISTRATION_DATE = "GCM_REGISTRATION_DATE";						// Column Name

	public static final int DATABASE_VERSION = 1;
	/**
	 * Both columns are VARCHAR, so the registration date is kept as text.
	 */
	public static final String CREATE_DEVICE_REGISTRATION_TABLE = 	"CREATE TABLE DEVICEREGISTRATION" + " (" + 
																	COLUMN_GCM_REGISTRATION + " VARCHAR" + ", " + 
																	COLUMN_GCM_REGISTRATION_DATE + " VARCHAR" + " " + 
																	");";
}
