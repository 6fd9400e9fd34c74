/*
 * Holds the database file name, schema version and column names for a SHORTAGEMEDICINE table, and
 * builds its CREATE TABLE statement from them.
 */
package com.belvalix.application.pharmacy.databaselayer;

public class ShortageMedicineInformation {
	public static final String DATABASE_NAME = "redPharmacyDB.db";
	public static final int DATABASE_VERSION = 1;
	
	public static final String SHORTAGE_MEDICINE_DATA_TABLE = "SHORTAGEMEDICINE";
	public static final String COLUMN_SHORTAGE_ID = "SHORTAGE_ID";
	public static final String COLUMN_PHARMACY_ID = "PHARMACY_ID";
	public static final String COLUMN_DATE = "DATE";
	public static final String COLUMN_MEDICINE_ID = "MEDICINE_ID";

	/**
	 * The statement creates shortage id, pharmacy id and date columns, all VARCHAR, with no key or
	 * constraint.
	 */
	public static final String CREATE_SHORTAGE_MEDICINE_TABLE = "CREATE TABLE "
			+ SHORTAGE_MEDICINE_DATA_TABLE + " (" 
			+ COLUMN_SHORTAGE_ID + " VARCHAR , " 
			+ COLUMN_PHARMACY_ID + " VARCHAR , "
			+ COLUMN_DATE + " VARCHAR " 
			+ ");";
}
