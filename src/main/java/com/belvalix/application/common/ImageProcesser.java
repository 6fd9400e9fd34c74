/*
 * Treats raw resources bundled with the app as a ready-made SQLite database and reads place lists
 * from it. createImage copies the resources in Array into the database file DB_NAME when that file
 * is missing; onCreate does nothing, so every table comes from the copied bytes. The select
 * methods turn rows of tables c, II and PZ into Country, State and City objects and publish each
 * list through setInstance; the ById methods return one name or null.
 */
package com.belvalix.application.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belvalix.app.getmed.R;
import com.belvalix.application.pharmacy.businessentity.Cities;
import com.belvalix.application.pharmacy.businessentity.City;
import com.belvalix.application.pharmacy.businessentity.Countries;
import com.belvalix.application.pharmacy.businessentity.Country;
import com.belvalix.application.pharmacy.businessentity.State;
import com.belvalix.application.pharmacy.businessentity.States;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("DefaultLocale")
public class ImageProcesser extends SQLiteOpenHelper {

	
/**
 * Raw resources copied in order into the database file; with more than one entry their bytes are
 * appended to the same file.
 */
private int Array[]={R.drawable.logo1};
	
	private static final String DB_NAME = "logo1";
	private Context mycontext;
	/**
	 * Set only by opendatabase and closed by close; the select methods open their own handles
	 * through the helper instead.
	 */
	public SQLiteDatabase myDataBase;
	public ImageProcesser(Context context) throws IOException 
	{
		super(context, DB_NAME, null, 1);
		mycontext = context;
	}
	
