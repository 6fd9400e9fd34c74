/*
 * Builds and formats java.util.Date values with Calendar in the device's default time zone, mostly
 * as day bounds: starts at 00:00:00.000 and ends at 23:59:59.999. Formatting uses the static
 * pattern dateFormat, which every instance and static call shares.
 */
package com.belvalix.application.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtility {

	static String dateFormat="MMM-dd-yyyy";
	
	/**
	 * Overwrites the shared static pattern, so constructing one instance changes the format every
	 * later static call in the process uses.
	 */
	public DateUtility(String dateFormate) {
		dateFormat=dateFormate;
	}
	
	public DateUtility() {
		super();
	}
	public static String getDate_DD_MM_YYYY(Date date) {
		SimpleDateFormat df = new SimpleDateFormat(dateFormat);
		String reportDate = df.format(date);
		return reportDate;
	}

	/**
	 * month is zero-based as in Calendar, so 0 is January. Calendar.set leaves the current
	 * milliseconds in place, so they are cut off: 1700000000123 becomes 1700000000000.
	 */
	public static Date getFromDate(int year, int month, int date) {
		Calendar cal = Calendar.getInstance();
		cal.set(year,month,date,0,0,0);
		Date resultdate = cal.getTime();
		long millis = resultdate.getTime();		
		millis = (millis/1000) * 1000;
		resultdate.setTime(millis);
		return resultdate;
	}

	public static Date getToDate(int year, int month, int date) {
		Calendar cal = Calendar.getInstance();
		cal.set(year,month,date,23, 59,59);
		Date resultdate = cal.getTime();
		long millis = resultdate.getTime();
		// Adds 999 after truncation so the end bound is the last millisecond of the day,
		// 23:59:59.999.
		millis = ((millis/1000)*1000)+999;
		resultdate.setTime(millis);
		return resultdate;
	}	
	public static String getDateFromMilliseconds(String milliseconds) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		// Long.valueOf throws NumberFormatException when the string is not a whole number.
		Date resultdate = new Date(Long.valueOf(milliseconds));
		String date = sdf.format(resultdate);
		return date;		
	}	
	public static Date getStartDayDate(long milliseconds) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(Long.valueOf(milliseconds));
		Date date=	cal.getTime();
		// The deprecated Date getters report year minus 1900, hence the +1900; the day is taken in
		// the default time zone.
		cal.set(date.getYear()+1900, date.getMonth(), date.getDate(), 0,0,0);

		Date resultdate = cal.getTime();
		long millis = resultdate.getTime();
		millis = (millis/1000) * 1000;
		resultdate.setTime(millis);
		return resultdate;
	}

	public static Date getEndDayDate(long milliseconds) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(Long.valueOf(milliseconds));
		Date date=	cal.getTime();
		cal.set(date.getYear()+1900, date.getMonth(), date.getDate(),23, 59,59);
		Date resultdate = cal.getTime();
		long millis = resultdate.getTime();
		millis = ((millis/1000)*1000)+999;
		resultdate.setTime(millis);
		return resultdate;
	}
	/**
	 * A negative day moves back, e.g. -1 gives this time yesterday.
	 */
	public static Date  getDateNextPrevFromToday(int day){
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, day);
		Date newDate = c.getTime();

		return newDate;
	}

	public static Date  getDateNextPrevFromToday(Date date,int day){
		Calendar c = Calendar.getInstance(); 
		c.setTime(date); 
		c.add(Calendar.DATE, day);
		Date newDate = c.getTime();
		return newDate;
	}
	public static Date getTodayStartDate(){
		Calendar cal = Calendar.getInstance();
		Date date = getTodayDate();
		cal.set(date.getYear()+1900, date.getMonth(), date.getDate(), 0,0,0);
		Date resultdate = cal.getTime();
		long millis = resultdate.getTime();
		millis = (millis/1000)*1000;
		resultdate.setTime(millis);
		return resultdate;		
	}
	public static Date getTodayEndDate(){
		Calendar cal = Calendar.getInstance();
		Date date = getTodayDate();
		cal.set(date.getYear()+1900, date.getMonth(), date.getDate(), 23, 59,59);
		Date resultdate = cal.getTime();
		long millis = resultdate.getTime();
		millis = ((millis/1000)*1000)+999;
		resultdate.setTime(millis);
		return resultdate;				
	}
	
	public static Date getTodayDate(){		
		Calendar calendar = Calendar.getInstance();
		Date todayDate=calendar.getTime();
		return todayDate;		 		
	}		
}
