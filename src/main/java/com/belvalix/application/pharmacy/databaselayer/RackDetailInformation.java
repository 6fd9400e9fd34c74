/*
 * Names the rack detail table that links racks to medicines. PharmacyDL.deleteMedicine builds its
 * RACK_ID and MEDICINE_ID selection from these columns.
 */
package com.belvalix.application.pharmacy.databaselayer;

public class RackDetailInformation {
	public static final String DATABASE_NAME = "redPharmacyDB.db";
	public static final int DATABASE_VERSION = 1;
	public static final String RACK_DETAIL_DATA_TABLE = "RACKDETAIL";

	public static final String COLUMN_RACK_ID = "RACK_ID";
	public static final String COLUMN_MEDICINE_ID = "MEDICINE_ID";

	/**
	 * Two VARCHAR columns and no key, giving one row per rack and medicine pair.
	 */
	public static final String CREATE_RACK_DETAIL_TABLE = "CREATE TABLE "
			+ RACK_DETAIL_DATA_TABLE + " (" + COLUMN_RACK_ID + " VARCHAR , "
			+ COLUMN_MEDICINE_ID + " VARCHAR  );";
}
