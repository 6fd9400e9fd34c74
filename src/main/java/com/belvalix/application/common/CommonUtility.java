/*
 * Gathers static helpers: a network check and a Google account lookup through the Android context
 * in RedContext.appContext, a comma-list matcher, a file dump, small parsers that read the text
 * between the first '>' and the last '<' of a response, and a current date-time string. The
 * methods share no state; the context-based ones need RedContext.appContext set before they run.
 */
package com.belvalix.application.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;

public class CommonUtility {

	/**
	 * Returns true when the mobile or Wi-Fi network is CONNECTED or still CONNECTING; a null
	 * NetworkInfo, where the device reports no such network, counts as offline, and every other
	 * state ends in false.
	 */
	public static final boolean isInternetOn() throws Exception {

		// get Connectivity Manager object to check connection
		ConnectivityManager connec =(ConnectivityManager) RedContext.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections
		NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobileInfo != null && (mobileInfo.getState() == NetworkInfo.State.CONNECTED ||
				mobileInfo.getState() == NetworkInfo.State.CONNECTING)) ||
				(wifiInfo != null && (wifiInfo.getState() == NetworkInfo.State.CONNECTING ||
				wifiInfo.getState() == NetworkInfo.State.CONNECTED))) {

			return true;

		} else if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.DISCONNECTED) ||
				(wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.DISCONNECTED)) {


			//Not connected.
			return false;
		}
		return false;
	}
	
	public static String getSystemEmail() {
		AccountManager accountManager = AccountManager.get(RedContext.appContext);		
        Account account = getAccount(accountManager);
        if(null ==account){return null;}
		else
		return account.name;
	}
	/**
	 * Picks the first account of type com.google, or null when the device has none, which is why
	 * getSystemEmail can return null.
	 */
	private static Account getAccount(AccountManager accountManager) {
		    Account[] accounts = accountManager.getAccountsByType("com.google");
		    Account account;
		    	if (accounts.length > 0) {
		    		account = accounts[0];
		    	} else {
		    		account = null;
		    	}
		    	return account;
      }
	
	/**
	 * Splits both arguments on commas and returns true at the first search term that equals, or is
	 * a prefix of, any data entry, ignoring case; for example "par,ibu" against
	 * "Paracetamol,Aspirin" matches at par. An empty search string splits into one empty term,
	 * which prefixes every entry and so always matches.
	 */
	public static boolean Match(String strSearchTermsFinal, String strDataToSearch)
	{
		 // Match to see pattern value match contain in the data to search value
		  boolean Matched = false;
		  String[] search_terms = strSearchTermsFinal.split(","); 
		  String[] data_to_search = strDataToSearch.split(",");
		
		 for(int i=0; i<search_terms.length; i++)
		   {
			    for(int j=0; j<data_to_search.length; j++)
			    {
			        if (search_terms[i].toLowerCase().equalsIgnoreCase(data_to_search[j].toLowerCase())||data_to_search[j].toLowerCase().startsWith(search_terms[i].toLowerCase()))
			        {
			            //Found a Match
			            Matched = true;
			            return Matched;
			        }
			    }
			    
		    }
			return Matched;
	}
	 /**
	  * Writes the string's bytes, in the platform default charset, to filename.txt under the
	  * relative path mnt/sdcard/, replacing earlier contents; I/O exceptions are caught and the
	  * call returns with nothing reported.
	  */
	 public static void WriteFile(String reqxml) {
		String filename = "filename.txt";
		File file = new File("mnt/sdcard/", filename);
		byte[] data = new String(reqxml).getBytes();
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}
	 
	 /**
	  * Returns the text between the first '>' and the last '<', e.g. "<string>abc</string>" gives
	  * abc; with no '<' the end index is -1 and substring throws.
	  */
	 public static String getNewMedicineQuery(String getQuery) {
		String getquery = getQuery.substring(getQuery.indexOf(">")+1,getQuery.lastIndexOf("<"));
		return getquery;
	}
	 
	 
	 
	 public static boolean getResponse(String getQuery) {
		
		String getquery = getQuery.substring(getQuery.indexOf(">")+1,getQuery.lastIndexOf("<"));
		
		boolean isTrue =false;
		if(getquery.equalsIgnoreCase("true")){
			isTrue = true;
		}
		else
			isTrue = false;
		
		return isTrue;
		
		
		
	}
	 /**
	  * Unlike getResponse, only the text false in any case yields false; empty or any other text
	  * yields true.
	  */
	 public static  boolean getNotificationResponse(String getQuery){
		
		 String getquery = getQuery.substring(getQuery.indexOf(">")+1,getQuery.lastIndexOf("<"));
		
			boolean isTrue =false;
			if(getquery.equalsIgnoreCase("false")){
				isTrue = false;
			}
			else
				isTrue = true;
			
			return isTrue;
	}
	
	 public static boolean isPharmacyDeleted(String responceString){
		 boolean isDeleted = false;
		// The check is case-sensitive, so PharmacyDeleted would not count.
		if(responceString.contains("pharmacydeleted")){
		 isDeleted = true;
		}
		else
			isDeleted = false;

		return isDeleted;
	}
	 
	 public static String getCurrentDate(){
		String mydate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
		return mydate;
	}
	 
	 
}
