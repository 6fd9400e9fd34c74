/*
 * Holds the database file name, schema version and the two column names of a SHORTAGEDETAIL table,
 * and builds its CREATE TABLE statement, with both columns declared VARCHAR.
 */
package com.belvalix.application.pharmacy.databaselayer;

public class ShortageDetailInformation {
	public static final String DATABASE_NAME = "redPharmacyDB.db";
	public static final int DATABASE_VERSION = 1;

	public static final String SHORTAGE_DETAIL_TABLE = "SHORTAGEDETAIL";
	public static final String COLUMN_SHORTAGE_ID = "SHORTAGE_ID";
	public static final String COLUMN_MEDICINE_ID = "MEDICINE_ID";

	public static final String CREATE_SHORTAGE_DETAIL_TABLE = "CREATE TABLE "
			+ SHORTAGE_DETAIL_TABLE + " (" 
			+ COLUMN_SHORTAGE_ID + " VARCHAR , " 
			+ COLUMN_MEDICINE_ID + " VARCHAR " 
			+ ");";
}
