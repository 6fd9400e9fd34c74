/*
 * Stores patient records in SQLite through Android's SQLiteOpenHelper, using the database name and
 * version from DatabaseHandler, so one file holds the doctor, patient, appointment, favourites and
 * address tables. A Client is written by flattening it and its nested Address, Country, State and
 * City into one row. It is read back by rebuilding those objects column by column. Each data
 * method opens its own handle and closes it at the end, so the methods share no open connection.
 * Favourites go to their own table, written with the same column keys as patients.
 */
package com.belvalix.app.doctor.databaselayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvalix.app.doctor.businessentity.Client;
import com.belvalix.application.pharmacy.businessentity.Address;
import com.belvalix.application.pharmacy.businessentity.City;
import com.belvalix.application.pharmacy.businessentity.Country;
import com.belvalix.application.pharmacy.businessentity.State;

import java.util.Collections;
import java.util.TreeMap;

public class ClientsDB extends SQLiteOpenHelper {
	
	/**
	 * Supplies the column-name constants and the CREATE TABLE statements used by every method
	 * below.
	 */
	SQLQuery sqlQuery = new SQLQuery();
	
	public ClientsDB(Context context) {
		// Because the name and version come from DatabaseHandler, raising DATABASE_VERSION there
		// is what makes onUpgrade run here.
		super( context, DatabaseHandler.DATABASE_NAME, null, DatabaseHandler.DATABASE_VERSION );
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs this only when the database file is first created. A table added
		// later therefore reaches existing installs only through onUpgrade.
		db.execSQL( sqlQuery.create_Doctor_Table() );
		db.execSQL( sqlQuery.create_Client_Table() );
		db.execSQL( sqlQuery.create_Appointment_Table() );
		db.execSQL( sqlQuery.create_Favraties_Doctor_Table() );
		db.execSQL( sqlQuery.create_Favraties_Client_Table() );
		db.execSQL( sqlQuery.create_Address_Table() );
		
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the patient table is dropped before all six CREATE statements run again, so patient
		// rows do not survive a version change.
		String DROP_TABLE = "DROP TABLE IF EXISTS "+DatabaseHandler.TABLE_CLIENT;
		db.execSQL( DROP_TABLE );
		onCreate( db );
	}
	
	public void addClient(Client client) {
		SQLiteDatabase db = getWritableDatabase();
		
		try {
			ContentValues values = new ContentValues();
			values.put( sqlQuery.COLUMN_PATIENT_ID, client.getClientId() );
			values.put( sqlQuery.COLUMN_PATIENT_NAME, client.getName() );
			values.put( sqlQuery.COLUMN_PATIENT_SEX, client.getSex() );
			values.put( sqlQuery.COLUMN_PATIENT_AGE, client.getAge() );
			values.put( sqlQuery.COLUMN_PATIENT_PHONE, client.getPhone() );
			values.put( sqlQuery.COLUMN_PATIENT_EMAIL, client.getEmail() );
			// The address, country, state and city must all be non-null. A null anywhere in that
			// chain throws, the empty catch below swallows it, and no row is inserted.
			values.put( sqlQuery.COLUMN_PATIENT_ADDRESSLINE1, client.getAddress().getAddressLine1() );
			values.put( sqlQuery.COLUMN_PATIENT_ADDRESSLINE2, client.getAddress().getAddressLine2() );
			values.put( sqlQuery.COLUMN_PATIENT_COUNTRY, client.getAddress().getCountry().getCountryName() );
			values.put( sqlQuery.COLUMN_PATIENT_STATE, client.getAddress().getState().getStateName() );
			values.put( sqlQuery.COLUMN_PATIENT_CITY, client.getAddress().getCity().getCityName() );
			values.put( sqlQuery.COLUMN_PATIENT_PINCODE, client.getAddress().getPincode() );
			// The registration time is the current epoch milliseconds, stored as text.
			// getAllClients later uses it as the map key.
			values.put( sqlQuery.COLUMN_PATIENT_REGISTRATIONTIME, String.valueOf( System.currentTimeMillis() ) );
			// Inserting Row
			db.insert( DatabaseHandler.TABLE_CLIENT, null, values );
			
		} catch (Exception e) {
		} finally {
			// Runs whether the insert succeeded or threw, so the handle is released in both cases.
			if (db != null) db.close();
		}
	}
	
