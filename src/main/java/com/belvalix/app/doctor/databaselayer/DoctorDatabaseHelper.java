/*
 * Manages a separate SQLite file for doctor prescriptions, with a header table and a detail table.
 * Their names and schemas come from DoctorPrescriptionInformation and DoctorPrescriptionDetail.
 * Callers supply ready ContentValues and where clauses, and each method forwards them to a single
 * insert, update or delete on a writable handle.
 */
package com.belvalix.app.doctor.databaselayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DoctorDatabaseHelper extends SQLiteOpenHelper {

	public DoctorDatabaseHelper(Context context) {
		super( context, DoctorPrescriptionInformation.DATABASE_NAME, null, DoctorPrescriptionInformation.DATABASE_VERSION );
		// Any existing file of that name is deleted each time a helper is constructed. Earlier
		// prescriptions are therefore gone, and onCreate runs again on the next open.
		context.deleteDatabase( DoctorPrescriptionInformation.DATABASE_NAME );
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL( DoctorPrescriptionInformation.CREATE_DOCTOR_PRESCRIPTION_TABLE );
		db.execSQL( DoctorPrescriptionDetail.CREATE_DOCTOR_PRESCRIPTION_DETAIL_TABLE );

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public int deleteDoctorPrescription(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		int count = db.delete( DoctorPrescriptionInformation.DOCTOR_PRESCRIPTION_TABLE, where, whereArgs );
		return count;
	}

	public int deleteDoctorPrescription(String where, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		int count = db.delete( DoctorPrescriptionInformation.DOCTOR_PRESCRIPTION_TABLE, where, whereArgs );
		// Detail rows are removed only when at least one header row matched. The same where clause
		// runs against both tables, so it can reference only columns they share, such as PRES_ID.
		// The returned count is then the detail-row count, not the header count.
		if (count > 0) {
			count = db.delete( DoctorPrescriptionDetail.DOCTOR_PRESCRIPTION_DETAIL_DATA_TABLE, where, whereArgs );
		}
		return count;
	}

	public long insertDoctorPrescription(ContentValues initialValues) {
		SQLiteDatabase db = getWritableDatabase();
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return db.insert( DoctorPrescriptionInformation.DOCTOR_PRESCRIPTION_TABLE, null, initialValues );
	}

	public long insertDoctorPrescriptionDetails(ContentValues initialValues) {
		SQLiteDatabase db = getWritableDatabase();
		return db.insert( DoctorPrescriptionDetail.DOCTOR_PRESCRIPTION_DETAIL_DATA_TABLE, null, initialValues );
	}

	public int updateDoctorPrecription(ContentValues values, String where, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		int count = db.update( DoctorPrescriptionInformation.DOCTOR_PRESCRIPTION_TABLE, values, where, whereArgs );
		return count;
	}

	@Override
	public synchronized void close() {
		super.close();
	}

}
