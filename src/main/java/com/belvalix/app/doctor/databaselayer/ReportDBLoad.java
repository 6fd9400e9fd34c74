/*
 * Builds appointment status reports by counting APPOINTMENT rows per status over a series of time
 * windows. getReport turns a report type and a period offset into daily, weekly, monthly or yearly
 * windows using the Calendar helpers below. It calls clientCountByDateTime once per window and
 * stores the four counts in a Report keyed by window index. Along the way it writes the formatted
 * first and last dates of the period into the static CommonService.startDate and endDate. It opens
 * the same doctorModule database as DoctorsDB.
 */
package com.belvalix.app.doctor.databaselayer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvalix.app.doctor.businessentity.CommonService;
import com.belvalix.app.doctor.businessentity.Report;
import com.belvalix.app.doctor.businessentity.ReportData;
import com.belvalix.app.getmed.common.enums.APPOINTMENTSTATUS;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReportDBLoad extends SQLiteOpenHelper {

	SQLiteDatabase db;
	Context context;
	Report report;
	ClientAppointmentsDB clientAppointmentsDB;
	SQLQuery sqlQuery = new SQLQuery();

	public ReportDBLoad(Context context, String reportType) {
		// Opens the shared doctorModule file at version 1.
		super(context, "doctorModule", null, 1);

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
		// Unlike DoctorsDB, drops APPOINTMENT before re-running every create statement.
		db.execSQL("DROP TABLE IF EXISTS APPOINTMENT");
		onCreate(db);

	}

	/**
	 * reportType is matched ignoring case against Daily, Weekly, Monthly and Yearly; any other
	 * value returns an empty Report. PrevNext shifts the period by days, weeks, months or years
	 * respectively, with negative values going back. Keys run from 0 for the earliest window up to
	 * the count minus one for the latest.
	 */
	public Report getReport(String reportType, String usrDate, int PrevNext) {
		Report report = new Report();

		/* Daily Report */
		if (reportType.equalsIgnoreCase("Daily")) {

			String date = getFormatedDate(getDate(PrevNext));
			CommonService.startDate = date;
			for (int i = 0; i < 6; i++) {
				ReportData reportData = new ReportData();

				// Six four-hour slots of the chosen day: slot i runs from hour 4i at 00:00 to hour
				// 4i+3 at 59:59. So slot 0 is 00:00:00-03:59:59 and slot 5 is 20:00:00-23:59:59.
				long startTime = getDateTime(PrevNext, 0 + i * 4, 0, 0);
				long endTime = getDateTime(PrevNext, 0 + (i + 1) * 4 - 1, 59,
						59);

				int[] count = clientCountByDateTime(startTime, endTime);
				reportData.setPending(count[0]);
				reportData.setConfirmed(count[1]);
				reportData.setCanceled(count[2]);
				reportData.setVisited(count[3]);
				report.put(String.valueOf(i), reportData);

			}
			CommonService.endDate = getFormatedDate(getDate(PrevNext));

		}

		/* Weekly Report */
		if (reportType.equalsIgnoreCase("Weekly")) {
			/* Diff days from first date to Last Date */
			int dtChange = 0;
			long startDate = 0;
			long endDate = 0;
			// The latest day of the window is PrevNext*7 days from today. With PrevNext -1 that is
			// seven days ago, and the loop then walks back to thirteen days ago.
			CommonService.endDate = getFormatedDate(getDate(PrevNext * 7
					- dtChange));
			// i counts 6 down to 0 while dtChange counts 0 up to 6, so key 6 is the latest day and
			// key 0 the day six days before it.
			for (int i = 7; --i >= 0;) {
				ReportData reportData = new ReportData();
				startDate = getStartDate(getDate(PrevNext * 7 - dtChange));
				endDate = getEndDate(getDate(PrevNext * 7 - dtChange));
				int[] count = clientCountByDateTime(startDate, endDate);
				reportData.setPending(count[0]);
				reportData.setConfirmed(count[1]);
				reportData.setCanceled(count[2]);
				reportData.setVisited(count[3]);
				report.put(String.valueOf(i), reportData);
				dtChange++;
			}

			// endDate now holds the end of the last day handled, which is the earliest one, so it
			// supplies the start date.
			CommonService.startDate = getDateFromMilliseconds(endDate);

		}

		/* Monthly Report */
		if (reportType.equalsIgnoreCase("Monthly")) {
			int dtChange = 0;
			long startDate = 0;
			long endDate = 0;
			// Day count of the month PrevNext months from now, e.g. 28 for a non-leap February.
			int maxDay = getMaxDayOfMonth(PrevNext);

			// For a 30-day month, i runs 29 to 0 and the day is the last day minus dtChange, so
			// key 29 is the 30th and key 0 the 1st.
			for (int i = maxDay; --i >= 0;) {
				ReportData reportData = new ReportData();
				startDate = getStartDate(getDatefronLastOfMonth(PrevNext,
						-dtChange));
				endDate = getEndDate(getDatefronLastOfMonth(PrevNext, -dtChange));

				// Only the first pass, which handles the month's last day, sets endDate.
				if (i == maxDay - 1)
					CommonService.endDate = getDateFromMilliseconds(endDate);

				int[] count = clientCountByDateTime(startDate, endDate);
				reportData.setPending(count[0]);
				reportData.setConfirmed(count[1]);
				reportData.setCanceled(count[2]);
				reportData.setVisited(count[3]);
				report.put(String.valueOf(i), reportData);
				dtChange++;

			}
			// After the loop endDate is the end of the 1st, which gives the period's start date.
			CommonService.startDate = getDateFromMilliseconds(endDate);
		}

		/* Yearly Report */

		if (reportType.equalsIgnoreCase("Yearly")) {
			int monthChange = 0;
			long startDate = 0;
			long endDate = 0;
			/* Current Year */
			if (PrevNext == 0) {

				// Offsets count months from December of the current year. With PrevNext 0 the
				// formula PrevNext*12 - monthChange gives the same value as -monthChange, so both
				// branches pick the same months.
				CommonService.endDate = getFormatedDate(getLastDateOfMonthInYear(
						-monthChange));

			} else {
				CommonService.endDate = getFormatedDate(getLastDateOfMonthInYear(
						PrevNext * 12 - monthChange));
			}

			// monthChange 0 to 11 walks back from December to January, so key 11 is December and
			// key 0 January. PrevNext -1 shifts by -12 months into the previous year.
			for (int i = 12; --i >= 0;) {
				ReportData reportData = new ReportData();

				/* Current Year */
				if (PrevNext == 0) {

					startDate = getStartDate(getFirstDateOfMonthInYear(
							-monthChange));
					endDate = getEndDate(getLastDateOfMonthInYear(-monthChange));

				}
				// Previous or next year
				else {

					startDate = getStartDate(getFirstDateOfMonthInYear(PrevNext
							* 12 - monthChange));
					endDate = getEndDate(getLastDateOfMonthInYear(PrevNext * 12
							- monthChange));

				}

				int[] count = clientCountByDateTime(startDate, endDate);
				reportData.setPending(count[0]);
				reportData.setConfirmed(count[1]);
				reportData.setCanceled(count[2]);
				reportData.setVisited(count[3]);
				report.put(String.valueOf(i), reportData);
				monthChange++;
			}
			// The startDate of the last pass is the 1st of January of that year.
			CommonService.startDate = getDateFromMilliseconds(startDate);

		}

		return report;
	}

	/**
	 * Runs four COUNT queries on one connection and returns them in the order pending, confirmed,
	 * canceled, visited. BETWEEN includes both ends, so a row at exactly startDateTime or
	 * endDateTime counts. DATETIME is compared against the millisecond values built by the helpers
	 * below, and each status enum's string form is quoted into the SQL text.
	 */
	public int[] clientCountByDateTime(long startDateTime, long endDateTime) {

		int[] icount = new int[4];
		SQLiteDatabase db = this.getWritableDatabase();

		String countQuery = "SELECT count(*) FROM APPOINTMENT"
				+ " where STATUS='" + APPOINTMENTSTATUS.PENDING + "' and "
				+ "DATETIME between "
				+ startDateTime + " and " + endDateTime + "";

		Cursor mcursor = db.rawQuery(countQuery, null);
		// COUNT(*) always yields one row, so moveToFirst finds it even when nothing matches, and
		// the value is then 0.
		mcursor.moveToFirst();
		icount[0] = mcursor.getInt(0);
		mcursor.close();

		countQuery = "SELECT count(*) FROM APPOINTMENT"
				+ " where STATUS='" + APPOINTMENTSTATUS.CONFIRMED + "' and "
				+ "DATETIME between "
				+ startDateTime + " and " + endDateTime + "";

		mcursor = db.rawQuery(countQuery, null);
		mcursor.moveToFirst();
		icount[1] = mcursor.getInt(0);
		mcursor.close();

		countQuery = "SELECT count(*) FROM APPOINTMENT"
				+ " where STATUS='" + APPOINTMENTSTATUS.CANCELED + "' and "
				+ "DATETIME between "
				+ startDateTime + " and " + endDateTime + "";

		mcursor = db.rawQuery(countQuery, null);
		mcursor.moveToFirst();
		icount[2] = mcursor.getInt(0);
		mcursor.close();

		countQuery = "SELECT count(*) FROM APPOINTMENT"
				+ " where STATUS='" + APPOINTMENTSTATUS.VISITED + "' and "
				+ "DATETIME between "
				+ startDateTime + " and " + endDateTime + "";

		mcursor = db.rawQuery(countQuery, null);
		mcursor.moveToFirst();
		icount[3] = mcursor.getInt(0);
		mcursor.close();

		return icount;
	}

	public String getFormatedDate(Date date) {

		// Month-day-year with zero padding, so the fifth of March formats as 03-05 followed by the
		// four-digit year.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

		String formatedDate = sdf.format(date);

		return formatedDate;
	}

	/**
	 * This method converts the time in ms to a formatted date
	 */
	public String getDateFromMilliseconds(long milliseconds) {
		String date = "";
		// Same MM-dd-yyyy pattern as getFormatedDate, applied in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

		Date resultdate = new Date(milliseconds);

		date = sdf.format(resultdate);

		return date;
	}

	// Time in ms of the given hour, minute and second on the day shifted by changeByValue days
	public long getDateTime(int changeByValue, int hours, int minutes,
			int seconds) {

		// Moves today by changeByValue days, then rebuilds the date from its year, month and day
		// with the given clock time; the Date constructor leaves milliseconds at zero. For
		// example, changeByValue -1 with 4, 0, 0 gives yesterday at 04:00:00.000 local time.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, changeByValue);
		Date newDate = cal.getTime();
		Date resultdate = new Date(newDate.getYear(), newDate.getMonth(),
				newDate.getDate(), hours, minutes, seconds);
		long dateTime = resultdate.getTime();
		return dateTime;
	}

	public Date getDate(int changeByValue) {

		// Keeps the current time of day; only the date moves.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, changeByValue);
		Date resultdate = cal.getTime();

		return resultdate;
	}

	public Date getDatefronLastOfMonth(int changeByValue, int changeInDay) {

		// Moves by changeByValue months, resets to the 1st, then sets the day to the month's
		// length plus changeInDay. With a 31-day month and changeInDay -30 the result is the 1st.
		// The time of day stays the current time, which getStartDate and getEndDate later
		// overwrite.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, changeByValue);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE)
				+ changeInDay); // It will take last date of the month and change
								// in days 1,2,3..
		Date resultdate = cal.getTime();

		return resultdate;
	}

	public int getMaxDayOfMonth(int changeInMonthValue) {

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, changeInMonthValue);
		int maxDay = cal.getActualMaximum(Calendar.DATE);
		return maxDay;
	}

	// Getting last date of month
	public Date getLastDateOfMonthInYear(int changeInMonth) {
		// Fixes the month to December of the current year before adding changeInMonth, so 0 gives
		// December, -11 January and -12 the previous December. The day is then set to the last of
		// that month.
		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.MONTH, 11); // Set the 11 month (December)
		cal.add(Calendar.MONTH, changeInMonth);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));

		Date lastDateOfPreviousMonth = cal.getTime();

		return lastDateOfPreviousMonth;

	}

	// Getting first date of month
	public Date getFirstDateOfMonthInYear(int changeInMonth) {

		// Same month arithmetic as getLastDateOfMonthInYear, ending on the 1st instead.
		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.MONTH, 11); // Set the 11 month (December)
		cal.add(Calendar.MONTH, changeInMonth);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		Date firstDateOfPreviousMonth = cal.getTime();

		return firstDateOfPreviousMonth;
	}

	// Getting start time for a date
	public long getStartDate(Date date) {

		// This changes the caller's Date in place, since newDate is the same object. Rebuilding
		// through the constructor drops the milliseconds that the setters leave alone, so the
		// result is exactly 00:00:00.000.
		Date newDate = date;
		newDate.setHours(0);
		newDate.setMinutes(0);
		newDate.setSeconds(0);

		Date resultdate = new Date(newDate.getYear(), newDate.getMonth(),
				newDate.getDate(), newDate.getHours(), newDate.getMinutes(),
				newDate.getSeconds());
		long dateTime = resultdate.getTime();
		return dateTime;
	}

	// Getting end time for a date
	public long getEndDate(Date date) {

		// Also changes the caller's Date. The result is 23:59:59.000 local time, so a stored value
		// later within that last second falls outside the window.
		Date newDate = date;
		newDate.setHours(23);
		newDate.setMinutes(59);
		newDate.setSeconds(59);

		Date resultdate = new Date(newDate.getYear(), newDate.getMonth(),
				newDate.getDate(), newDate.getHours(), newDate.getMinutes(),
				newDate.getSeconds());
		long dateTime = resultdate.getTime();
		return dateTime;
	}

}
