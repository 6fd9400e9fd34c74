/*
 * Stores per-batch medicine detail in one SQLite table in its own database file, managed through
 * SQLiteOpenHelper: dates, currency, prices, quantity, supplier, rack, medicine, batch and
 * pharmacy. Every column is VARCHAR, so numbers are written as text and parsed back when rows are
 * read. Each public method opens the database with getWritableDatabase, does one insert, update,
 * delete or query, and closes it before returning, so no connection is kept between calls. The two
 * expiry queries share getDateTime, which turns a day offset into millisecond bounds for a BETWEEN
 * filter.
 */
package com.belvalix.application.pharmacy.databaselayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvalix.app.getmed.medicine.businessentity.MedicineAdditionalDetail;
import com.belvalix.app.getmed.medicine.businessentity.MedicineAdditionalDetails;
import com.belvalix.app.getmed.medicine.businessentity.Price;
import com.belvalix.application.pharmacy.businessentity.Quantity;

import java.util.Calendar;
import java.util.Date;

public class MedicineAdditionalDetailDB extends SQLiteOpenHelper {
    /**
     * The table and column names are instance fields read by onCreate and by every query. onCreate
     * runs only when the database file does not exist yet, so renaming a value here does not
     * rename the column in an installed database unless the version in the constructor is raised.
     */
    public String TABLE_MEDICINE_ADDITIONAL_DETAIL = "MEDICINEADDITIONALDETAIL";
    public String COLUMN_MEDICINEDETAILID = "MEDICINEDETAILID";
    public String COLUMN_NAME = "NAME";
    public String COLUMN_PURCHASEDATE = "PURCHASEDATE";
    public String COLUMN_RECEIVINGDATE = "RECEIVINGDATE";
    public String COLUMN_MFGDATE = "MFGDATE";
    public String COLUMN_EXPIRYDATE = "EXPIRYDATE";
    public String COLUMN_CURRENCY = "CURRENCY";
    public String COLUMN_MEDICINEID = "MEDICINEID";

