/*
 * Names a SQLite table of favourite distributors: the database file name and version, the table
 * name, eleven column names, and a CREATE TABLE statement built from them. Each column is VARCHAR,
 * with no key or constraint, so ids and the in-network flag are kept as text.
 * FavratiesDistributorDL fills rows under these column names and deletes them by the distributor
 * id column.
 */
package com.belvalix.application.pharmacy.databaselayer;

public class FavratiesDistributorInformation {
    public FavratiesDistributorInformation() {
    }

    public static final String DATABASE_NAME = "redPharmacyDB.db";
    public static final int DATABASE_VERSION = 1;
    public static final String FAVRATIES_DISTRIBUTOR_DATA_TABLE = "FAVRATIESDISTRIBUTERS";

    public static final String COLUMN_PHARMACY_ID = "PHARMACY_ID";
    public static final String COLUMN_DISTRIBUTER_PHARMACY_ID = "DISTRIBUTER_PHARMACY_ID";
    public static final String COLUMN_PHARMACY_NAME = "PHARMACY_NAME";
    public static final String COLUMN_PHONE_NO = "PHONE_NO";
    public static final String COLUMN_IN_NETWORK = "IN_NETWORK";
    public static final String COLUMN_ADDRESS_LINE1 = "ADDRESS_LINE1";
    public static final String COLUMN_ADDRESS_LINE2 = "ADDRESS_LINE2";
    public static final String COLUMN_CITY = "CITY";
    public static final String COLUMN_COUNTRY = "COUNTRY";
    public static final String COLUMN_STATE = "STATE";
    public static final String COLUMN_PINCODE = "PINCODE";

    /**
     * There is no IF NOT EXISTS, so SQLite rejects this statement if the table already exists; it
     * has to run only when the table is absent.
     */
    public static final String CREATE_FAVRATIES_DISTRIBUTOR_TABLE = "CREATE TABLE " + FAVRATIES_DISTRIBUTOR_DATA_TABLE + " (" +
            COLUMN_PHARMACY_ID + " VARCHAR , " +
            COLUMN_DISTRIBUTER_PHARMACY_ID + " VARCHAR , " +
            COLUMN_PHARMACY_NAME + " VARCHAR , " +
            COLUMN_PHONE_NO + " VARCHAR , " +
            COLUMN_IN_NETWORK + " VARCHAR , " +
            COLUMN_ADDRESS_LINE1 + " VARCHAR , " +
            COLUMN_ADDRESS_LINE2 + " VARCHAR , " +
            COLUMN_CITY + " VARCHAR , " +
            COLUMN_COUNTRY + " VARCHAR , " +
            COLUMN_STATE + " VARCHAR , " +
            COLUMN_PINCODE + " VARCHAR " +
            ");";
}
