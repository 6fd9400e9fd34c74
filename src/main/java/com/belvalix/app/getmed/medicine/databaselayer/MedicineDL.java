/*
 * Keeps the user's favourite medicines and ingredients in local tables, stamping each row with the
 * current epoch milliseconds as text. Adding a favourite inserts a row, or refreshes the timestamp
 * when the item already exists, instead of inserting again. Deletes work by id or by a cutoff
 * against that timestamp, and other calls count or load favourites or queue an update query. Every
 * method closes the shared DatabaseHelper after its call. The add and delete paths let exceptions
 * reach the caller, while the rest catch and print them.
 */
package com.belvalix.app.getmed.medicine.databaselayer;

import android.content.ContentValues;

import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.application.common.RedContext;

import java.util.Calendar;

public class MedicineDL
{
	
	DatabaseHelper databaseHelper = new DatabaseHelper(RedContext.appContext);
	
	public long FavratiesMedicineInfo(Medicine M1)
	{
		long lResult = 0;
		Calendar lCDateTime = Calendar.getInstance();
		String currentDate = String.valueOf(lCDateTime.getTimeInMillis());
		
		ContentValues cvInitialValues = new ContentValues();

		cvInitialValues.put(FavratiesMedicineInformation.COLUMN_MEDICINE_ID, M1.getId());
		cvInitialValues.put(FavratiesMedicineInformation.COLUMN_DATE, currentDate);
		
		// Only the insert branch sets lResult; the update branch does not keep its result, so that
		// path returns 0.
		if(!databaseHelper.isMedicineExist(M1))
		{
			lResult = databaseHelper.insertFavratiesMedicine(cvInitialValues);
		}
		else
		{
			String strWhereCondition = FavratiesMedicineInformation.COLUMN_MEDICINE_ID + "=?";
			
			// The id is bound as text through String.valueOf.
			String [] args = new String[]{ String.valueOf( M1.getId() ) };
			databaseHelper.updateFavratiesMedicine(cvInitialValues, strWhereCondition, args);
		}
		
		databaseHelper.close();
		
		return lResult;
	}
	
	public long FavratiesIngredientInfo(String Ingredient)
	{
		long lResult = 0;
		Calendar lCDateTime = Calendar.getInstance();
		String currentDate = String.valueOf(lCDateTime.getTimeInMillis());
		
		ContentValues cvInitialValues = new ContentValues();

		cvInitialValues.put(FavratiesIngredientInformation.COLUMN_INGREDIENT_ID, Ingredient);
		cvInitialValues.put(FavratiesIngredientInformation.COLUMN_DATE, currentDate);
		
		
		if(!databaseHelper.isIngredientExist(Ingredient))
		{
			lResult = databaseHelper.insertFavratiesIngredient(cvInitialValues);
		}
		else
		{
			String strWhereCondition = FavratiesIngredientInformation.COLUMN_INGREDIENT_ID + "=?";
			
			String [] args = new String[]{ Ingredient };
			databaseHelper.updateFavratiesIngredient(cvInitialValues, strWhereCondition, args);
		}
		
		databaseHelper.close();
		return lResult;
	}
	
	/**
	 * Removes favourite medicines whose DATE text is <= the cutoff and returns the number deleted.
	 * SQLite compares these VARCHAR values as text, which matches numeric order only when both
	 * have the same digit count: "999" sorts after "1000".
	 */
	public int deleteFavratiesMedicine(String Date)
	{
		String[] args = new String[]{ Date };
		int result = databaseHelper.deleteFavratiesMedicine( FavratiesMedicineInformation.COLUMN_DATE+ " <= ?" , args);
		databaseHelper.close();
		return result;
	}
	
	/**
	 * Deletes by exact MEDICINE_ID match and returns the number of rows removed.
	 */
	public int deleteFavratiesMedicineById(String favorites)
	{
		String[] args = new String[]{ favorites };
		int result = databaseHelper.deleteFavratiesMedicine( FavratiesMedicineInformation.COLUMN_MEDICINE_ID+ " = ?" , args);
		databaseHelper.close();
		return result;
	}
	
	public boolean isFavoritesExist(Medicine medicine)
	{
		boolean isExist = false;
		try
		{
			isExist = databaseHelper.isMedicineExist(medicine);
		}
		catch ( Exception ex )
		{
			// unexpected error occurred
			ex.printStackTrace();
		}
		finally
		{
			databaseHelper.close();
		}
		return isExist;
	}
	
	/**
	 * Deletes the favourite ingredients dated on or before the given date.
	 */
	public int deleteFavratiesIngredient(String Date)
	{
		String[] args = new String[]{ Date };
		// The cutoff follows the same text-comparison rule as in deleteFavratiesMedicine.
		int result = databaseHelper.deleteFavratiesIngredient( FavratiesIngredientInformation.COLUMN_DATE + " <= ?" , args);
		databaseHelper.close();
		return result;
	}
	
	/**
	 * Counts favourite medicines only, not ingredients, and returns 0 if the helper throws.
	 */
	public int getCountOfFavraties()
	{
		int recordCount = 0;
		try
		{
			recordCount = databaseHelper.getCountFavratiesMedicine();
		}
		catch ( Exception ex )
		{
			// unexpected error occurred
			ex.printStackTrace();
		}
		finally
		{
			databaseHelper.close();
		}
		return recordCount;
	}
	
	/**
	 * Writes one row holding the query text and two timestamps through insertDBUpdateQuery, and
	 * prints and swallows any error.
	 */
	public boolean insertInQueueForDbUpdate( String queries )
	{
		boolean isInsertedSucessfully = false;
		try
		{
		ContentValues cvInitialValues = new ContentValues();

		// Each column gets its own System.currentTimeMillis() call, so the two values can differ
		// by a millisecond or more.
		cvInitialValues.put( "DB_UPDATE_QUERY_TABLE", System.currentTimeMillis());
		cvInitialValues.put("QUERY_STRING", queries);
		cvInitialValues.put( "CURRENT_DATE", System.currentTimeMillis());

		databaseHelper.insertDBUpdateQuery(cvInitialValues);

		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			databaseHelper.close();
		}

		return isInsertedSucessfully;

	}

	/**
	 * Returns the string built by loadFavratiesMedicine, or the empty string if that call throws.
	 */
	public String getFavraties()
	{
		String favraties = "";
		
	    try
	    {
	    	favraties = databaseHelper.loadFavratiesMedicine();
	    	
	    }
	    catch ( Exception ex )
	    {
	    	// unexpected error occurred
	    	ex.printStackTrace();
	    }
	    finally
	    {
	    	databaseHelper.close();
	    }
	    
	    return favraties;
	}
	
}
