/*
 * SQLite helper for the shared "doctorModule" database, version 1, that keeps Address objects in
 * the ADDRESS table using column names from SQLQuery. Add, update and lookup each open the
 * database, do one operation and close it in a finally block. Every exception is swallowed, so
 * failure shows only as no row, 0 or null. Country, state and city are flattened into columns on
 * write and rebuilt as separate objects on read.
 */
package com.belvalix.app.doctor.databaselayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvalix.application.pharmacy.businessentity.Address;
import com.belvalix.application.pharmacy.businessentity.City;
import com.belvalix.application.pharmacy.businessentity.Country;
import com.belvalix.application.pharmacy.businessentity.State;

public class AddressDB extends SQLiteOpenHelper {
	/**
	 * Supplies the CREATE statements and column constants. The literal ADDRESS table and ADDRESSID
	 * column used in the queries below must match what it creates.
	 */
	SQLQuery sqlQuery = new SQLQuery();

	public AddressDB(Context context) {
		super(context,"doctorModule", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sqlQuery.create_Doctor_Table());
		db.execSQL(sqlQuery.create_Client_Table());
		db.execSQL(sqlQuery.create_Appointment_Table());
		db.execSQL(sqlQuery.create_Favraties_Doctor_Table());
		db.execSQL(sqlQuery.create_Favraties_Client_Table());
		db.execSQL(sqlQuery.create_Address_Table());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Create tables again
		onCreate(db);

	}

	/**
	 * Country, state and city must be non-null. A null one throws inside the try, so no row is
	 * written and the caller is not told. The insert result is discarded.
	 */
	public void addAddress(Address address) {
		SQLiteDatabase db = null;
		try{

			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(sqlQuery.COLUMN_ADDRESS_ID, address.getAddressId());
			values.put(sqlQuery.COLUMN_ADDRESSLINE1, address.getAddressLine1());
			values.put(sqlQuery.COLUMN_ADDRESSLINE2, address.getAddressLine2());
			values.put(sqlQuery.COLUMN_COUNTRY_ID, address.getCountry().getCountryId());
			values.put(sqlQuery.COLUMN_COUNTRY_CODE,address.getCountry().getCountryCode());
			values.put(sqlQuery.COLUMN_COUNTRY_NAME,address.getCountry().getCountryName());
			values.put(sqlQuery.COLUMN_STATE_ID,address.getState().getStateId());
			values.put(sqlQuery.COLUMN_STATE_NAME, address.getState().getStateName());
			values.put(sqlQuery.COLUMN_CITY_ID, address.getCity().getCityId());
			values.put(sqlQuery.COLUMN_CITY_NAME,address.getCity().getCityName());												
			values.put(sqlQuery.COLUMN_PINCODE, address.getPincode());
			db.insert("ADDRESS", null, values);
		}catch(Exception e){

		}finally{
			if(db != null){
				db.close();				
			}
		}
	}
	
	/**
	 * Matches on ADDRESSID and returns the count of rows changed. A result of 0 means no row had
	 * that ID or an error was swallowed.
	 */
	public int updateAddressById(Address address){
		int id=0;
		SQLiteDatabase db = null;
		try{

			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(sqlQuery.COLUMN_ADDRESS_ID , address.getAddressId());
			values.put(sqlQuery.COLUMN_ADDRESSLINE1, address.getAddressLine1());
			values.put(sqlQuery.COLUMN_ADDRESSLINE2, address.getAddressLine2());
			values.put(sqlQuery.COLUMN_COUNTRY_ID, address.getCountry().getCountryId());
			values.put(sqlQuery.COLUMN_COUNTRY_CODE,address.getCountry().getCountryCode());
			values.put(sqlQuery.COLUMN_COUNTRY_NAME,address.getCountry().getCountryName());
			values.put(sqlQuery.COLUMN_STATE_ID,address.getState().getStateId());
			values.put(sqlQuery.COLUMN_STATE_NAME, address.getState().getStateName());
			values.put(sqlQuery.COLUMN_CITY_ID, address.getCity().getCityId());
			values.put(sqlQuery.COLUMN_CITY_NAME,address.getCity().getCityName());												
			values.put(sqlQuery.COLUMN_PINCODE, address.getPincode());
			String [] arg ={String.valueOf(address.getAddressId())};
			id = db.update("ADDRESS", values, "ADDRESSID = ?",arg );
		}catch(Exception e){

		}finally{
			if(db != null){
				db.close();				
			}
		}
		return id;
	}
	public Address getAddressById(long addressId) {
	Address address=null;
	SQLiteDatabase db = null;
	Cursor cursor = null;
	try
	{
		// The long ID is placed into the SQL as a quoted literal. If several rows match, the loop
		// leaves the last row's values in address.
		String selectQuery = "SELECT * FROM ADDRESS where ADDRESSID ='" + addressId+"'";
		db = this.getWritableDatabase();
		cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount()>0)
		{
			while (cursor.moveToNext()) {
				address = new Address();
				// IDs come back as strings and are parsed with Long.valueOf and Integer.valueOf. A
				// null or non-numeric value throws, the catch swallows it, and the address as
				// filled so far is returned.
				address.setAddressId(Long.valueOf(cursor.getString(cursor.getColumnIndex(sqlQuery.COLUMN_ADDRESS_ID))));
				address.setAddressLine1(cursor.getString(cursor.getColumnIndex(sqlQuery.COLUMN_ADDRESSLINE1)));
				address.setAddressLine2(cursor.getString(cursor.getColumnIndex(sqlQuery.COLUMN_ADDRESSLINE2)));
				Country country = new Country();
				country.setCountryId(Integer.valueOf(cursor.getString(cursor.getColumnIndex(sqlQuery.COLUMN_COUNTRY_ID))));
				country.setCountryCode(cursor.getString(cursor.getColumnIndex(sqlQuery.COLUMN_COUNTRY_CODE)));
				country.setCountryName(cursor.getString(cursor.getColumnIndex(sqlQuery.COLUMN_COUNTRY_NAME)));
				address.setCountry(country);
				State state = new State();
				state.setStateId(Integer.valueOf(cursor.getString(cursor.getColumnIndex(sqlQuery.COLUMN_STATE_ID))));
				state.setStateName(cursor.getString(cursor.getColumnIndex(sqlQuery.COLUMN_STATE_NAME)));
				address.setState(state);
				City city = new City();
				city.setCityId(Integer.valueOf(cursor.getString(cursor.getColumnIndex(sqlQuery.COLUMN_CITY_ID))));
				city.setCityName(cursor.getString(cursor.getColumnIndex(sqlQuery.COLUMN_CITY_NAME)));
				address.setCity(city);
				address.setPincode(cursor.getString(cursor.getColumnIndex(sqlQuery.COLUMN_PINCODE))); 

			}
		}
	}
	catch(Exception e)
	{

	}
	finally
	{
		if (cursor != null) 
		{
			cursor.close();
		}
		if(db!=null)
		{
			db.close();
		}
	}

	return address;

}
	}
