/*
 * Holds the database file name, schema version and column names for a RACK table, and builds its
 * CREATE TABLE statement from them. All three columns are VARCHAR, with no key or constraint.
 */
package com.belvalix.application.pharmacy.databaselayer;

public class RackInformation {
	public static final String DATABASE_NAME = "redPharmacyDB.db";
	public static final int DATABASE_VERSION = 1;
	public static final String RACK_DATA_TABLE = "RACK";
	public static final String COLUMN_PHARMACY_ID = "PHARMACY_ID";
	public static final String COLUMN_RACK_ID = "RACK_ID";
	public static final String COLUMN_RACK_NAME = "RACK_NAME";
	
	/**
	 * Each column name is followed by its type and a comma, except the last, so the statement ends
	 * with "RACK_NAME VARCHAR  );".
	 */
	public static final String CREATE_RACK_TABLE = "CREATE TABLE "
			+ RACK_DATA_TABLE + " ("  
			+ COLUMN_PHARMACY_ID + " VARCHAR , " 
			+ COLUMN_RACK_ID + " VARCHAR , " 
			+ COLUMN_RACK_NAME + " VARCHAR  " 
			+ ");";
}