	/**
	 * Uses the same row layout as addClient, but writes to the favourites table. There is no try
	 * block, so a null address part propagates to the caller as an exception.
	 */
	public void addfavClient(Client client) {
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put( sqlQuery.COLUMN_PATIENT_ID, client.getClientId() );
		values.put( sqlQuery.COLUMN_PATIENT_NAME, client.getName() );
		values.put( sqlQuery.COLUMN_PATIENT_SEX, client.getSex() );
		values.put( sqlQuery.COLUMN_PATIENT_AGE, client.getAge() );
		values.put( sqlQuery.COLUMN_PATIENT_PHONE, client.getPhone() );
		values.put( sqlQuery.COLUMN_PATIENT_EMAIL, client.getEmail() );
		values.put( sqlQuery.COLUMN_PATIENT_ADDRESSLINE1, client.getAddress().getAddressLine1() );
		values.put( sqlQuery.COLUMN_PATIENT_ADDRESSLINE2, client.getAddress().getAddressLine2() );
		values.put( sqlQuery.COLUMN_PATIENT_COUNTRY, client.getAddress().getCountry().getCountryName() );
		values.put( sqlQuery.COLUMN_PATIENT_STATE, client.getAddress().getState().getStateName() );
		values.put( sqlQuery.COLUMN_PATIENT_CITY, client.getAddress().getCity().getCityName() );
		values.put( sqlQuery.COLUMN_PATIENT_PINCODE, client.getAddress().getPincode() );
		values.put( sqlQuery.COLUMN_PATIENT_REGISTRATIONTIME, String.valueOf( System.currentTimeMillis() ) );
		// Inserting Row
		db.insert( DatabaseHandler.TABLE_FAVRATIES_CLIENT, null, values );
		db.close();
	}
	
