/*
 * Builds time-based string keys: getKey joins the device ID and the current milliseconds with '_',
 * getNotificationKey returns the milliseconds alone.
 */
package com.belvalix.application.common;

import java.util.Calendar;

public class KeyGenerator 
{
	public static String getKey()
	{
		try 
		{
			// Pausing at least a millisecond normally gives back-to-back calls on one thread
			// different clock values; an interrupt skips the pause.
			Thread.sleep(1, 1);
		} catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		Calendar lCDateTime = Calendar.getInstance();
		long millisec = lCDateTime.getTimeInMillis();
		String key = RedContext.getDeviceID()+"_"+millisec;
		return key;
	}
	
	public static String getNotificationKey()
	{
		try 
		{
			Thread.sleep(1, 1);
		} catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		Calendar lCDateTime = Calendar.getInstance();
		long millisec = lCDateTime.getTimeInMillis();
		String key = String.valueOf(millisec);
		return key;
	}
}
