/*
 * Names a notification table that ties a prescription id and a medicine id and name to a
 * notification id and date, and builds its CREATE SQL from five VARCHAR columns. Constructing an
 * instance fills a static, package-visible projection map that maps each of the five columns to
 * itself.
 */
package com.belvalix.app.getmed.medicine.databaselayer;

import java.util.HashMap;

public class NotificationInformation
{
	public static final String NOTIFICATION_TABLE = "NOTIFICATION";										// Table Name
	public static final String COLUMN_NOTIFICATION_ID = "NOTIFICATION_ID";
	public static final String COLUMN_PRES_ID = "PRES_ID";
	public static final String COLUMN_MEDICINE_ID = "MEDICINE_ID";
	public static final String COLUMN_MEDICINE_NAME = "MEDICINE_NAME";
	public static final String COLUMN_DATE = "DATE";
	
	
	public static final int DATABASE_VERSION = 1;
	/**
	 * No column is declared a key, so the schema allows duplicate notification ids.
	 */
	public static final String CREATE_NOTIFICATION_TABLE= 	 "CREATE TABLE " + NOTIFICATION_TABLE + " (" + 
																COLUMN_NOTIFICATION_ID + " VARCHAR" + ", " + 
																COLUMN_PRES_ID + " VARCHAR" + ", " +
																COLUMN_MEDICINE_ID + " VARCHAR" + ", " +
																COLUMN_MEDICINE_NAME + " VARCHAR" + ", " + 
																COLUMN_DATE + " VARCHAR" + " " + 
																");";
	
	/**
	 * Shared by all instances, and empty until the first constructor call.
	 */
	static final HashMap<String, String> projectionMap = new HashMap<String, String>();

    public NotificationInformation() {
    	projectionMap.put(COLUMN_NOTIFICATION_ID, COLUMN_NOTIFICATION_ID);
    	projectionMap.put(COLUMN_PRES_ID, COLUMN_PRES_ID);
    	projectionMap.put(COLUMN_MEDICINE_ID, COLUMN_MEDICINE_ID);
        projectionMap.put(COLUMN_MEDICINE_NAME, COLUMN_MEDICINE_NAME);
        projectionMap.put(COLUMN_DATE, COLUMN_DATE);
    }
    
}
