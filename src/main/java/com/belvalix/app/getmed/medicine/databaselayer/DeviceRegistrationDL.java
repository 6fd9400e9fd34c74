/*
 * Persists this device's push registration through DatabaseHelper. saveRegistrationId inserts a
 * new row, updateRegistrationId rewrites the row seeded with DUMMY_TABLE_ID "0", and
 * getDeviceRegistrationInfo reads the rows back. Each method closes the helper after its call, and
 * the next call reopens the database. The helper is built from RedContext.appContext when an
 * instance is created.
 */
package com.belvalix.app.getmed.medicine.databaselayer;

import android.content.ContentValues;

import com.belvalix.application.common.RedContext;
import com.belvalix.application.userGcmRegistration.DeviceRegistrationInfo;

import java.util.Calendar;

public class DeviceRegistrationDL {
	
	DatabaseHelper databaseHelper=new DatabaseHelper(RedContext.appContext);
	
	  /**
	   * Rows inserted here get no DUMMY_TABLE_ID, so updateRegistrationId never touches them;
	   * returns the new row id, or -1 if the insert fails.
	   */
	  public long saveRegistrationId(String registrationString,String gcmRegID,boolean isSaved	) throws Exception{
			long flag=0;
			
			String mydate = java.text.DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
	    	
	        ContentValues initialValues = new ContentValues();
		 	initialValues.put("REGISTRATION_ID", registrationString);
			initialValues.put("GCM_REGISTRATION_ID", gcmRegID);
			initialValues.put("DATE", mydate );
			initialValues.put("IS_SAVED_ON_SERVER", String.valueOf(isSaved));	
			

			flag = databaseHelper.insertRegisteredDevice(initialValues);
			databaseHelper.close();
			return flag;
	   	}
	  /**
	   * Returns the number of rows changed, which is 0 when no row with DUMMY_TABLE_ID "0" exists.
	   */
	  public long updateRegistrationId(String registrationString,String gcmRegID,boolean isSaved	) throws Exception{
			long flag=0;
			
			String mydate = java.text.DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
	    	
	        ContentValues initialValues = new ContentValues();
		 	initialValues.put("REGISTRATION_ID", registrationString);
			initialValues.put("GCM_REGISTRATION_ID", gcmRegID);
			initialValues.put("DATE", mydate );
			initialValues.put("IS_SAVED_ON_SERVER", String.valueOf(isSaved));
			String[] parr={"0"};
			
			flag = databaseHelper.updateGsmRegistrationId(initialValues, "DUMMY_TABLE_ID=?", parr);
			databaseHelper.close();
			return flag;
	   	}
	  
	  public void insertDummyRegistration(){
		  }
	  /**
	   * Returns null only if the helper throws, since the exception is swallowed; otherwise it
	   * always returns an object, which may be empty.
	   */
	  public DeviceRegistrationInfo getDeviceRegistrationInfo(){
		  	DeviceRegistrationInfo registeredDevice=null;
			try {
				
				registeredDevice=databaseHelper.SelectRegisteredDevice();
				databaseHelper.close();
			} catch (Exception e) {
			}
			
			return registeredDevice;
	}

}
