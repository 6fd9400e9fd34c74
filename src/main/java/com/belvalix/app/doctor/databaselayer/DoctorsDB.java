/*
 * Stores doctors in a local SQLite database named doctorModule, in two tables. DOCTOR rows point
 * at an address kept by AddressDB through an address id, and FAVRATIESDOCTOR rows carry the
 * address lines inline. Each write builds ContentValues from a Doctor and also hands its Address
 * to a fresh AddressDB. Each read turns cursor rows back into Doctor objects, resolving the
 * address either through AddressDB or from the row itself. Every public method opens the database
 * and closes it before returning, and getDoctorById picks its table from the navigation flow held
 * by NavigationFlowManager.
 */
package com.belvalix.app.doctor.databaselayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvalix.app.doctor.businessentity.Doctor;
import com.belvalix.app.doctor.businessentity.Doctors;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.pharmacy.businessentity.Address;

/**
 * Creates all six module tables, not just the doctor ones, so the first open of the shared
 * doctorModule file sets up the full schema.
 */
public class DoctorsDB extends SQLiteOpenHelper {

	/**
	 * Source of the column-name constants and CREATE statements used by every method here.
	 */
	SQLQuery sqlQuery = new SQLQuery();
	/**
	 * Kept so each method can open its own AddressDB on the same context.
	 */
	Context context;

	public DoctorsDB(Context context) {
		// Name and version 1 match ReportDBLoad, so both helpers work on the same database file.
		super(context, "doctorModule", null, 1);
		this.context = context;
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

		// Re-runs the create statements without dropping any table first.
		onCreate(db);
	}

	/**
	 * Inserts the DOCTOR row, which stores only the address id, then saves the full Address
	 * through AddressDB. Any exception from either step is caught and discarded. Both helpers are
	 * closed in finally, each only if it was opened.
	 */
	public void addDoctor(Doctor doctor) {

		SQLiteDatabase db = null;
		AddressDB adb = null;
		try {
			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(sqlQuery.COLUMN_DOCTOR_ID, doctor.getDoctorId());
			// The PIN column is filled from a fixed literal, not from the Doctor;
			// addFavratiesDoctor and updateDoctor write the same literal.
			values.put(sqlQuery.COLUMN_DOCTOR_PIN, "2345");
			values.put(sqlQuery.COLUMN_DOCTOR_NAME, doctor.getName());
			values.put(sqlQuery.COLUMN_DOCTOR_SEX, doctor.getSex());
			values.put(sqlQuery.COLUMN_DOCTOR_SPECIALIZATION,
					doctor.getSpecialization());
			values.put(sqlQuery.COLUMN_DOCTOR_PHONE, doctor.getPhone());
			values.put(sqlQuery.COLUMN_DOCTOR_EMAIL, doctor.getEmail());
			values.put(sqlQuery.COLUMN_DOCTOR_ADDRESS_ID, doctor.getAddress()
					.getAddressId());
			values.put(sqlQuery.COLUMN_DOCTOR_TIMING, doctor.getTiming());
			values.put(sqlQuery.COLUMN_DOCTOR_TYPE, doctor.getType());

			// The insert result is not checked, so a rejected row still leads on to the address
			// insert.
			db.insert("DOCTOR", null, values);
			adb = new AddressDB(context);
			adb.addAddress(doctor.getAddress());

		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
			if (adb != null) {
				adb.close();
			}
		}

	}

	/**
	 * Copies the doctor into FAVRATIESDOCTOR with the address lines inline, and also stores the
	 * Address in the address table through AddressDB. There is no exception handling here, so a
	 * null address throws before anything is inserted.
	 */
	public void addFavratiesDoctor(Doctor doctor) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(sqlQuery.COLUMN_DOCTOR_ID, doctor.getDoctorId());
		values.put(sqlQuery.COLUMN_DOCTOR_PIN, "2345");
		values.put(sqlQuery.COLUMN_DOCTOR_NAME, doctor.getName());
		values.put(sqlQuery.COLUMN_DOCTOR_SEX, doctor.getSex());
		values.put(sqlQuery.COLUMN_DOCTOR_SPECIALIZATION,
				doctor.getSpecialization());
		values.put(sqlQuery.COLUMN_DOCTOR_PHONE, doctor.getPhone());
		values.put(sqlQuery.COLUMN_DOCTOR_EMAIL, doctor.getEmail());
		// FAVRATIESDOCTOR keeps the address lines inline; it has no ADDRESSID column.
		values.put(sqlQuery.COLUMN_ADDRESSLINE1, doctor.getAddress().getAddressLine1());
		values.put(sqlQuery.COLUMN_ADDRESSLINE2, doctor.getAddress().getAddressLine2());
		values.put(sqlQuery.COLUMN_PINCODE, doctor.getAddress().getPincode());

