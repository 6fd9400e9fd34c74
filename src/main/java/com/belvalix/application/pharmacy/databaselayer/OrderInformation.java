/*
 * Defines the order header table and its nine columns, which OrderDL and PromotionDL use to build
 * rows and selections, plus the statement that creates the table.
 */
package com.belvalix.application.pharmacy.databaselayer;

public class OrderInformation {
	/**
	 * The same database name and version appear in every table class shown.
	 */
	public static final String DATABASE_NAME = "redPharmacyDB.db";
	public static final int DATABASE_VERSION = 1;
	public static final String ORDER_DATA_TABLE = "ORDERTABLE";

	public static final String COLUMN_ORDER_ID = "ORDER_ID";
	public static final String COLUMN_PHARMACY_ID = "PHARMACY_ID";
	public static final String COLUMN_SUPPLIER_ID = "SUPPLIER_ID";
	public static final String COLUMN_SUPPLIER_NAME = "SUPPLIER_NAME";
	public static final String COLUMN_DATE_OF_ORDER = "DATE_OF_ORDER";
	public static final String COLUMN_DATE_OF_DELIVERY = "DATE_OF_DELIVERY";
	public static final String COLUMN_ORDER_TYPE = "ORDER_TYPE";
	public static final String COLUMN_COMMENTS = "COMMENTS";
	public static final String COLUMN_ORDER_STATUS = "ORDER_STATUS";

	/**
	 * Every column is VARCHAR, with no key or unique constraint. Ids put as integers are therefore
	 * stored as text, and selections compare against String.valueOf of the id.
	 */
	public static final String CREATE_ORDER_TABLE = "CREATE TABLE "
			+ ORDER_DATA_TABLE + " (" + COLUMN_ORDER_ID + " VARCHAR , "
			+ COLUMN_PHARMACY_ID + " VARCHAR , " + COLUMN_SUPPLIER_ID
			+ " VARCHAR , " + COLUMN_SUPPLIER_NAME + " VARCHAR , "
			+ COLUMN_DATE_OF_ORDER + " VARCHAR , " + COLUMN_DATE_OF_DELIVERY
			+ " VARCHAR , " + COLUMN_ORDER_TYPE + " VARCHAR , "
			+ COLUMN_COMMENTS + " VARCHAR , " + COLUMN_ORDER_STATUS
			+ " VARCHAR );";

}
