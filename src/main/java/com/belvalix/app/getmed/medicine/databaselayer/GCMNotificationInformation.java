/*
 * Names the local notification table and its eight columns, and builds the SQL that creates it,
 * with every column as VARCHAR and none as a key. GCMNotificationDL writes and filters rows using
 * these names. Constructing an instance fills a static projection map that all instances share.
 */
package com.belvalix.app.getmed.medicine.databaselayer;

import java.util.HashMap;

public class GCMNotificationInformation
{
	public static final String GCM_NOTIFICATION_TABLE = "GCM_NOTIFICATION";										// Table Name
	public static final String COLUMN_NOTIFICATION_ID = "NOTIFICATION_ID";
	public static final String COLUMN_MESSAGE = "MESSAGE";
	public static final String COLUMN_ENTITY_TYPE = "ENTITY_TYPE";
	public static final String COLUMN_ACTION_TYPE = "ACTION_TYPE";
	public static final String COLUMN_IDS = "IDS";
	public static final String COLUMN_NOTIFICATION_MODE = "NOTIFICATION_MODE";
	public static final String COLUMN_DATE = "DATE";
	public static final String COLUMN_STATUS = "STATUS";
	
	
	public static final int DATABASE_VERSION = 1;
	public static final String CREATE_GCM_NOTIFICATION_TABLE= 	 "CREATE TABLE " + GCM_NOTIFICATION_TABLE + " (" + 
																COLUMN_NOTIFICATION_ID + " VARCHAR" + ", " +
																COLUMN_MESSAGE + " VARCHAR" + ", " + 
																COLUMN_ENTITY_TYPE + " VARCHAR" + ", " +
																COLUMN_ACTION_TYPE + " VARCHAR" + ", " +
																COLUMN_IDS + " VARCHAR" + ", " +
																COLUMN_STATUS + " VARCHAR" + ", " + 
																COLUMN_NOTIFICATION_MODE + " VARCHAR" + ", " + 
																COLUMN_DATE + " VARCHAR" + " " + 
																");";
	
	/**
	 * Static and package-visible, so one map is shared across instances, and it stays empty until
	 * a GCMNotificationInformation is constructed.
	 */
	static final HashMap<String, String> projectionMap = new HashMap<String, String>();

    /**
     * Each construction puts the same six self-mappings again, for example MESSAGE to MESSAGE, so
     * building more instances leaves the map unchanged.
     */
    public GCMNotificationInformation() {
        projectionMap.put(COLUMN_NOTIFICATION_ID, COLUMN_NOTIFICATION_ID);
        projectionMap.put(COLUMN_MESSAGE, COLUMN_MESSAGE);
        projectionMap.put(COLUMN_ENTITY_TYPE, COLUMN_ENTITY_TYPE);
        projectionMap.put(COLUMN_ACTION_TYPE, COLUMN_ACTION_TYPE);
        projectionMap.put(COLUMN_IDS, COLUMN_IDS);
        projectionMap.put(COLUMN_DATE, COLUMN_DATE);
    }
    
}
