/*
 * Holds the table name, two column names and the CREATE TABLE statement for a table of version ids
 * and installed flags, both stored as VARCHAR text.
 */
package com.belvalix.app.getmed.medicine.databaselayer;

public class ApplicationUpdateInformation {
	public static final String APPLICATION_UPDATE_DATA_TABLE = "ApplicationInformation";
	// Table columns
	public static final String COLUMN_VERSION_ID = "VersionId";
	public static final String COLUMN_APPLICATION_INSTALLED = "isInstalled";
	// Database creation sql statement
	public static final String CREATE_APPLICATION_UPDATE_TABLE = "CREATE  TABLE "
			+ APPLICATION_UPDATE_DATA_TABLE + " (" + COLUMN_VERSION_ID + " VARCHAR , " +
			COLUMN_APPLICATION_INSTALLED + " VARCHAR  " +
			 ");";

}
