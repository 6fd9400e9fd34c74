/*
 * Names the order detail table and its three columns, which OrderDL and PromotionDL use when
 * writing one row per ordered medicine.
 */
package com.belvalix.application.pharmacy.databaselayer;

public class OrderDetailsInformation {
	public static final String DATABASE_NAME = "redPharmacyDB.db";
	public static final int DATABASE_VERSION = 1;
	public static final String ORDER_DETAIL_DATA_TABLE = "ORDERDETAILS";

	public static final String COLUMN_ORDER_ID = "ORDER_ID";
	public static final String COLUMN_MEDICINE_ID = "MEDICINE_ID";
	public static final String COLUMN_QUANTITY = "QUANTITY";

	/**
	 * Produces CREATE TABLE ORDERDETAILS with ORDER_ID, MEDICINE_ID and QUANTITY, all VARCHAR and
	 * with no key. An order with three medicines therefore has three rows sharing its ORDER_ID.
	 */
	public static final String CREATE_ORDER_DETAIL_TABLE = "CREATE TABLE "
			+ ORDER_DETAIL_DATA_TABLE + " (" + COLUMN_ORDER_ID + " VARCHAR, "
			+ COLUMN_MEDICINE_ID + " VARCHAR , " + COLUMN_QUANTITY
			+ " VARCHAR );";
}
