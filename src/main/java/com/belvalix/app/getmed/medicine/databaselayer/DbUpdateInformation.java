/*
 * Names the table that stores update queries with an id, a date and the query text, gives its
 * CREATE statement, and sets the schema version that DatabaseHelper opens with.
 */
package com.belvalix.app.getmed.medicine.databaselayer;

public class DbUpdateInformation {
	public static final String DB_UPDATE_QUERY_TABLE = "DB_UPDATE_QUERY_TABLE";
	public static final String COLUMN_QUERY_ID = "DB_UPDATE_QUERY_TABLE";
	public static final String COLUMN_CURRENT_DATE = "CURRENT_DATE";
	public static final String COLUMN_QUERY_STRING = "QUERY_STRING";
	// Database creation sql statement
	public static final String CREATE_DB_UPDATE_TABLE = "CREATE  TABLE "
			+ DB_UPDATE_QUERY_TABLE + " (" + COLUMN_QUERY_ID + " VARCHAR , " +
			COLUMN_CURRENT_DATE + " VARCHAR , " +
			COLUMN_QUERY_STRING + " VARCHAR  )" +
			 ";";
	public static final int DATABASE_VERSION = 1;
}