	/**
	 * Must run before any select method so the tables exist; once the file exists, nothing is
	 * copied again here.
	 */
	public void createImage() throws IOException
	{
		boolean dbexist = checkimage();
		if (!dbexist) 
		{
			try 
			{
				// Opening through the helper first makes SQLite create the file and its directory,
				// which copylogoImage then overwrites with the resource bytes.
				this.getWritableDatabase();
				copylogoImage();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
		}
	}

	private boolean checkimage() 
	{
		boolean checkImage = false;
		try 
		{
			String myPath = mycontext.getDatabasePath(DB_NAME).getAbsolutePath();
			File file = new File(myPath);
			// Any exception while resolving the path is swallowed and treated as the file being
			// absent.
			checkImage = file.exists();
		} 
		catch (Exception e) 
		{
		}
		return checkImage;
	}
	
	private void copylogoImage() throws IOException 
	{
		InputStream myinput = null;
		OutputStream myoutput = null;
		try 
		{
			myoutput = new FileOutputStream(mycontext.getDatabasePath(DB_NAME).getAbsolutePath());
			byte[] buffer = new byte[1024];
			for(int i=0;i<Array.length;i++)
			{
				myinput = mycontext.getResources().openRawResource(Array[i]);
				int length;
				// read returns -1 at end of stream, ending the loop; each pass writes only the
				// bytes actually read, up to 1024.
				while ((length = myinput.read(buffer))>0)
				{
					myoutput.write(buffer, 0, length);
				}
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally
		{
			if (myinput != null)
			{
				myinput.close();
			} 
			if (myoutput != null)
			{
				myoutput.flush();
				myoutput.close();
			} 
		}
	}
	
	public void opendatabase() throws SQLException
	{
		String mypath = mycontext.getDatabasePath(DB_NAME).getAbsolutePath();
		myDataBase = SQLiteDatabase.openDatabase(mypath, null,SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() 
	{
		if (myDataBase != null)
		{
			myDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Replaces the database file with a fresh copy of the resources instead of migrating its
		// contents.
		String myPath = mycontext.getDatabasePath(DB_NAME).getAbsolutePath();
		File file = new File(myPath);
		file.delete();
		try 
		{
			copylogoImage();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	public Countries selectCountries()
	{
	      SQLiteDatabase database = this.getReadableDatabase();
	      // Rows come back sorted by EE_P and each Country is keyed by cursor position, so keys
	      // 0..n-1 follow name order; an empty table gives an empty Countries.
	      Cursor cursor = database.rawQuery("SELECT * FROM c ORDER BY EE_P ASC", null);
	      Country country;
	      Countries countries = new Countries();
	      
	      while(cursor != null && cursor.getCount() > 0 && cursor.moveToNext())
	      {
	    	  country = new Country();
	    	  country.setCountryId(cursor.getInt(cursor.getColumnIndex("EE_Q")));
	    	  country.setCountryName(cursor.getString(cursor.getColumnIndex("EE_P")));
	    	  countries.put(cursor.getPosition(), country);
	    	 
	      }
	      // The database is closed only together with the cursor, inside this branch.
	      if (cursor != null && !cursor.isClosed()) 
	      {
			cursor.close();
			database.close();
	      }
	      // Publishes the list as the shared Countries instance, replacing any earlier one.
	      Countries.setInstance(countries);
	      return countries;

	}

	public States selectStates(int countryInd) 
	{
		  SQLiteDatabase database = this.getReadableDatabase();
		     // The int is bound as a string parameter, so only rows whose FF_M equals countryInd
		     // are read, sorted by QQ_MM and keyed by position.
		     String bindValues[] = new String[]{ String.valueOf(countryInd)};
		     Cursor cursor = database.rawQuery("SELECT * FROM II where FF_M=? ORDER BY QQ_MM ASC",bindValues);
		      State state;
		      States states = new States();
		      
		      while(cursor != null && cursor.getCount() > 0 && cursor.moveToNext())
		      {
		    	  
		    	  state = new State();
		    	  state.setCountryId(cursor.getInt(cursor.getColumnIndex("FF_M")));
		    	  state.setStateName(cursor.getString(cursor.getColumnIndex("QQ_MM")));
		    	  state.setStateId(cursor.getInt(cursor.getColumnIndex("FF_P")));
		    	  states.put(cursor.getPosition(), state);
		    	 
		      }
		      if (cursor != null && !cursor.isClosed()) 
		      {
				cursor.close();
				database.close();
		      }
		      States.setInstance(states);
		      return states;
	}

	public Cities selectCities(int stateInd) 	{
		 SQLiteDatabase database = this.getReadableDatabase();
	     String bindValues[] = new String[]{ String.valueOf(stateInd)};
	     // Same pattern as selectStates: rows of PZ whose MM_PP equals stateInd, sorted by QQ_PP,
	     // keyed by cursor position.
	     Cursor cursor = database.rawQuery("SELECT * FROM PZ where  MM_PP=? ORDER BY QQ_PP ASC",bindValues);
	      City city;
	      Cities cities = new Cities();
	      
	      if (cursor != null && cursor.getCount() > 0)
	      {
		      while(cursor.moveToNext())
		      {
		    	  
		    	  city = new City();
		    	  city.setStateId(cursor.getInt(cursor.getColumnIndex("MM_PP")));
		    	  city.setCityName(cursor.getString(cursor.getColumnIndex("QQ_PP")));
		    	  city.setCityId(cursor.getInt(cursor.getColumnIndex("PP_QQ")));
		    	  cities.put(cursor.getPosition(), city);
		      }
		}
	      if (cursor != null && !cursor.isClosed()) 
	      {
				cursor.close();
				database.close();
	      }
	      Cities.setInstance(cities);
	      return cities;

	}

	public String selectCountryById(String _id) {
		SQLiteDatabase database = this.getReadableDatabase();
		String result = null;
		Cursor cursor = null;
		try {
			// SQLite matches table names regardless of case, so C is the table c used by
			// selectCountries; IN with one bound value acts as equality.
			cursor = database.rawQuery("SELECT * FROM C where EE_Q IN (?)", new String[]{ _id });
			if (cursor != null && cursor.getCount() > 0) {
				// Only the first matching row is read; with no match result stays null.
				cursor.moveToNext();
				result = cursor.getString(cursor.getColumnIndex("EE_P"));
			}
		} catch (Exception e) {
			// Errors are logged and swallowed, so the caller gets null on failure as well as on no
			// match.
			Log.e("NITRO",e.getMessage());
		}finally {
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
			if (database != null && database.isOpen()) {
				database.close();
			}
		}
		return result;
	}

	public String selectStateById(String _id) {
		SQLiteDatabase database = this.getReadableDatabase();
		String result = null;
		Cursor cursor = null;
		try {
			// Returns the QQ_MM name of the row whose FF_P equals the id, or null.
			cursor = database.rawQuery("SELECT * FROM II where FF_P IN (?)", new String[]{ _id });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				result = cursor.getString(cursor.getColumnIndex("QQ_MM"));
			}
		} catch (Exception e) {
			Log.e("NITRO", e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
			if (database != null && database.isOpen()) {
				database.close();
			}
		}
		return result;
	}
	
	public String selectCityById(String _id) {
		SQLiteDatabase database = this.getReadableDatabase();
		String result = null;
		Cursor cursor = null;
		try {
			// Returns the QQ_PP name of the row whose PP_QQ equals the id, or null.
			cursor = database.rawQuery("SELECT * FROM PZ where PP_QQ IN (?)", new String[]{ _id });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				result = cursor.getString(cursor.getColumnIndex("QQ_PP"));
			}
		} catch (Exception e) {
			Log.e("NITRO",e.getMessage());
		}finally {
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
			if (database != null && database.isOpen()) 
			{
				database.close();
			}
		}
		return result;
	}
}