		AddressDB adb = new AddressDB(context);
		adb.addAddress(doctor.getAddress());
		adb.close();
		values.put(sqlQuery.COLUMN_DOCTOR_TIMING, doctor.getTiming());
		values.put(sqlQuery.COLUMN_DOCTOR_TYPE, doctor.getType());
		// This insert runs after the AddressDB write, so the address table gains the address even
		// if this insert fails.
		db.insert("FAVRATIESDOCTOR", null, values);
		db.close();
	}

	// Getting All Doctors
	public Doctors getAllDoctors() {
		// Reads every DOCTOR row and puts each Doctor keyed by its id. For each row a new
		// AddressDB is opened, the address is looked up by the stored id parsed as a long, and the
		// helper is closed again. An empty table gives an empty Doctors, because moveToFirst
		// returns false.
		Doctors doctorsList = new Doctors();
		String selectQuery = "SELECT  * FROM DOCTOR";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Doctor doctor = new Doctor();
				doctor.setDoctorId(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_ID)));
				doctor.setDoctorPin(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_PIN)));
				doctor.setName(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_NAME)));
				doctor.setSex(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_SEX)));
				doctor.setSpecialization(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_SPECIALIZATION)));
				doctor.setPhone(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_PHONE)));
				doctor.setEmail(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_EMAIL)));
				AddressDB adb = new AddressDB(context);
				doctor.setAddress(adb.getAddressById(Long.valueOf(cursor
						.getString(cursor
								.getColumnIndex(sqlQuery.COLUMN_DOCTOR_ADDRESS_ID)))));
				adb.close();
				doctor.setTiming(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_TIMING)));
				doctor.setType(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_TYPE)));
				doctorsList.put(doctor.getDoctorId(), doctor);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return doctorsList;
	}

	// Getting All Favratie Doctors
	public Doctors getAllfavratieDoctors() {
		// Same mapping as getAllDoctors but on FAVRATIESDOCTOR, with the address built from the
		// row's own columns instead of a lookup.
		Doctors doctorsList = new Doctors();
		String selectQuery = "SELECT * FROM FAVRATIESDOCTOR";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null && cursor.getCount() > 0) {
			// A fresh cursor sits before the first row, so moveToNext visits every row starting
			// with the first.
			while (cursor.moveToNext()) {
				Doctor doctor = new Doctor();
				doctor.setDoctorId(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_ID)));
				doctor.setDoctorPin(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_PIN)));
				doctor.setName(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_NAME)));
				doctor.setSex(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_SEX)));
				doctor.setSpecialization(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_SPECIALIZATION)));
				doctor.setPhone(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_PHONE)));
				doctor.setEmail(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_EMAIL)));
				doctor.setAddress(getInlineAddress(cursor));
				doctor.setTiming(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_TIMING)));
				doctor.setType(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_TYPE)));
				doctorsList.put(doctor.getDoctorId(), doctor);

			}
		}
		cursor.close();
		db.close();

		return doctorsList;
	}

	/**
	 * Scans every DOCTOR row and compares ids ignoring case, stopping at the first match. A null
	 * stored id is skipped, and a null id on the argument never matches because
	 * equalsIgnoreCase(null) is false.
	 */
	public boolean isDoctorExist(Doctor doctor) {
		boolean isExist = false;

		String selectQuery = "SELECT  * FROM DOCTOR";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				String storedId = cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_ID));
				if (storedId != null
						&& storedId.equalsIgnoreCase(doctor.getDoctorId())) {
					isExist = true;
					break;
				}
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		return isExist;
	}

	/**
	 * Rewrites every column but DOCTORID in the matching row, then updates the Address through
	 * AddressDB. Returns the number of rows the DOCTOR update changed, which is 0 when no row
	 * matches or when an exception is thrown before the update finishes. An exception in the
	 * address step comes after id is set, so the row count is still returned.
	 */
	public int updateDoctor(Doctor doctor) {

		SQLiteDatabase db = null;
		int id = 0;
		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put(sqlQuery.COLUMN_DOCTOR_PIN, "2345");
			values.put(sqlQuery.COLUMN_DOCTOR_NAME, doctor.getName());
			values.put(sqlQuery.COLUMN_DOCTOR_SEX, doctor.getSex());
			values.put(sqlQuery.COLUMN_DOCTOR_SPECIALIZATION,
					doctor.getSpecialization());
			values.put(sqlQuery.COLUMN_DOCTOR_PHONE, doctor.getPhone());
			values.put(sqlQuery.COLUMN_DOCTOR_EMAIL, doctor.getEmail());
			values.put(sqlQuery.COLUMN_DOCTOR_ADDRESS_ID, doctor.getAddress()
					.getAddressId());
			values.put(sqlQuery.COLUMN_DOCTOR_TIMING, doctor.getTiming());
			values.put(sqlQuery.COLUMN_DOCTOR_TYPE, doctor.getType());

			String[] arg = { doctor.getDoctorId() };
			// DOCTORID appears only in the where clause, so the key itself is never changed here.
			id = db.update("DOCTOR", values, "DOCTORID=?", arg);
			AddressDB adb = new AddressDB(context);
			adb.updateAddressById(doctor.getAddress());
			adb.close();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return id;
	}

	public Doctor getDoctorById(String doctorId) {

		// The table depends on the global navigation flow: the create-appointment-by-doctor flow
		// reads DOCTOR, and every other flow reads FAVRATIESDOCTOR.
		String selectQuery = "";
		if (NavigationFlowManager.getNavigationflowtype() == NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_DOCTOR) {
			selectQuery = "SELECT  * FROM DOCTOR where DOCTORID=?";
		} else {
			selectQuery = "SELECT  * FROM FAVRATIESDOCTOR where DOCTORID=?";
		}

		SQLiteDatabase db = this.getWritableDatabase();
		AddressDB adb = new AddressDB(context);

		// String.valueOf turns a null id into the text null, which is then bound as the argument.
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(doctorId) });

		// An empty Doctor, not null, is returned when nothing matches. If several rows match, each
		// one overwrites the fields and the last row wins.
		Doctor doctor = new Doctor();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				doctor.setDoctorId(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_ID)));
				doctor.setDoctorPin(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_PIN)));
				doctor.setName(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_NAME)));
				doctor.setSex(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_SEX)));
				doctor.setSpecialization(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_SPECIALIZATION)));
				doctor.setPhone(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_PHONE)));
				doctor.setEmail(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_EMAIL)));
				// A favourite row has no ADDRESSID; its address lines are inline.
				Address address = cursor.getColumnIndex(sqlQuery.COLUMN_DOCTOR_ADDRESS_ID) < 0 ? getInlineAddress(cursor)
						: adb.getAddressById(Long.valueOf(cursor.getString(cursor
								.getColumnIndex(sqlQuery.COLUMN_DOCTOR_ADDRESS_ID))));
				doctor.setAddress(address);
				adb.close();
				doctor.setTiming(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_TIMING)));
				doctor.setType(cursor.getString(cursor
						.getColumnIndex(sqlQuery.COLUMN_DOCTOR_TYPE)));
			}
		}

		cursor.close();
		db.close();
		return doctor;
	}

	/** The address lines a FAVRATIESDOCTOR row holds inline. */
	private Address getInlineAddress(Cursor cursor) {
		// Only the two lines and the pincode are filled; the address id and any other fields are
		// left unset.
		Address address = new Address();
		address.setAddressLine1(cursor.getString(cursor.getColumnIndex(sqlQuery.COLUMN_ADDRESSLINE1)));
		address.setAddressLine2(cursor.getString(cursor.getColumnIndex(sqlQuery.COLUMN_ADDRESSLINE2)));
		address.setPincode(cursor.getString(cursor.getColumnIndex(sqlQuery.COLUMN_PINCODE)));
		return address;
	}

}
