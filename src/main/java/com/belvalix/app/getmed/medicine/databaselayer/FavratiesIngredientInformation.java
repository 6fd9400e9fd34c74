/*
 * Names the favourite-ingredient table and its two columns, and builds the SQL that creates it
 * with both columns as VARCHAR.
 */
package com.belvalix.app.getmed.medicine.databaselayer;

public class FavratiesIngredientInformation
{
	public static final String FAVRATIES_INGREDIENT_DATA_TABLE = "FAVRATIESINGREDIENT";										// Table Name
	
	public static final String  COLUMN_INGREDIENT_ID = "INGREDIENT_ID";
	public static final String  COLUMN_DATE = "DATE";
	
	public static final int DATABASE_VERSION = 1;
	/**
	 * The table declares no key, so MedicineDL picks insert or update itself by first calling
	 * isIngredientExist.
	 */
	public static final String CREATE_FAVRATIES_INGREDIENT_TABLE = 	"CREATE TABLE " + FAVRATIES_INGREDIENT_DATA_TABLE + " (" + 
																	COLUMN_INGREDIENT_ID + " VARCHAR " + "," + 
																	COLUMN_DATE + " VARCHAR " + ");";
}
