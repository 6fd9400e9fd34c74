/*
 * Names the local database file, the medicine table and its nine columns, and builds the SQL that
 * creates the table. Every column is VARCHAR, including price and dates. Constructing an instance
 * fills a static projection map that pairs each column name with itself. The map is shared by all
 * instances and visible to the rest of the package.
 */
package com.belvalix.app.getmed.medicine.databaselayer;

import java.util.HashMap;

public class MedicineInformation
{	
	//Local Constant Declarations
	public static final String DATABASE_NAME = "LOCALDB.db";										// Database Name
	public static final String MEDICINE_DATA_TABLE = "medicine";										// Table Name
	
	public static final String  COLUMN_ID = "ID";													// Column Name
	public static final String  COLUMN_NAME = "NAME";
	public static final String  COLUMN_MRP = "MRP";
	public static final String  COLUMN_INGREDIENTS = "INGREDIENTS";
	public static final String  COLUMN_FORM = "FORM";
	public static final String  COLUMN_EXPIRY_DATE = "EXPIRY_DATE";
	public static final String  COLUMN_BATCH_NO = "BATCH_NO";
	public static final String  COLUMN_MANUFACTURING_DATE = "MANUFACTURING_DATE";
	public static final String  COLUMN_COMPANY_ID = "COMPANY_ID";
	
	public static final int DATABASE_VERSION = 1;
	/**
	 * Because MRP and the date columns are VARCHAR, SQLite gives them text affinity. Sorting or
	 * comparing them in SQL is therefore done by text, so "90" orders after "100".
	 */
	public static final String CREATE_MEDICINE_TABLE = 	"CREATE TABLE " + MEDICINE_DATA_TABLE + " (" + 
														COLUMN_ID + " VARCHAR "+ ", " + 
														COLUMN_NAME 	+ " VARCHAR "+ ", " + 
														COLUMN_MRP + " VARCHAR " + "," + 
														COLUMN_INGREDIENTS + " VARCHAR "+ ", " + 
														COLUMN_FORM 	+ " VARCHAR "+ ", " + 
														COLUMN_EXPIRY_DATE + " VARCHAR " + ", " + 
														COLUMN_BATCH_NO + " VARCHAR "+ ", " + 
														COLUMN_MANUFACTURING_DATE 	+ " VARCHAR "+ ","+
														COLUMN_COMPANY_ID + " VARCHAR " + ");";
	
	//Map for generating projection
	static final HashMap<String, String> projectionMap = new HashMap<String, String>();

    /**
     * Putting the same nine self-mappings on each construction leaves the map as it was, and
     * before the first instance is made the map is empty.
     */
    public MedicineInformation() {
        projectionMap.put(COLUMN_ID, COLUMN_ID);
        projectionMap.put(COLUMN_NAME, COLUMN_NAME);
        projectionMap.put(COLUMN_MRP, COLUMN_MRP);
        projectionMap.put(COLUMN_INGREDIENTS, COLUMN_INGREDIENTS);
        projectionMap.put(COLUMN_FORM, COLUMN_FORM);
        projectionMap.put(COLUMN_EXPIRY_DATE, COLUMN_EXPIRY_DATE);
        projectionMap.put(COLUMN_BATCH_NO, COLUMN_BATCH_NO);
        projectionMap.put(COLUMN_MANUFACTURING_DATE, COLUMN_MANUFACTURING_DATE);
        projectionMap.put(COLUMN_COMPANY_ID, COLUMN_COMPANY_ID);
    }
    
}