	public TreeMap<String, Client> getAllClients() {
		// Keys are sorted in reverse natural string order. For equal-length millisecond strings
		// such as "2000" and "1500", "2000" comes first, so the newest registration leads.
		TreeMap<String, Client> clients = new TreeMap<String, Client>( Collections.reverseOrder() );
		String selectQuery = "SELECT * FROM " + DatabaseHandler.TABLE_CLIENT;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery( selectQuery, null );
		// An empty table skips the loop, and the method returns an empty map.
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Client client = new Client();
				client.setClientId( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_ID ) ) );
				client.setName( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_NAME ) ) );
				client.setSex( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_SEX ) ) );
				client.setAge( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_AGE ) ) );
				client.setPhone( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_PHONE ) ) );
				client.setEmail( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_EMAIL ) ) );
				client.setRegistrationTime(
						cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_REGISTRATIONTIME ) ) );
				Address address = new Address();
				address.setAddressLine1( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_ADDRESSLINE1 ) ) );
				address.setAddressLine2( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_ADDRESSLINE2 ) ) );
				Country country = new Country();
				country.setCountryName( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_COUNTRY ) ) );
				address.setCountry( country );
				State state = new State();
				state.setStateName( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_STATE ) ) );
				address.setState( state );
				City city = new City();
				city.setCityName( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_CITY ) ) );
				address.setCity( city );
				address.setPincode( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_PINCODE ) ) );
				client.setAddress( address );
				
				// Because registration time is the key, two patients registered in the same
				// millisecond collapse to whichever row was read last.
				clients.put( client.getRegistrationTime(), client );
			}
		}
		
		cursor.close();
		db.close();
		return clients;
	}
	
	/**
	 * Returns true when the patient table holds at least one row. The rows themselves are never
	 * read.
	 */
	public boolean isClientExist() {
		boolean isClientExist = false;
		String selectQuery = "SELECT * FROM " + DatabaseHandler.TABLE_CLIENT;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery( selectQuery, null );
		if (cursor != null && cursor.getCount() > 0) {
			isClientExist = true;
		}
		cursor.close();
		db.close();
		return isClientExist;
	}
	
	public TreeMap<String, Client> getAllFavClients() {
		// Keys are client ids in reverse string order, so "9" comes before "10": strings compare
		// character by character.
		TreeMap<String, Client> clients = new TreeMap<String, Client>( Collections.reverseOrder() );
		// Select All Query
		String selectQuery = "SELECT " + " * FROM " + DatabaseHandler.TABLE_FAVRATIES_CLIENT;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery( selectQuery, null );
		// moveToFirst returns false on an empty result, so the do-while body runs only when at
		// least one row exists.
		if (cursor.moveToFirst()) {
			do {
				// Unlike getAllClients, this loop does not copy the registration time column into
				// the client.
				Client client = new Client();
				client.setClientId( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_ID ) ) );
				client.setName( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_NAME ) ) );
				client.setSex( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_SEX ) ) );
				client.setAge( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_AGE ) ) );
				client.setPhone( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_PHONE ) ) );
				client.setEmail( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_EMAIL ) ) );
				Address address = new Address();
				address.setAddressLine1( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_ADDRESSLINE1 ) ) );
				address.setAddressLine2( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_ADDRESSLINE2 ) ) );
				Country country = new Country();
				country.setCountryName( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_COUNTRY ) ) );
				address.setCountry( country );
				State state = new State();
				state.setStateName( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_STATE ) ) );
				address.setState( state );
				City city = new City();
				city.setCityName( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_CITY ) ) );
				address.setCity( city );
				address.setPincode( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_PINCODE ) ) );
				client.setAddress( address );
				
				// If a client id repeats, only the last row read for that id is kept.
				clients.put( client.getClientId(), client );
			} while (cursor.moveToNext());
			
		}
		cursor.close();
		db.close();
		return clients;
	}
	
	public int getPatientCount() {
		int patientCount = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			String selectQuery = "SELECT  * FROM " + DatabaseHandler.TABLE_CLIENT;
			db = this.getWritableDatabase();
			cursor = db.rawQuery( selectQuery, null );
			if (cursor != null && cursor.getCount() > 0) {
				// This is the row count of the patient table. It stays 0 if the query throws,
				// because the catch is empty.
				patientCount = cursor.getCount();
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
			db.close();
		}
		
		return patientCount;
	}
	
	public Client getClientById(String clientId) {
		// The id is bound as a query parameter rather than concatenated into the SQL text.
		String selectQuery = "SELECT  * FROM " + DatabaseHandler.TABLE_CLIENT + " where " + sqlQuery.COLUMN_PATIENT_ID + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		// String.valueOf turns a null id into the text "null", which is then matched literally.
		Cursor cursor = db.rawQuery( selectQuery, new String[]{ String.valueOf( clientId ) } );
		// The Client is created before the lookup, so an unknown id returns an empty Client with
		// no fields set, never null.
		Client client = new Client();
		if (cursor.moveToFirst()) {
			// If several rows share the id, each pass overwrites the same object, and the last row
			// wins.
			do {
				client.setClientId( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_ID ) ) );
				client.setName( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_NAME ) ) );
				client.setSex( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_SEX ) ) );
				client.setAge( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_AGE ) ) );
				client.setPhone( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_PHONE ) ) );
				client.setEmail( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_EMAIL ) ) );
				Address address = new Address();
				address.setAddressLine1(
						cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_ADDRESSLINE1 ) ) );
				address.setAddressLine2(
						cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_ADDRESSLINE2 ) ) );
				Country country = new Country();
				country.setCountryName( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_COUNTRY ) ) );
				address.setCountry( country );
				State state = new State();
				state.setStateName( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_STATE ) ) );
				address.setState( state );
				City city = new City();
				city.setCityName( cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_CITY ) ) );
				address.setCity( city );
				address.setPincode(
						cursor.getString( cursor.getColumnIndex( sqlQuery.COLUMN_PATIENT_PINCODE ) ) );
				client.setAddress( address );
				
			} while (cursor.moveToNext());
			
		}
		db.close();
		cursor.close();
		return client;
	}
	
	
}
