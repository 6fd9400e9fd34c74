/*
 * Holds the two database file names as string constants.
 */
package com.belvalix.application.common;

public class DatabaseNames {

	public static final String REDDB_DATABASE 								= "reddb.db";
	public static final String LOCAL_PRESCRIPTION_DATABASE 					= "localprescriptiondb.db";

}
