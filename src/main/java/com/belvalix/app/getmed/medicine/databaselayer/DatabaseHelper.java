/*
 * Wraps a local SQLite file, "localprescriptiondb.db", for reminder notifications, favourite
 * medicines and ingredients, a queue of pushed notifications, device registration and update
 * queries. onCreate builds those tables and seeds one registration row whose DUMMY_TABLE_ID is
 * "0", and later registration updates target that row. Thin insert, update and delete methods each
 * pass the caller's ContentValues and where clauses to one fixed table. Read methods turn cursor
 * rows into RedNotification, GcmNotification or DeviceRegistrationInfo objects. Favourite lists
 * are capped at 300 rows by handing the DATE of the first row past the cap to MedicineDL. Some
 * methods close the database when done, so the next get*Database call reopens it.
 */
package com.belvalix.app.getmed.medicine.databaselayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.belvalix.app.getmed.common.enums.GCMNOTIFICATIONSTATUS;
import com.belvalix.app.getmed.medicine.businessentity.GcmNotification;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.Notifications;
import com.belvalix.app.getmed.medicine.businessentity.RedNotification;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.userGcmRegistration.DeviceRegistrationInfo;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseHelper extends SQLiteOpenHelper{
	public DatabaseHelper(Context context) {
        // The version comes from DbUpdateInformation.DATABASE_VERSION; SQLiteOpenHelper runs
        // onCreate the first time the file is opened and onUpgrade only when this number rises
        // above the stored one.
        super(context, "localprescriptiondb.db", null, DbUpdateInformation.DATABASE_VERSION);
      
       
    }
	@Override
    public void onCreate(SQLiteDatabase db) {
		// Every column is VARCHAR and no table has a key or unique constraint, so the schema
		// accepts duplicate rows; the is*Exist checks are what callers can use to avoid them.
		db.execSQL("CREATE TABLE NOTIFICATION (NOTIFICATION_ID VARCHAR, PRES_ID VARCHAR, MEDICINE_ID VARCHAR, MEDICINE_NAME VARCHAR, DATE VARCHAR );");
		db.execSQL("CREATE TABLE FAVRATIESMEDICINE (MEDICINE_ID VARCHAR ,DATE VARCHAR );");
		db.execSQL("CREATE TABLE DEVICEREGISTRATION (DUMMY_TABLE_ID VARCHAR, REGISTRATION_ID VARCHAR, GCM_REGISTRATION_ID VARCHAR, IS_SAVED_ON_SERVER VARCHAR, DATE VARCHAR );");
		db.execSQL("CREATE TABLE GCM_NOTIFICATION (NOTIFICATION_ID VARCHAR, MESSAGE VARCHAR, ENTITY_TYPE VARCHAR, ACTION_TYPE VARCHAR, IDS VARCHAR, STATUS VARCHAR, NOTIFICATION_MODE VARCHAR, DATE VARCHAR );");
		db.execSQL(DbUpdateInformation.CREATE_DB_UPDATE_TABLE);
		db.execSQL("CREATE TABLE FAVRATIESINGREDIENT (INGREDIENT_ID VARCHAR ,DATE VARCHAR );");
		// Takes the db being created rather than calling getWritableDatabase, which would recurse
		// while the helper is still opening the database.
		dummyRegistrationRow(db);
	}
	
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
 @Override
public synchronized void close() {
	super.close();
}
    /**
     * Returns the number of rows deleted from the "medicine" table; a null where removes every
     * row, as SQLiteDatabase.delete treats it.
     */
    public int deleteUser(Uri uri, String where, String[] whereArgs) {
       SQLiteDatabase db = this.getWritableDatabase();
       int count = db.delete(
        		"medicine", 
        		where,
        		whereArgs);
       return count;
    }
    /**
     * Like the other delete and update methods, this leaves the database open afterwards, unlike
     * the favourite inserts and lookups, which close it.
     */
    public int deleteNotification(String where, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete(
        		"NOTIFICATION", 
        		where,
        		whereArgs);
        return count;
     }
    public int deleteGcmNotification(String where, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete(
        		"GCM_NOTIFICATION", 
        		where,
        		whereArgs);
        return count;
     }
    public int deleteFavratiesMedicine(String where, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete(
        		"FAVRATIESMEDICINE", 
        		where,
        		whereArgs);
        return count;
     }
    public int deleteFavratiesIngredient(String where, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete(
        		"FAVRATIESINGREDIENT", 
        		where,
        		whereArgs);
        return count;
     }
    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insertUser(ContentValues initialValues) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.insert(
        		"medicine", 
        		null,
        		initialValues);
     }
    public long insertDBUpdateQuery(ContentValues initialValues) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.insert(
        		DbUpdateInformation.DB_UPDATE_QUERY_TABLE, 
        		null,
        		initialValues);
     }
    public long insertGcmNotification(ContentValues initialValues) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.insert(
        		"GCM_NOTIFICATION", 
        		null,
        		initialValues);
     }
    /**
     * Builds the placeholder registration so that a row with DUMMY_TABLE_ID "0" exists from the
     * first open; DeviceRegistrationDL.updateRegistrationId later rewrites exactly that row.
     */
    public void dummyRegistrationRow(SQLiteDatabase db) {
    	String mydate = java.text.DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
    	// Joins "Dummy_", the device id and the current millisecond, e.g. device "abc" at 1000 ms
    	// gives "Dummy_abc_1000", so the value differs between installs.
    	String dummyGcmId = "Dummy_"+RedContext.getDeviceID()+"_"+System.currentTimeMillis();
        ContentValues initialValues = new ContentValues();
		initialValues.put("DUMMY_TABLE_ID", "0");
	 	initialValues.put("REGISTRATION_ID", "");
		initialValues.put("GCM_REGISTRATION_ID", dummyGcmId);
		initialValues.put("DATE", mydate);
		// Stored as the text "false"; SelectRegisteredDevice turns it back into a boolean with
		// Boolean.valueOf.
		initialValues.put("IS_SAVED_ON_SERVER", String.valueOf(false));
		
        db.insert(
        		"DEVICEREGISTRATION", 
        		null,
        		initialValues);
     }
    public long insertRegisteredDevice(ContentValues initialValues) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.insert(
        		"DEVICEREGISTRATION", 
        		null,
        		initialValues);
     }
    public long insertNotification(ContentValues initialValues) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.insert(
        		"NOTIFICATION", 
        		null,
        		initialValues);
     }
    /**
     * Unlike the other inserts, closes the database after writing; the next call through this
     * helper reopens it.
     */
    public long insertFavratiesMedicine(ContentValues initialValues) {
        SQLiteDatabase db = this.getWritableDatabase();
        long id= db.insert(
        		"FAVRATIESMEDICINE", 
        		null,
        		initialValues);
        db.close();
        return id;
     }
    public long insertFavratiesIngredient(ContentValues initialValues) {
        SQLiteDatabase db = this.getWritableDatabase();
        long id= db.insert(
        		"FAVRATIESINGREDIENT", 
        		null,
        		initialValues);
        db.close();
        return id;
     }
    /**
     * Matches on String.valueOf(medicine.getId()) and reports true when at least one row has that
     * id; the database is closed only when a cursor came back still open.
     */
    public boolean isMedicineExist(Medicine medicine){
		
		boolean isMedicineExist=false;
	SQLiteDatabase database = this.getReadableDatabase();
	Cursor cursor = database.rawQuery("SELECT * FROM FAVRATIESMEDICINE WHERE MEDICINE_ID =?", new String[]{String.valueOf(medicine.getId())});
	if (cursor != null && cursor.getCount()>0) {
		isMedicineExist=true;	
	}
	if (cursor!=null && !cursor.isClosed()) {
	cursor.close();
	database.close();
	}
		return isMedicineExist;
	}
    /**
     * The same check for ingredients; String.valueOf turns a null id into the text "null" instead
     * of failing.
     */
    public boolean isIngredientExist(String ingredientID){
		
		boolean isIngredientExist=false;
	SQLiteDatabase database = this.getReadableDatabase();
	Cursor cursor = database.rawQuery("SELECT * FROM FAVRATIESINGREDIENT WHERE INGREDIENT_ID =?", new String[]{String.valueOf(ingredientID)});
	if (cursor != null && cursor.getCount()>0) {
		isIngredientExist=true;	
	}
	if (cursor!=null && !cursor.isClosed()) {
	cursor.close();
	database.close();
	}
		return isIngredientExist;
	}

   /**
    * Builds a comma-separated list of quoted medicine ids from the newest 300 rows by DATE. Each
    * id is prepended, so the newest ends up last: rows A then B give "'B','A',", with the trailing
    * comma kept. An empty table gives "".
    */
   public String loadFavratiesMedicine(){
	String ids = "";
	SQLiteDatabase database = this.getReadableDatabase();
	Cursor cursor = database.rawQuery("SELECT * FROM FAVRATIESMEDICINE ORDER BY DATE desc",null);
	
	while(cursor != null && cursor.getCount()>0 && cursor.moveToNext()) {
		// Only the newest 300 favourites are kept; older ones are removed
		if (cursor.getPosition()>=300) {
			String date = cursor.getString(cursor.getColumnIndex("DATE"));
  			MedicineDL medicineDL=new MedicineDL();
  			medicineDL.deleteFavratiesMedicine(date);
  			break;
		}
		 ids="'"+cursor.getString(cursor.getColumnIndex("MEDICINE_ID"))+"',"+ids;
	}
	if (cursor!=null && !cursor.isClosed()) {
	cursor.close();
	database.close();
	}
	return ids;
   }
   
   /**
    * Ingredient ids are appended unquoted in newest-first order, e.g. X then Y give "X,Y," before
    * the trailing comma is cut to "X,Y".
    */
   public String loadFavratiesIngredient(){
	String ids = "";
	SQLiteDatabase database = this.getReadableDatabase();
	Cursor cursor = database.rawQuery("SELECT * FROM FAVRATIESINGREDIENT ORDER BY DATE desc",null);
	
	while(cursor != null && cursor.getCount()>0 && cursor.moveToNext()) {
		if (cursor.getPosition()>=300) {
			String date = cursor.getString(cursor.getColumnIndex("DATE"));
  			MedicineDL medicineDL=new MedicineDL();
  			medicineDL.deleteFavratiesIngredient(date);
  			break;
		}
		 ids=ids+cursor.getString(cursor.getColumnIndex("INGREDIENT_ID"))+",";
	}
	if (cursor!=null && !cursor.isClosed()) {
	cursor.close();
	database.close();
	}
	// On an empty table ids stays empty and the cut is skipped, which avoids calling substring(0,
	// -1).
	if (ids!=null && !ids.equalsIgnoreCase("")) {
		ids=ids.substring(0,ids.length()-1);
	}
	return ids;
   }
   
   /**
    * moveToPosition(300) succeeds only when there are at least 301 rows; then the DATE of that
    * row, counted newest first, is handed to MedicineDL.
    */
   public void cleanOldFavratiesMedicine(){
   	SQLiteDatabase database = this.getReadableDatabase();
   	Cursor cursor = database.rawQuery("SELECT * FROM FAVRATIESMEDICINE ORDER BY DATE desc",null);
       if (cursor != null && cursor.getCount()>0) {
       	if (cursor.moveToPosition(300)) {
       		String date = cursor.getString(cursor.getColumnIndex("DATE"));
       		MedicineDL medicineDL=new MedicineDL();
       		medicineDL.deleteFavratiesMedicine(date);
		}
		}
       if (cursor!=null && !cursor.isClosed()) {
		cursor.close();
		database.close();
		}
   }
   
   /**
    * Counts every favourite medicine; the ORDER BY has no effect on the count.
    */
   public int getCountFavratiesMedicine(){
	SQLiteDatabase database = this.getReadableDatabase();
	Cursor cursor = database.rawQuery("SELECT * FROM FAVRATIESMEDICINE ORDER BY DATE desc",null);
	int count=cursor.getCount();
	if (cursor!=null && !cursor.isClosed()) {
	cursor.close();
	database.close();
	}
	return count;
   }
   
   /**
    * Reads NOTIFICATION rows through NotificationInformation.projectionMap, ordered by
    * NOTIFICATION_ID, and keys each RedNotification by its id, so a repeated id keeps the later
    * row. Only the cursor is closed here; the database stays open.
    */
   public Notifications selectNotifications(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
   	SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
       qb.setTables("NOTIFICATION");                                                                                                                                           
       qb.setProjectionMap(NotificationInformation.projectionMap);

       String orderBy ="NOTIFICATION_ID ASC";
       SQLiteDatabase database=this.getReadableDatabase();
       Cursor cursor = qb.query(database, projection , selection, selectionArgs, null, null, orderBy);
       Notifications notifications=new Notifications();
       
       while(cursor != null && cursor.getCount()>0 && cursor.moveToNext()) {
       	RedNotification notification=new RedNotification();
       	notification.setNotificationId(cursor.getString(cursor.getColumnIndex("NOTIFICATION_ID")));
       	notification.setPrescriptionId(cursor.getString(cursor.getColumnIndex("PRES_ID")));
       	notification.setMedicineId(cursor.getString(cursor.getColumnIndex("MEDICINE_ID")));
       	notification.setMedicineName(cursor.getString(cursor.getColumnIndex("MEDICINE_NAME")));
       	notification.setDate(cursor.getString(cursor.getColumnIndex("DATE")));
       	notifications.put(notification.getNotificationId(), notification);
       }
       
       if (cursor!=null && !cursor.isClosed()) {
		cursor.close();
		}
		return notifications;

       
   }
   
   /**
    * Returns up to 30 pending push notifications, the earliest by DATE. When getdata is "ALL" in
    * any letter case they can be of any entity type; otherwise only rows of that ENTITY_TYPE are
    * read.
    */
   public TreeMap<String, GcmNotification>  loadGcmNotifications(String getdata){
   	TreeMap<String, GcmNotification> gcmNotifications=null;
   	Cursor cursor=null;
   	SQLiteDatabase database = null;
       try {
       	 	String[] ColumnName=new String[]{"NOTIFICATION_ID","IDS","MESSAGE","ENTITY_TYPE","ACTION_TYPE","DATE"};
   		    
   		   Map<String, String> projectionMap = new HashMap<String, String>();
   		    for (String name : ColumnName) {
   		        projectionMap.put(name, name);
   		    }
   		   SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
   	       qb.setTables("GCM_NOTIFICATION");                                                                                                                                           
   	       qb.setProjectionMap(projectionMap);
   	       
   		   
           database = this.getReadableDatabase();
           // A null getdata throws here, is caught below, and the method returns null because the
           // map has not been created yet.
           if (getdata.equalsIgnoreCase("ALL")) {
           	// STATUS is compared with the text form of GCMNOTIFICATIONSTATUS.PENDING, so rows must
           	// be stored with that same text to be found.
           	String[] aray={String.valueOf(GCMNOTIFICATIONSTATUS.PENDING)};
   	    	cursor = database.rawQuery("SELECT * FROM GCM_NOTIFICATION where STATUS=? ORDER BY DATE ASC",aray);
   	    }else {
   	    String[] aray={String.valueOf(GCMNOTIFICATIONSTATUS.PENDING),getdata};	
   		cursor = database.rawQuery("SELECT * FROM GCM_NOTIFICATION where STATUS=? and ENTITY_TYPE=? ORDER BY DATE ASC",aray);
   	    }
   		
   		// Reverse order sorts the result by notification id string, descending: "1", "9", "10"
   		// iterate as "9", "10", "1". A duplicate id keeps the last row read.
   		gcmNotifications=new TreeMap<String, GcmNotification>(Collections.reverseOrder());
   		// moveToNext runs before the position test, so reading stops on reaching position 30,
   		// after 30 rows (positions 0 to 29).
   		while(cursor != null && cursor.getCount()>0 && cursor.moveToNext() && cursor.getPosition()<30){
   			GcmNotification gcmNotification=new GcmNotification();
   			gcmNotification.setGcmnotificationId(cursor.getString(cursor.getColumnIndex("NOTIFICATION_ID")));
   			gcmNotification.setDate(cursor.getString(cursor.getColumnIndex("DATE")));
   			gcmNotification.setMessage(cursor.getString(cursor.getColumnIndex("MESSAGE")));
   			// A non-numeric IDS throws NumberFormatException; the catch below then returns the map
   			// with only the rows read before it.
   			gcmNotification.setEntityId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("IDS"))));
   			gcmNotification.setIntentType(cursor.getString(cursor.getColumnIndex("ENTITY_TYPE")));
   			gcmNotification.setActionType(cursor.getString(cursor.getColumnIndex("ACTION_TYPE")));
   			gcmNotifications.put(gcmNotification.getGcmnotificationId(),gcmNotification);
   		}
   		
   	} catch (Exception e) {
   		e.printStackTrace();
   	}finally{
   		if (cursor!=null && !cursor.isClosed()) {
   			cursor.close();
   		}
   		if (database!=null && !database.isOpen()) {
   			database.close();
   		}
   	}
   	return gcmNotifications;
   }
   
   /**
    * Counts pending push notifications and returns 0 if the query throws. The count is taken
    * before the finally block closes the cursor, so closing does not change the returned value.
    */
   public int getCountGcmNotifications(){
	   
   	Cursor cursor=null;
   	SQLiteDatabase database = null;
       try {
       	 	String[] ColumnName=new String[]{"NOTIFICATION_ID","IDS","MESSAGE","ENTITY_TYPE","DATE"};
   		    
   		   Map<String, String> projectionMap = new HashMap<String, String>();
   		    for (String name : ColumnName) {
   		        projectionMap.put(name, name);
   		    }
   		   SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
   	       qb.setTables("GCM_NOTIFICATION");                                                                                                                                           
   	       qb.setProjectionMap(projectionMap);
           database = this.getReadableDatabase();
           	String[] aray={String.valueOf(GCMNOTIFICATIONSTATUS.PENDING)};
   	    	cursor = database.rawQuery("SELECT * FROM GCM_NOTIFICATION where STATUS=? ORDER BY DATE ASC",aray);
	    	return cursor.getCount();
   	} catch (Exception e) {
   		e.printStackTrace();
   	}finally{
   		if (cursor!=null && !cursor.isClosed()) {
   			cursor.close();
   		}
   		if (database!=null && !database.isOpen()) {
   			database.close();
   		}
   	}
   	return 0;
   }
   
   /**
    * True only when a row with this NOTIFICATION_ID is still pending; any exception yields false.
    */
   public boolean isNotificationExist(String notificationId){
	   
   	Cursor cursor=null;
   	boolean isNotificationExist=false;
   	SQLiteDatabase database = null;
       try {
       	 	String[] ColumnName=new String[]{"NOTIFICATION_ID","IDS","MESSAGE","ENTITY_TYPE","DATE"};
   		    
   		   Map<String, String> projectionMap = new HashMap<String, String>();
   		    for (String name : ColumnName) {
   		        projectionMap.put(name, name);
   		    }
   		   SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
   	       qb.setTables("GCM_NOTIFICATION");                                                                                                                                           
   	       qb.setProjectionMap(projectionMap);
           database = this.getReadableDatabase();
           	String[] aray={String.valueOf(GCMNOTIFICATIONSTATUS.PENDING),notificationId};
   	    	cursor = database.rawQuery("SELECT * FROM GCM_NOTIFICATION where STATUS=? and NOTIFICATION_ID=? ORDER BY DATE ASC",aray);
   	    	if (cursor.getCount()>0) {
   	    		isNotificationExist=true;
			}
   	} catch (Exception e) {
   		e.printStackTrace();
   	}finally{
   		if (cursor!=null && !cursor.isClosed()) {
   			cursor.close();
   		}
   		if (database!=null && !database.isOpen()) {
   			database.close();
   		}
   	}
   	return isNotificationExist;
   }
   
   
   /**
    * Reads every DEVICEREGISTRATION row into one object, so each row overwrites the previous one
    * and the last row read wins. With no rows, or on an exception before the first, an empty
    * DeviceRegistrationInfo is returned instead of null.
    */
   public DeviceRegistrationInfo SelectRegisteredDevice() {
   	DeviceRegistrationInfo deviceRegistrationInfo=new DeviceRegistrationInfo();
   	SQLiteDatabase database=null;
   	Cursor cursor=null;
   	try {
   	String[] ColumnName=new String[]{"REGISTRATION_ID","GCM_REGISTRATION_ID","DATE","IS_SAVED_ON_SERVER"};
       
    Map<String, String> projectionMap = new HashMap<String, String>();
    for (String name : ColumnName) {
        projectionMap.put(name, name);
    }
    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
    qb.setTables("DEVICEREGISTRATION");                                                                                                                                           
    qb.setProjectionMap(projectionMap);
    database=this.getReadableDatabase();
     cursor = database.rawQuery("SELECT * FROM DEVICEREGISTRATION",null);
    while(cursor != null && cursor.getCount()>0 && cursor.moveToNext()) {
    	deviceRegistrationInfo.setId(cursor.getString(cursor.getColumnIndex("DUMMY_TABLE_ID")));
    	deviceRegistrationInfo.setRegistrationId(cursor.getString(cursor.getColumnIndex("REGISTRATION_ID")));
    	deviceRegistrationInfo.setGcmRegistrationId(cursor.getString(cursor.getColumnIndex("GCM_REGISTRATION_ID")));
    	deviceRegistrationInfo.setDate(cursor.getString(cursor.getColumnIndex("DATE")));
    	// Boolean.valueOf gives true only for "true" ignoring case; null or any other text gives
    	// false.
    	deviceRegistrationInfo.setSaved(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("IS_SAVED_ON_SERVER"))));
		
		}
    
    
   	} catch (Exception e) {
   		e.printStackTrace();
   	}finally{
   		if (cursor!=null && !cursor.isClosed()) {
   			cursor.close();
   		}
   		if (database!=null && !database.isOpen()) {
   			database.close();
   		}
   	}
    return deviceRegistrationInfo;
   }
    /**
     * Returns the number of rows changed in the "medicine" table.
     */
    public int updateUser(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.update(
        		"medicine", 
        		values, 
        		where, 
        		whereArgs);
        return count;
    }
    public int updateNotification(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.update(
        		"NOTIFICATION", 
        		values, 
        		where, 
        		whereArgs);
        return count;
    }
    public int updateFavratiesMedicine(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.update(
        		"FAVRATIESMEDICINE", 
        		values, 
        		where, 
        		whereArgs);
        return count;
    }
    public int updateFavratiesIngredient(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.update(
        		"FAVRATIESINGREDIENT", 
        		values, 
        		where, 
        		whereArgs);
        return count;
    }
    public int updateGsmNotification(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.update(
        		"GCM_NOTIFICATION", 
        		values, 
        		where, 
        		whereArgs);
        return count;
    }
    /**
     * DeviceRegistrationDL calls this with "DUMMY_TABLE_ID=?" and "0" to rewrite the seeded row.
     */
    public int updateGsmRegistrationId(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.update(
        		"DEVICEREGISTRATION", 
        		values, 
        		where, 
        		whereArgs);
        return count;
    }

}
