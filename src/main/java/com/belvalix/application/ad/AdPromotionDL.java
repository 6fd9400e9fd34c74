/*
 * Stores promotion records in a single SQLite table and reads them back. The table is created on
 * first open with an integer ID and every other column typed VARCHAR, so numeric fields such as
 * package id, type and impression count go in as text and are parsed back with Integer.valueOf.
 * Each of the three data methods opens the writable database, does one operation and closes it in
 * finally, so no connection is shared between calls. Failures are printed and turned into a
 * default result: 0, -1, or null or the rows read so far.
 */
package com.belvalix.application.ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdPromotionDL extends SQLiteOpenHelper {

	/**
	 * A higher value makes the helper call onUpgrade, which leaves the existing table as it is.
	 */
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "redPromotionDB.db";
	
	public static final String PROMOTION_DATA_TABLE = "PROMOTION" ;
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_PACKAGE_ID = "PackageId";
    public static final String COLUMN_BASE_URL = "BaseUrl";
    public static final String COLUMN_CLICK_URL = "ClickUrl";
    public static final String COLUMN_CREATION_DATE = "CreationDate";
    public static final String COLUMN_TYPE = "Type";
 
    public static final String COLUMN_ENTITY_NAME = "EntityName";
 
    public static final String COLUMN_IMAGE_BYTES = "ImageBytes";
    public static final String COLUMN_IMAGE_URL = "ImageUrl";
    public static final String COLUMN_IMPRESSION_COUNT = "ImpressionCount";
 
    public static final String COLUMN_PRICE_TEXT = "PriceText";
    public static final String COLUMN_PRODUCT_FIELD1= "productField1";
    public static final String COLUMN_PRODUCT_FIELD2= "productField2";
    public static final String COLUMN_ENTITY_FIELD1= "entityField1";
    public static final String COLUMN_ENTITY_FIELD2= "entityField2";
    public static final String COLUMN_PRODUCT_NAME = "ProductName";
 
    public static final String COLUMN_PROMO_SLOGAN = "PromoSlogan";
    public static final String COLUMN_PROMO_TEXT = "PromoText";
 
	


    /**
     * ID carries no PRIMARY KEY or UNIQUE constraint, so inserting the same promotion id twice
     * stores two rows, and deletePromotionAd then removes both.
     */
    public static final String CREATE_PROMOTION_TABLE =  "CREATE TABLE "+ PROMOTION_DATA_TABLE+" ("
											    	+ COLUMN_ID+ " integer "
											    	+ ", " + COLUMN_PACKAGE_ID + " VARCHAR "
											    	+ ", " + COLUMN_TYPE + " VARCHAR "
											    	+ ", " + COLUMN_CREATION_DATE + " VARCHAR "
											    	+ ", " + COLUMN_BASE_URL + " VARCHAR "
											    	+ ", " + COLUMN_CLICK_URL + " VARCHAR "
											    	+ ", " + COLUMN_ENTITY_NAME + " VARCHAR "
											    	
											    	+ ", " + COLUMN_IMAGE_BYTES + " VARCHAR "
											    	+ ", " + COLUMN_IMAGE_URL + " VARCHAR "
											    	+ ", " + COLUMN_IMPRESSION_COUNT + " VARCHAR "
											    	
											    	
											    	+ "," + COLUMN_PRICE_TEXT + " VARCHAR "
											    	+ "," + COLUMN_PRODUCT_FIELD1	 + " VARCHAR "
											    	+ "," + COLUMN_PRODUCT_FIELD2	 + " VARCHAR "
											    	+ "," + COLUMN_ENTITY_FIELD1 + " VARCHAR "
											    	+ "," + COLUMN_ENTITY_FIELD2 + " VARCHAR "
											    	+ "," + COLUMN_PRODUCT_NAME + " VARCHAR "
											    	
											    	+ ", " + COLUMN_PROMO_SLOGAN + " VARCHAR"
											    	+ ", " + COLUMN_PROMO_TEXT + " VARCHAR "
											    	
													+ " );";
	
	/**
	 * Nothing is opened here; the database file and table are only created on the first
	 * getWritableDatabase call.
	 */
	public AdPromotionDL(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not yet exist, so the table is created once per
		// install.
		db.execSQL(CREATE_PROMOTION_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	@Override
	public synchronized void close() {
		super.close();
	}
	
	/**
	 * Returns the number of rows removed, which is 0 when no row has that id or when the delete
	 * throws.
	 */
	public int deletePromotionAd(int adID)
	{
		int deleteCount = 0;
		SQLiteDatabase db = null;
		String[] whereArgs = {String.valueOf(adID)};
		
		try
		{

	        db = this.getWritableDatabase();
	        
	        // The id is bound as an argument rather than concatenated: adID 7 becomes whereArgs
	        // {"7"} against "ID=?".
	        deleteCount = db.delete(PROMOTION_DATA_TABLE, COLUMN_ID +"=?", whereArgs);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			 // Runs after success and after a caught failure alike, so the connection opened above
			 // is always released.
			 if (null != db && db.isOpen()){
				 db.close();
			 }
		}
		return deleteCount;
	}
	
	/**
	 * Returns the new row id, or -1 when promotion is null or the insert fails, since the initial
	 * value is kept and SQLiteDatabase.insert also reports errors as -1.
	 */
	public long insertPromotionAd(Promotion promotion)
	{
		
		long insertID = -1; 
		SQLiteDatabase db = null;
	    ContentValues cValues = new ContentValues();
	    
	    try
	    {	    
	    	
		    if (null != promotion)
		    {
		    	cValues.put(COLUMN_ID, promotion.getId());
			    // Appending "" turns the value into text for the VARCHAR column; a null base URL
			    // is therefore stored as the text null, and a null ad package throws here and ends
			    // with -1.
			    cValues.put(COLUMN_PACKAGE_ID, promotion.getAdPackage().getId() +"");
			    cValues.put(COLUMN_BASE_URL, promotion.getBaseUrl()+"");
			    cValues.put(COLUMN_CLICK_URL, promotion.getClickUrl());
			    cValues.put(COLUMN_CREATION_DATE, promotion.getCreationDate());
			    cValues.put(COLUMN_TYPE, promotion.getPromoType());
			    cValues.put(COLUMN_ENTITY_NAME, promotion.getEntityName());
			   
			    // Kept as a string; BannerAddView later decodes this value as Base64 into a
			    // bitmap.
			    cValues.put(COLUMN_IMAGE_BYTES, promotion.getImageBytes());
			    cValues.put(COLUMN_IMAGE_URL, promotion.getImageUrl());
			    cValues.put(COLUMN_IMPRESSION_COUNT, promotion.getImpressionCount()+"");
			   
			    cValues.put(COLUMN_PRICE_TEXT, promotion.getPriceText());
			    cValues.put(COLUMN_PRODUCT_NAME, promotion.getProductName());
			   
			    cValues.put(COLUMN_PROMO_SLOGAN, promotion.getPromoSlogan());
			    cValues.put(COLUMN_PROMO_TEXT, promotion.getPromoText());
			    
			    cValues.put(COLUMN_PRODUCT_FIELD1, promotion.getProductField1());
			    cValues.put(COLUMN_PRODUCT_FIELD2, promotion.getProductField2());
			    cValues.put(COLUMN_ENTITY_FIELD1, promotion.getEntityField1());
			    cValues.put(COLUMN_ENTITY_FIELD2, promotion.getEntityField2());
			    
			    db = getWritableDatabase();
			    insertID = db.insert(PROMOTION_DATA_TABLE, null, cValues);
			   
		    }
	    }
	    catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (null != db && db.isOpen()){
				 db.close();
				db = null;
			}
		}
		return insertID;
	}
	
	
	/**
	 * Builds a Promotions collection keyed by promotion id. It returns null if opening the
	 * database fails, and an empty collection when the table has no rows.
	 */
	public Promotions getAllPromotions()
	{
		
		Promotions adPromotions = null;
		SQLiteDatabase db  = null;
		Cursor cursor = null;
		try
		{
			db  = this.getWritableDatabase();
			adPromotions = new Promotions();
			String queryString =  "select * from " + PROMOTION_DATA_TABLE;
			cursor = db.rawQuery(queryString,null);
			
			
			Promotion promotion;
			// moveToNext starts from before the first row, so each pass reads the next row; the
			// count check ends the loop at once for an empty table.
			while (null != cursor && cursor.getCount() > 0 && cursor.moveToNext() )
			{
				promotion = new Promotion();
				
				promotion.setId(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_ID))));
				
				AdPackage pack = new AdPackage();
				// Text columns are parsed back to integers; a stored value that is not a number,
				// such as the text null, throws NumberFormatException, which ends the loop and
				// returns only the rows read before it.
				pack.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE_ID))));
				promotion.setAdPackage(pack);
				promotion.setCreationDate(cursor.getString(cursor.getColumnIndex(COLUMN_CREATION_DATE)));
				promotion.setBaseUrl(cursor.getString(cursor.getColumnIndex(COLUMN_BASE_URL)));
				promotion.setClickUrl(cursor.getString(cursor.getColumnIndex(COLUMN_CLICK_URL)));
			    
				promotion.setPromoType(Integer.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE))));
				promotion.setEntityName(cursor.getString(cursor.getColumnIndex(COLUMN_ENTITY_NAME)));
				promotion.setImageBytes(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE_BYTES)));
				promotion.setImageUrl(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE_URL)));
				promotion.setImpressionCount(Integer.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_IMPRESSION_COUNT))));
				promotion.setPriceText(cursor.getString(cursor.getColumnIndex(COLUMN_PRICE_TEXT)));
				promotion.setProductName(cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_NAME)));
				promotion.setEntityField1(cursor.getString(cursor.getColumnIndex(COLUMN_ENTITY_FIELD1)));
				promotion.setPromoSlogan(cursor.getString(cursor.getColumnIndex(COLUMN_PROMO_SLOGAN)));
				promotion.setPromoText(cursor.getString(cursor.getColumnIndex(COLUMN_PROMO_TEXT)));
				promotion.setProductField1(cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_FIELD1)));
				promotion.setProductField2(cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_FIELD2)));
				promotion.setEntityField2(cursor.getString(cursor.getColumnIndex(COLUMN_ENTITY_FIELD2)));
				adPromotions.put(promotion.getId(), promotion);
				
			    
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally 
		{
			 // The cursor is closed before its database, and each is only closed if it was
			 // actually opened.
			 if (null != cursor && !cursor.isClosed()){
				 cursor.close();
				 cursor = null;
			 }
			if (null != db && db.isOpen()){
				 db.close();
				db = null;
			}
		}
		
		return adPromotions;
	}

}