    public String COLUMN_MRP = "MRP";
    public String COLUMN_COMPANYPRICE = "COMPANYPRICE";
    public String COLUMN_SUPPLIERNAME = "SUPPLIERNAME";
    public String COLUMN_QUANTITY = "QUANTITY";
    public String COLUMN_RACKID = "RACKID";
    public String COLUMN_BATCH="BATCH";
    public String COLUMN_PHARMACYID="PHARMACYID";
    /**
     * Version 1 of the database named "MeditionAdditional". Raising the version makes
     * SQLiteOpenHelper call onUpgrade, which discards every stored row.
     */
    public MedicineAdditionalDetailDB(Context context) {
        super(context, "MeditionAdditional", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the positions 0 to 10 read by getAllMedicineAdditionalDetails:
        // id, name, purchase, receiving, mfg, expiry, currency, mrp, company price, quantity and
        // supplier. Adding or moving a column before supplier name shifts those reads. No key or
        // unique constraint is declared, so the same detail id can be stored more than once.
        String MEDICINE_DETAIL_TABLE = "CREATE TABLE  " + TABLE_MEDICINE_ADDITIONAL_DETAIL + " (" +
                COLUMN_MEDICINEDETAILID + "  VARCHAR, " +
                COLUMN_NAME + "  VARCHAR," +
                COLUMN_PURCHASEDATE + "  VARCHAR," +
                COLUMN_RECEIVINGDATE + "  VARCHAR, " +
                COLUMN_MFGDATE + " VARCHAR," +
                COLUMN_EXPIRYDATE + " VARCHAR," +
                COLUMN_CURRENCY + " VARCHAR," +
                COLUMN_MRP + " VARCHAR," +
                COLUMN_COMPANYPRICE + " VARCHAR," +
                COLUMN_QUANTITY + " VARCHAR," +
                COLUMN_SUPPLIERNAME + " VARCHAR," +
                COLUMN_RACKID + " VARCHAR," +
                COLUMN_MEDICINEID + " VARCHAR," +
                COLUMN_BATCH+ " VARCHAR," +

                COLUMN_PHARMACYID+ " VARCHAR" +
                ")";

        db.execSQL(MEDICINE_DETAIL_TABLE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating loses all existing details, because old rows are not copied
        // across.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEDICINE_ADDITIONAL_DETAIL);

        // Create tables again
        onCreate(db);
    }


    /**
     * Writes one row that includes the pharmacy id. isExistDetail is not checked first, so two
     * calls with the same detail id store two rows. A null price or quantity throws inside the
     * try, the stack trace is printed and no row is written.
     */
    public void addMedicineAdditionalDetail(MedicineAdditionalDetail medicineAdditionalDetail) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();
            values.put(COLUMN_MEDICINEDETAILID, medicineAdditionalDetail.getMedicineDetailId());
            values.put(COLUMN_NAME, medicineAdditionalDetail.getName());
            values.put(COLUMN_PURCHASEDATE, medicineAdditionalDetail.getPuchageDate());
            values.put(COLUMN_RECEIVINGDATE, medicineAdditionalDetail.getReceivingDate());
            values.put(COLUMN_MFGDATE, medicineAdditionalDetail.getMfgDate());
            values.put(COLUMN_EXPIRYDATE, medicineAdditionalDetail.getExpiryDate());
            values.put(COLUMN_CURRENCY, medicineAdditionalDetail.getCurrency());
            values.put(COLUMN_MRP, medicineAdditionalDetail.getPrice().getMrp());
            values.put(COLUMN_COMPANYPRICE, medicineAdditionalDetail.getPrice().getCompanyPrice());
            // The int count is stored as its decimal text, which the readers parse back with
            // Integer.valueOf.
            values.put(COLUMN_QUANTITY, String.valueOf( medicineAdditionalDetail.getQuantity().getCount()));
            values.put(COLUMN_SUPPLIERNAME, medicineAdditionalDetail.getSupplierName());
            values.put(COLUMN_RACKID, medicineAdditionalDetail.getForRack());
            values.put(COLUMN_MEDICINEID, medicineAdditionalDetail.getMedicineId());
            values.put(COLUMN_BATCH,medicineAdditionalDetail.getBatch_lot());
            values.put(COLUMN_PHARMACYID,medicineAdditionalDetail.getPharmacyId());

            // Inserting Row
            db.insert(TABLE_MEDICINE_ADDITIONAL_DETAIL, null, values);

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Returns true when at least one row has this detail id. The id goes into the SQL as a quoted
     * literal, so it is compared as text against the VARCHAR column.
     */
    public  boolean isExistDetail(int  medicineDetailId )
    {

        boolean isDetalExist=false;
        String selectQuery = "SELECT * FROM " + TABLE_MEDICINE_ADDITIONAL_DETAIL
                + " where "+COLUMN_MEDICINEDETAILID+"="+"\""+medicineDetailId+"\"";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if ( cursor!=null && cursor.getCount()>0) {
            isDetalExist=true;
        }
        cursor.close();
        // closing connection
        db.close();
        return isDetalExist;
    }

    /**
     * Returns true only when at least one row was removed; any exception is swallowed and gives
     * false. The id is bound as text, so 42 matches the stored "42".
     */
    public boolean delete(int medicineDetailId) {
        SQLiteDatabase db = null;
        boolean isDeleted = false;
        try {
            String []where = new String[]
            { String.valueOf(medicineDetailId)};
            //delete from table
            db = this.getWritableDatabase();
            if (db.delete(TABLE_MEDICINE_ADDITIONAL_DETAIL, COLUMN_MEDICINEDETAILID + "=?", where) > 0) {
                isDeleted = true;
            }
        } catch (Exception ex) {

        } finally {
            db.close();
        }

        return isDeleted;
    }


    /**
     * Removes every detail row of one pharmacy, across all of its racks and medicines.
     */
    public boolean deleteByPharmacyId(int pharmacyId) {
        SQLiteDatabase db = null;
        boolean isDeleted = false;
        try {
            String []where = new String[]
            { String.valueOf(pharmacyId)};
            //delete from table
            db = this.getWritableDatabase();
            if (db.delete(TABLE_MEDICINE_ADDITIONAL_DETAIL, COLUMN_PHARMACYID + "=?", where) > 0) {
                isDeleted = true;
            }
        } catch (Exception ex) {

        } finally {
            db.close();
        }

        return isDeleted;
    }

    /**
     * Both ids arrive as strings and are bound as given, so they must equal the stored text
     * exactly. The array order is pharmacy, then rack, matching the placeholders.
     */
    public boolean deleteByPharmacyRackId(String pharmacyId,String rackId) {
        SQLiteDatabase db = null;
        boolean isDeleted = false;
        try {
            String []where = new String[]
            { pharmacyId,rackId};
            //delete from table
            db = this.getWritableDatabase();
            if (db.delete(TABLE_MEDICINE_ADDITIONAL_DETAIL, COLUMN_PHARMACYID + "=? and "+ COLUMN_RACKID + "=?", where) > 0) {
                isDeleted = true;
            }
        } catch (Exception ex) {

        } finally {
            db.close();
        }

        return isDeleted;
    }

    /**
     * A row is deleted only if its pharmacy, rack and medicine ids all match, each converted to
     * text before binding.
     */
    public boolean deleteByPharmacyRackMedicineId(int pharmacyid,int Rackid,int medicineId) {
        SQLiteDatabase db = null;
        boolean isDeleted = false;
        try {
            String []where = new String[]
            { String.valueOf(pharmacyid),String.valueOf(Rackid),String.valueOf(medicineId)};
            //delete from table
            db = this.getWritableDatabase();
            if (db.delete(TABLE_MEDICINE_ADDITIONAL_DETAIL, COLUMN_PHARMACYID + "=? and "+ COLUMN_RACKID + "=? and "+COLUMN_MEDICINEID+"=?", where) > 0) {
                isDeleted = true;
            }
        } catch (Exception ex) {

        } finally {
            db.close();
        }

        return isDeleted;
    }

    /**
     * Counts the pharmacy's rows whose expiry lies between midnight today and 23:59:59 on the day
     * count days ahead, so a count of "30" spans 31 calendar days including today. count is parsed
     * outside the try, so a non-numeric value throws NumberFormatException to the caller, while a
     * failing query returns 0.
     */
    public int getExpireMedicineCount(String count,int pharmacyId) {


        //currentDate
            long _currentDateFormat=getDateTime(0,0,0,0);
        //expiryDate
             long _afterDleteDate=getDateTime(Integer.valueOf(count),23,59,59);


        int medCount = 0;
        SQLiteDatabase db = null;

        Cursor cursor = null;
        try {
            // Both bounds are epoch milliseconds from getDateTime, written into the SQL as
            // numbers. Only the pharmacy id is bound as a parameter.
            String selectQuery = "SELECT * FROM "+ TABLE_MEDICINE_ADDITIONAL_DETAIL +" WHERE " +
                    COLUMN_PHARMACYID + "=? and  "+   COLUMN_EXPIRYDATE
                    + " between " + _currentDateFormat + " and "+ _afterDleteDate;
            String []where=new String[]
            {
              String.valueOf(pharmacyId)
            };
            medCount = 0;

            db = this.getWritableDatabase();

            cursor = db.rawQuery(selectQuery, where);
            // Only the row count is used; no column is read from the cursor.
            medCount = cursor.getCount();

        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {
            if (cursor!= null && !cursor.isClosed()) {
                cursor.close();
                db.close();
            }

        }
        return medCount;

    }


    /**
     * Shifts the current date by changeByValue days, negative going back, then rebuilds it at the
     * given hour, minute and second in the device's time zone and returns epoch milliseconds. For
     * example, (0,0,0,0) gives today at 00:00:00 and (7,23,59,59) gives the last second of the day
     * a week ahead. Calendar.add rolls over month and year ends: adding 5 days to the 29th of a
     * 30-day month gives the 4th of the next month.
     */
    public long getDateTime(int changeByValue,int hours,int minutes,int seconds) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, changeByValue);
        Date newDate = cal.getTime();
        // The Date constructor expects the year minus 1900 and a zero-based month, which is what
        // getYear and getMonth return, so the date carries over unchanged and only the time of day
        // is replaced.
        Date resultdate = new Date(newDate.getYear(), newDate.getMonth(), newDate.getDate(),hours,minutes,seconds);
        long dateTime = resultdate.getTime();
        return dateTime;
    }

    /**
     * Uses the same expiry window as getExpireMedicineCount but returns the rows, each put under
     * its detail id. Here count is parsed inside the try, so a bad count or a read failure is
     * printed and the method returns whatever was collected so far, which may be empty.
     */
    public MedicineAdditionalDetails getAllMedicine(String count,String pharmacyId) {

        MedicineAdditionalDetails medicineAdditionalDetails = new MedicineAdditionalDetails();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {

            //currentDate
            long _currentDateFormat=getDateTime(0,0,0,0);
            //expiryDate
            long _afterDleteDate=getDateTime(Integer.valueOf(count),23,59,59);

            String selectQuery = "SELECT * FROM "+ TABLE_MEDICINE_ADDITIONAL_DETAIL +" WHERE "
                                 + COLUMN_PHARMACYID + "=? and  " + COLUMN_EXPIRYDATE
                                 + " between "+_currentDateFormat + " and " +_afterDleteDate;

            String [] where=new String[]
            {
                pharmacyId
            };
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, where);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MedicineAdditionalDetail medicineAdditionalDetail = new MedicineAdditionalDetail();

                    // Detail id and quantity are read as text and parsed with Integer.valueOf, so
                    // a non-numeric value jumps to the catch and ends the loop, keeping the rows
                    // already added. Medicine, rack and pharmacy ids use getInt, which leaves the
                    // conversion from text to SQLite.
                    medicineAdditionalDetail.setMedicineDetailId(Integer.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_MEDICINEDETAILID))));
                    medicineAdditionalDetail.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                    medicineAdditionalDetail.setPuchageDate(cursor.getString(cursor.getColumnIndex(COLUMN_PURCHASEDATE)));
                    medicineAdditionalDetail.setReceivingDate(cursor.getString(cursor.getColumnIndex(COLUMN_RECEIVINGDATE)));
                    medicineAdditionalDetail.setMfgDate(cursor.getString(cursor.getColumnIndex(COLUMN_MFGDATE)));
                    medicineAdditionalDetail.setExpiryDate(cursor.getString(cursor.getColumnIndex(COLUMN_EXPIRYDATE)));
                    medicineAdditionalDetail.setCurrency(cursor.getString(cursor.getColumnIndex(COLUMN_CURRENCY)));
                    medicineAdditionalDetail.setMedicineId(cursor.getInt(cursor.getColumnIndex(COLUMN_MEDICINEID)));

                    Price price = new Price();
                    price.setMrp(cursor.getString(cursor.getColumnIndex(COLUMN_MRP)));
                    price.setCompanyPrice(cursor.getString(cursor.getColumnIndex(COLUMN_COMPANYPRICE)));
                    medicineAdditionalDetail.setPrice(price);
                    medicineAdditionalDetail.setSupplierName(cursor.getString(cursor.getColumnIndex(COLUMN_SUPPLIERNAME)));


                    Quantity quantity = new Quantity();
                    quantity.setCount(Integer.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_QUANTITY))));
                    medicineAdditionalDetail.setQuantity(quantity);
                    medicineAdditionalDetail.setForRack(cursor.getInt(cursor.getColumnIndex(COLUMN_RACKID)));
                    medicineAdditionalDetail.setBatch_lot(cursor.getString(cursor.getColumnIndex(COLUMN_BATCH)));
                    medicineAdditionalDetail.setPharmacyId(cursor.getInt(cursor.getColumnIndex(COLUMN_PHARMACYID)));
                    medicineAdditionalDetails.put(medicineAdditionalDetail.getMedicineDetailId(), medicineAdditionalDetail);
                }
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {
            if (cursor!= null && !cursor.isClosed()) {
                cursor.close();
            }
            // If the work above failed before getWritableDatabase, db is still null, so it is
            // closed only when it was opened.
            if (db != null) {
                db.close();
            }
        }
        return medicineAdditionalDetails;
    }


    /**
     * Rewrites every column except detail id and pharmacy id on the rows with this detail id. If
     * no row matches, nothing changes and no error is reported; if several rows share the id, all
     * of them are overwritten.
     */
    public void updateMedicineAdditionalDetail(MedicineAdditionalDetail medicineAdditionalDetail) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            ContentValues cv = new ContentValues();
            cv.put(COLUMN_NAME, medicineAdditionalDetail.getName());
            cv.put(COLUMN_PURCHASEDATE, medicineAdditionalDetail.getPuchageDate());
            cv.put(COLUMN_RECEIVINGDATE, medicineAdditionalDetail.getReceivingDate());
            cv.put(COLUMN_MFGDATE, medicineAdditionalDetail.getMfgDate());
            cv.put(COLUMN_EXPIRYDATE, medicineAdditionalDetail.getExpiryDate());
            cv.put(COLUMN_CURRENCY, medicineAdditionalDetail.getCurrency());
            cv.put(COLUMN_MRP, medicineAdditionalDetail.getPrice().getMrp());
            cv.put(COLUMN_COMPANYPRICE, medicineAdditionalDetail.getPrice().getCompanyPrice());
            cv.put(COLUMN_QUANTITY, String.valueOf( medicineAdditionalDetail.getQuantity().getCount()));
            cv.put(COLUMN_SUPPLIERNAME, medicineAdditionalDetail.getSupplierName());
            cv.put(COLUMN_RACKID, medicineAdditionalDetail.getForRack());
            cv.put(COLUMN_MEDICINEID, medicineAdditionalDetail.getMedicineId());
            cv.put(COLUMN_BATCH,medicineAdditionalDetail.getBatch_lot());

            //where clause
            String []where = new String[]
            { String.valueOf(medicineAdditionalDetail.getMedicineDetailId())};
            db.update(TABLE_MEDICINE_ADDITIONAL_DETAIL, cv, COLUMN_MEDICINEDETAILID+"=?", where);



        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            db.close();
        }
    }



    /**
     * Parameters come as medicine id then rack id, but the array binds rack id first to match the
     * placeholder order. There is no try here, so a failing query or parse throws to the caller.
     * Rack, medicine and pharmacy ids are not copied into the returned details.
     */
    public MedicineAdditionalDetails getAllMedicineAdditionalDetails(String medicineId,String rackId) {

        MedicineAdditionalDetails additionalDetailsList = new MedicineAdditionalDetails();
        String selectQuery = "SELECT * FROM " + TABLE_MEDICINE_ADDITIONAL_DETAIL
                             + " where "+COLUMN_RACKID+"=?"
                             + " AND "+COLUMN_MEDICINEID+"=?";
        String []where = new String[]
        { String.valueOf(rackId), String.valueOf(medicineId)};
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, where);
        if ( cursor!=null && cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                MedicineAdditionalDetail medicineAdditionalDetail = new MedicineAdditionalDetail();

                // Positions 0 to 10 follow the column order in onCreate. Batch is looked up by
                // name instead, since it sits at position 13 after rack and medicine ids.
                medicineAdditionalDetail.setMedicineDetailId(Integer.valueOf(cursor.getString(0)));
                medicineAdditionalDetail.setName(cursor.getString(1));
                medicineAdditionalDetail.setPuchageDate(cursor.getString(2));
                medicineAdditionalDetail.setReceivingDate(cursor.getString(3));
                medicineAdditionalDetail.setMfgDate(cursor.getString(4));
                medicineAdditionalDetail.setExpiryDate(cursor.getString(5));
                medicineAdditionalDetail.setCurrency(cursor.getString(6));


                Price price=new Price();
                price.setMrp(cursor.getString(7));
                price.setCompanyPrice(cursor.getString(8));
                medicineAdditionalDetail.setPrice(price);

                Quantity quantity=new Quantity();
                quantity.setCount(Integer.valueOf(cursor.getString(9)));
                medicineAdditionalDetail.setQuantity(quantity);


                medicineAdditionalDetail.setSupplierName(cursor.getString(10));

                medicineAdditionalDetail.setBatch_lot(cursor.getString(cursor.getColumnIndex(COLUMN_BATCH)));

                additionalDetailsList.put(medicineAdditionalDetail.getMedicineDetailId(),medicineAdditionalDetail);
            }

        }

        cursor.close();
        // closing connection
        db.close();
        return additionalDetailsList;
    }


}
