/*
 * Keeps a pharmacy's local SQLite data: pharmacy profiles, racks and the medicines placed on them,
 * purchase orders with their medicine lines, shortage lists, and favourite distributors. onCreate
 * builds eight tables with only VARCHAR columns and no keys, so each header table is tied to its
 * detail table only by matching id strings that callers write (RACK_ID, ORDER_ID, SHORTAGE_ID).
 * Insert, update and delete methods pass caller-built ContentValues and where clauses straight to
 * SQLiteDatabase and mostly turn exceptions into a return of 0, -1 or false. Load methods read
 * rows with raw SQL and build business objects, running a second query per header row to attach
 * its detail rows.
 */
package com.belvalix.application.pharmacy.databaselayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.belvalix.app.getmed.common.enums.ORDERSTATUS;
import com.belvalix.app.getmed.common.enums.ORDERTTYPE;
import com.belvalix.app.getmed.common.enums.PHARMACYBY;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.MedicinePricingDetail;
import com.belvalix.app.getmed.medicine.databaselayer.DatabaseHelper;
import com.belvalix.application.common.ImageProcesser;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.pharmacy.businessentity.Address;
import com.belvalix.application.pharmacy.businessentity.City;
import com.belvalix.application.pharmacy.businessentity.Country;
import com.belvalix.application.pharmacy.businessentity.Order;
import com.belvalix.application.pharmacy.businessentity.Orders;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.businessentity.Racks;
import com.belvalix.application.pharmacy.businessentity.Shortage;
import com.belvalix.application.pharmacy.businessentity.Shortages;
import com.belvalix.application.pharmacy.businessentity.State;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeMap;

public class PharmacyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name and schema version given to SQLiteOpenHelper; onCreate runs only when this file
     * does not yet exist, and on an existing install a higher version reaches onUpgrade instead.
     */
    static final String pharmacyDB = "redPharmacyDB.db";
    static  final int pharmacyDBVersion = 1;
    /**
     * Table names spliced into every SQL string below; renaming one after the first install leaves
     * the device's table under its old name, because onCreate does not run again.
     */
    static final String PHARMACYTABLE="PHARMACY";
    static final String RACKTABLE="RACK";
    static final String RACKDETAILTABLE="RACKDETAIL";
    static final String ORDERTABLE = "ORDERTABLE";
    static final String ORDERDETAILS = "ORDERDETAILS";
    static final String SHORTAGEMEDICINE = "SHORTAGEMEDICINE" ;
    static final String SHORTAGEDETAIL = "SHORTAGEDETAIL";
    static final String FAVRATIESDISTRIBUTERS = "FAVRATIESDISTRIBUTERS";

    /**
     * Creates no database itself; SQLiteOpenHelper opens the file, and creates it through onCreate
     * if needed, on the first getReadableDatabase or getWritableDatabase call.
     */
    public PharmacyDatabaseHelper(Context context) {
        super(context,pharmacyDB,null,pharmacyDBVersion );
    }



    /**
     * Every column is VARCHAR, which SQLite gives TEXT affinity, so numbers put into ContentValues
     * are stored as text and the readers below turn them back with getInt or Integer.valueOf. No
     * table has a primary key or unique constraint, so repeated inserts of the same id produce
     * duplicate rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // STRUCTURE must hold a PHARMACYBY constant name, because loadPharmacydetail passes it to
        // PHARMACYBY.valueOf and filters on PERSONAL.
        String pharmacy = "CREATE TABLE " + PHARMACYTABLE + " (" +
                "ID VARCHAR , " +
                "NAME VARCHAR , " +
                "ADDRESS_LINE1 VARCHAR , " +
                "ADDRESS_LINE2 VARCHAR , " +
                "ADDRESS_CITY VARCHAR , " +
                "ADDRESS_STATE VARCHAR , " +
                "COUNTRY VARCHAR , " +
                "PINCODE VARCHAR , " +
                "CURRENT_DATE VARCHAR ," +
                "EMAIL VARCHAR ," +
                "STRUCTURE VARCHAR ," +
                "PHONE_NO VARCHAR );";

        db.execSQL(pharmacy);

        // One row per rack, owned by the pharmacy in PHARMACY_ID; getRackName joins on RACK_ID and
        // filters on this PHARMACY_ID.
        String rack = "CREATE TABLE " + RACKTABLE + " (" +
                "PHARMACY_ID VARCHAR , " +
                "RACK_ID VARCHAR , " +
                "RACK_NAME VARCHAR " +
                " );";
        db.execSQL(rack);

        // One row per medicine placed on a rack; a medicine on two racks has two rows with
        // different RACK_ID values.
        String rackdetails = "CREATE TABLE " + RACKDETAILTABLE + " (" +
                "RACK_ID VARCHAR , " +
                "MEDICINE_ID VARCHAR " +
                " );";
        db.execSQL(rackdetails);

        // ORDER_STATUS and ORDER_TYPE must hold ORDERSTATUS and ORDERTTYPE constant names:
        // loadOrders matches them against name() and parses them back with valueOf, which throws
        // on any other text.
        String order = "CREATE TABLE " + ORDERTABLE + " (" +
                "ORDER_ID VARCHAR , " +
                "PHARMACY_ID VARCHAR , " +
                "SUPPLIER_ID VARCHAR , " +
                "SUPPLIER_NAME VARCHAR , " +
                "DATE_OF_ORDER VARCHAR , " +
                "DATE_OF_DELIVERY VARCHAR , " +
                "ORDER_TYPE VARCHAR , "+
                "COMMENTS VARCHAR , " +
                "ORDER_STATUS VARCHAR );";
        db.execSQL(order);

        // One row per medicine line of an order, linked by ORDER_ID; QUANTITY is kept as text and
        // handed to MedicinePricingDetail.setQty unchanged.
        String orderdetial = "CREATE TABLE " + ORDERDETAILS + " (" +
                "ORDER_ID VARCHAR, " +
                "MEDICINE_ID VARCHAR , " +
                "QUANTITY VARCHAR );";
        db.execSQL(orderdetial);

        // Holds the distributor's name, phone and address in the row itself, so the load methods
        // build a Pharmacy without reading the PHARMACY table. IN_NETWORK is read with
        // Boolean.valueOf, so only the text true, in any letter case, reads as true.
        String FavratiesDistributers = "CREATE TABLE " + FAVRATIESDISTRIBUTERS + " (" +
                "PHARMACY_ID VARCHAR , " +
                "DISTRIBUTER_PHARMACY_ID VARCHAR , " +
                "PHARMACY_NAME VARCHAR , " +
                "PHONE_NO VARCHAR , " +
                "IN_NETWORK VARCHAR , " +
                "ADDRESS_LINE1 VARCHAR , " +
                "ADDRESS_LINE2 VARCHAR , " +
                "CITY VARCHAR , " +
                "COUNTRY VARCHAR , " +
                "STATE VARCHAR , " +
                "PINCODE VARCHAR " +
                ");";
        db.execSQL(FavratiesDistributers);

        // One header row per shortage list. DATE is parsed with Integer.valueOf in
        // loadShortageDates, so it must be digits only, and loadShortageMedicine selects lists by
        // matching this column.
        String shortageMedicine = "CREATE TABLE " + SHORTAGEMEDICINE + " (" +
                "SHORTAGE_ID VARCHAR , " +
                "PHARMACY_ID VARCHAR , " +
                "DATE VARCHAR "+
                ");";
        db.execSQL(shortageMedicine);

        // Medicines of a shortage list, linked to SHORTAGEMEDICINE by SHORTAGE_ID.
        String shortageDetail = "CREATE TABLE " + SHORTAGEDETAIL + " (" +
                "SHORTAGE_ID VARCHAR , " +
                "MEDICINE_ID VARCHAR " +
                ");";
        db.execSQL(shortageDetail);
    }


    /**
     * Empty body: when the version rises on an existing install, the tables stay exactly as
     * onCreate first made them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Deletes PHARMACY rows matching the caller's where and args; a null where removes every row.
     * Returns the number of rows removed, or 0 when an exception is caught.
     */
    public int deletePharmacy(String where, String[] args){
        SQLiteDatabase sqlDB = null;
        int count = 0;
        try {
            sqlDB = this.getWritableDatabase();
            count = sqlDB.delete( PHARMACYTABLE, where, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(sqlDB != null && !sqlDB.isOpen()){
                sqlDB.close();
            }
        }
        return count;
    }

    /**
     * No try block, so SQLite exceptions reach the caller. Only SHORTAGEMEDICINE header rows are
     * removed; SHORTAGEDETAIL rows with the same SHORTAGE_ID are left for the caller.
     */
    public int deleteShortageMedicine(String where, String[] args){
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        int count = sqlDB.delete( SHORTAGEMEDICINE, where, args);
        return count;
    }

    /**
     * Removes SHORTAGEMEDICINE rows matching where and args and returns how many; exceptions
     * propagate to the caller.
     */
    public int deleteShortageList(String where, String[] args){
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        int count = sqlDB.delete( SHORTAGEMEDICINE, where, args);
        return count;
    }

    /**
     * Removes favourite-distributor rows matching where and args; exceptions propagate to the
     * caller.
     */
    public int deleteFavratiesDistributor(String where, String[] args){
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        int count = sqlDB.delete( FAVRATIESDISTRIBUTERS, where, args);
        return count;
    }
    /**
     * True only when at least one RACKDETAIL row was removed, so asking to remove a medicine that
     * is not on the rack gives false.
     */
    public boolean deleteMedicineFromRack(String where, String[] args) {
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        int count = sqlDB.delete( RACKDETAILTABLE, where, args);
        if(count > 0){
            return true;
        }
        return false;
    }

    /**
     * Removes RACK rows only; RACKDETAIL rows that still carry the removed RACK_ID remain until
     * deleteRackDetail is called with a matching where.
     */
    public int deleteRack(String where, String[] args){
        SQLiteDatabase sqlDB = null;
        int count = 0;
        try {
            sqlDB = this.getWritableDatabase();
            count = sqlDB.delete( RACKTABLE, where, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(sqlDB != null && !sqlDB.isOpen()){
                sqlDB.close();
            }
        }
        return count;
    }

    /**
     * Removes rack-medicine links matching where and args; returns the count, or 0 when an
     * exception is caught.
     */
    public int deleteRackDetail(String where, String[] args){
        SQLiteDatabase sqlDB = null;
        int count = 0;
        try {
            sqlDB = this.getWritableDatabase();
            count = sqlDB.delete( RACKDETAILTABLE, where, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(sqlDB != null && !sqlDB.isOpen()){
                sqlDB.close();
            }
        }
        return count;
    }

    /**
     * The same where and args are applied to ORDERTABLE and then to ORDERDETAILS, so the where may
     * name only columns both tables have, such as ORDER_ID. A column found only in ORDERTABLE,
     * such as PHARMACY_ID, makes the second delete throw; the exception is caught and the header
     * count is returned.
     */
    public int deleteOrder(String where,String[] arg)
    {
        SQLiteDatabase sqlDB = null;
        int count = 0;
        try {
            sqlDB = this.getWritableDatabase();
            count = sqlDB.delete(ORDERTABLE, where, arg);
            // Detail lines are removed only when a header row was. The value returned is then the
            // detail count: removing one order with three medicine lines returns 3, not 1.
            if(count > 0) {
                count = sqlDB.delete(ORDERDETAILS, where, arg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(sqlDB != null && !sqlDB.isOpen()){
                sqlDB.close();
            }
        }
        return count;
    }

    /**
     * Returns the text value of the table's largest ID after the insert, which is the new row's ID
     * only when it exceeds every ID already stored. Returns null when the table is empty or an
     * exception is caught.
     */
    public String insertPharmacy(ContentValues values) {
        SQLiteDatabase sqlDB = null;
        String phId = null;
        try {
            sqlDB = this.getWritableDatabase();
            // The row id from insert is not checked, so the max(ID) query runs even when this
            // insert added nothing.
            sqlDB.insert(PHARMACYTABLE, null, values);
            Cursor c = sqlDB.rawQuery("select max(ID )from " + PHARMACYTABLE + " ", null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                phId = c.getString(0);
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(sqlDB != null && !sqlDB.isOpen()){
                sqlDB.close();
            }
        }
        return phId;
    }

    /**
     * Returns SQLite's internal rowid of the new row, not a RACK_ID or MEDICINE_ID, or -1 when the
     * insert fails or an exception is caught.
     */
    public  long insertRackDetails(ContentValues contentvalues) {
        SQLiteDatabase sqlDB = null;
        try {
            sqlDB = this.getWritableDatabase();
            return sqlDB.insert(RACKDETAILTABLE, null, contentvalues);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(sqlDB != null && !sqlDB.isOpen()){
                sqlDB.close();
            }
        }
        return -1;
    }

    /**
     * Returns the internal rowid from insert, or -1 on failure; the ORDER_ID stored is whatever
     * the caller put into the values.
     */
    public long insertOrder(ContentValues Contentvaluse) {
        SQLiteDatabase sqlDB = null;
        long id = -1;
        try {
            sqlDB  = this.getWritableDatabase();
            id = sqlDB.insert(ORDERTABLE, null, Contentvaluse);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(sqlDB != null && !sqlDB.isOpen()){
                sqlDB.close();
            }
        }
        return id;
    }

    /**
     * Adds one medicine line; the caller supplies ORDER_ID so that loadOrders and loadOrder find
     * it. Returns the rowid, or -1.
     */
    public long insertOrderDetail(ContentValues Contentvaluse) {
        SQLiteDatabase sqlDB = null;
        long rowId = -1;
        try {
            sqlDB = this.getWritableDatabase();
            rowId = sqlDB.insert(ORDERDETAILS, null, Contentvaluse);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(sqlDB != null && !sqlDB.isOpen()){
                sqlDB.close();
            }
        }
        return rowId;
    }


    /**
     * Adds one favourite; the caller supplies PHARMACY_ID of the owning pharmacy and
     * DISTRIBUTER_PHARMACY_ID of the distributor. Returns the rowid, or -1.
     */
    public long insertFavratiesDistributor(ContentValues contentvalues){
        SQLiteDatabase sqlDB = null;
        long rowId = -1;
        try {
            sqlDB = this.getWritableDatabase();
            rowId = sqlDB.insert(FAVRATIESDISTRIBUTERS, null, contentvalues);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(sqlDB != null && !sqlDB.isOpen()){
                sqlDB.close();
            }
        }
        return rowId;
    }
    /**
     * Adds a shortage list header; DATE must be digits only for loadShortageDates. Returns the
     * rowid, or -1.
     */
    public long insertShortageMedicine(ContentValues initialValues) {
        SQLiteDatabase sqlDB = null;
        long rowId = -1;
        try {
            sqlDB = this.getWritableDatabase();
            rowId = sqlDB.insert(SHORTAGEMEDICINE, null, initialValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(sqlDB != null && !sqlDB.isOpen()){
                sqlDB.close();
            }
        }
        return rowId;
    }

    /**
     * Adds one medicine to a shortage list under the caller's SHORTAGE_ID. Returns the rowid, or
     * -1.
     */
    public long insertShortageDetail(ContentValues initialValues) {
        SQLiteDatabase sqlDB = null;
        long rowId = -1;
        try {
            sqlDB = this.getWritableDatabase();
            rowId = sqlDB.insert(SHORTAGEDETAIL, null, initialValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(sqlDB != null && !sqlDB.isOpen()){
                sqlDB.close();
            }
        }
        return rowId;
    }

    /**
     * Gives false only when an exception escapes insert; the row id that insert returns is not
     * inspected.
     */
    public boolean insertRack(ContentValues values) {
        SQLiteDatabase sqlDB = null;
        try {
            sqlDB = this.getWritableDatabase();
            sqlDB.insert(RACKTABLE, null, values);
        } catch (Exception ex) {
            return false;
        } finally {
            if(sqlDB != null && !sqlDB.isOpen()){
                sqlDB.close();
            }
        }
        return true;
    }

    /**
     * Builds one Order per favourite-distributor row, carrying only the row's PHARMACY_ID and
     * stored under that id. Returns an empty Orders when no row is read, and null when an
     * exception is caught before Orders is created.
     */
    public Orders loadFavratiesDistributer(){
        Orders orders=null;
        Cursor cursor = null;
        SQLiteDatabase dbPharmacy = null;
        try {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(FAVRATIESDISTRIBUTERS);
            dbPharmacy = this.getReadableDatabase();
            cursor = builder.query(dbPharmacy, null, null, null, null, null, "PHARMACY_ID= ?");
            orders = new Orders();
            while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                Order order = new Order();
                // getInt on the text column relies on SQLite converting numeric text, so a stored
                // value of 12 reads as 12.
                int pharId = cursor.getInt(cursor.getColumnIndex("PHARMACY_ID"));
                order.setPharmacyId(pharId);
                orders.put(order.getPharmacyId(), order);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            if(dbPharmacy != null && !dbPharmacy.isOpen()){
                dbPharmacy.close();
            }
        }
        return orders;
    }

    /**
     * Lists the shortage headers of one pharmacy keyed by DATE as an integer. Returns an empty map
     * when none exist, and null only when the exception comes before the map is created.
     */
    public TreeMap<Integer, Shortage> loadShortageDates(int pharmacyId) {
        Cursor cursor = null;
        SQLiteDatabase dbShortage = null;
        TreeMap<Integer,Shortage> shortages = null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("SHORTAGE_ID", "SHORTAGE_ID");
            map.put("PHARMACY_ID", "PHARMACY_ID");
            map.put("DATE", "DATE");
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(SHORTAGEMEDICINE);
            builder.setProjectionMap(map);
            dbShortage = this.getReadableDatabase();
            String[] arg = new String[]{String.valueOf(pharmacyId)};
            cursor = dbShortage.rawQuery("SELECT * FROM " + SHORTAGEMEDICINE + " WHERE PHARMACY_ID=?", arg);
            // reverseOrder makes iteration run from the largest DATE down: stored DATE values 3,
            // 10 and 7 come out as 10, 7, 3.
            shortages = new TreeMap<Integer,Shortage>(Collections.reverseOrder());
            while (cursor!= null && cursor.getCount() > 0 && cursor.moveToNext()) {
                Shortage shortage = new Shortage();
                shortage.setShortageId(cursor.getInt(cursor.getColumnIndex("SHORTAGE_ID")));
                // PHARMACY_ID is parsed with Integer.valueOf; non-numeric text throws, the catch
                // keeps the rows read so far, and the partial map is returned.
                shortage.setPharmacyId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("PHARMACY_ID"))));
                shortage.setDate(cursor.getString(cursor.getColumnIndex("DATE")));
                // The key is the DATE, so two lists with the same DATE share one entry and the row
                // read later replaces the earlier one.
                shortages.put(Integer.valueOf(shortage.getDate()), shortage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            if(dbShortage != null && !dbShortage.isOpen()){
                dbShortage.close();
            }
        }
        return shortages;
    }

    /**
     * Maps each medicine id to the names of this pharmacy's racks holding it. medicineIds is
     * spliced into IN ( ... ) as written, so the caller passes a comma-separated list such as 5,9.
     * Returns an empty map, never null, when nothing matches or an exception is caught.
     */
    public TreeMap<String, ArrayList<String>> getRackName(int pharmacyId, String medicineIds){
        SQLiteDatabase dbMedicine = null;
        Cursor cursor = null;
        TreeMap<String, ArrayList<String>> rackFound =  new TreeMap<String, ArrayList<String>>();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("RACK_ID", "RACK_ID");
            map.put("MEDICINE_ID", "MEDICINE_ID");
            map.put("RACK_ID", "RACK_ID");
            map.put("RACK_NAME", "RACK_NAME");
            map.put("PHARMACY_ID", "PHARMACY_ID");

            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(RACKDETAILTABLE);
            builder.setProjectionMap(map);
            dbMedicine = this.getReadableDatabase();
            String[] arg = new String[]{String.valueOf(pharmacyId)};
            // The join keeps only detail rows whose rack belongs to pharmacyId, so a medicine
            // placed on another pharmacy's rack is not reported.
            cursor = dbMedicine.rawQuery("SELECT * FROM " + RACKDETAILTABLE + " RD INNER JOIN "+ RACKTABLE +" R ON R.RACK_ID=RD.RACK_ID WHERE RD.MEDICINE_ID IN (" + medicineIds +") and R.PHARMACY_ID=?", arg);
            if(cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String medicineFoundId = cursor.getString(cursor.getColumnIndex("MEDICINE_ID"));
                    String rackName = cursor.getString(cursor.getColumnIndex("RACK_NAME"));
                    ArrayList<String> rackNameList = null;
                    // An existing list is extended in place: medicine 5 on racks A and B yields 5
                    // mapped to A, B. The TreeMap orders keys as strings, so 10 comes before 9.
                    if(rackFound.get(medicineFoundId) != null){
                        rackNameList = rackFound.get(medicineFoundId);
                        rackNameList.add(rackName);
                    } else {
                        rackNameList = new ArrayList<String>();
                        rackNameList.add(rackName);
                    }
                    rackFound.put(medicineFoundId, rackNameList);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (dbMedicine != null && !dbMedicine.isOpen()) {
                dbMedicine.close();
            }
        }
        return rackFound;
    }

    /**
     * Returns the RACK_NAME of the rack with this id, or null when no row matches or an exception
     * is caught.
     */
    public String getRackNameByRackId(int rackId){
        SQLiteDatabase dbRack = null;
        Cursor cursor = null;
        String rackName = null;
        try {
            dbRack = this.getReadableDatabase();
            String[] arg = new String[]{String.valueOf(rackId)};
            cursor = dbRack.rawQuery("SELECT * FROM " + RACKTABLE + " WHERE RACK_ID=?", arg);
            if (cursor != null && cursor.getCount() > 0) {
                // Each row overwrites rackName, so if several RACK rows share the id the last one
                // read is returned.
                while (cursor.moveToNext()) {
                    rackName = cursor.getString(cursor.getColumnIndex("RACK_NAME"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                dbRack.close();
                cursor.close();
            }
        }
        return rackName;
    }

    /**
     * shortageIds is spliced into IN ( ... ) and matched against the DATE column, so the caller
     * passes DATE values of the wanted lists as a comma-separated list.
     */
    public Shortages loadShortageMedicine(int pharmacyId, String shortageIds) {
        SQLiteDatabase dbShortage = null;
        Cursor cursor = null;
        Shortages shortages = null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("SHORTAGE_ID", "SHORTAGE_ID");
            map.put("PHARMACY_ID", "PHARMACY_ID");
            map.put("DATE", "DATE");
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(SHORTAGEMEDICINE);
            builder.setProjectionMap(map);
            dbShortage = this.getReadableDatabase();
            String[] arg = new String[]{String.valueOf(pharmacyId)};
            // For each matching header, a second query fetches its SHORTAGEDETAIL rows, and each
            // detail becomes a Shortage holding the shortage id and medicine id.
            cursor = dbShortage.rawQuery("SELECT * FROM " + SHORTAGEMEDICINE + " WHERE PHARMACY_ID=? AND DATE IN ("+ shortageIds +")", arg);
            shortages = new Shortages();

            while (cursor!= null && cursor.getCount() > 0 && cursor.moveToNext()){
                String shortageid = cursor.getString(cursor.getColumnIndex("SHORTAGE_ID"));
                HashMap<String, String> medicinemap = new HashMap<String, String>();
                medicinemap.put("SHORTAGE_ID", "SHORTAGE_ID");
                medicinemap.put("MEDICINE_ID", "MEDICINE_ID");
                SQLiteQueryBuilder builderMedicine = new SQLiteQueryBuilder();
                builderMedicine.setTables(SHORTAGEDETAIL);
                builderMedicine.setProjectionMap(medicinemap);
                // SQLiteOpenHelper hands back its already open database here, so reassigning
                // dbShortage inside the loop does not open a second connection.
                dbShortage = this.getReadableDatabase();
                String[] arrShortageArg = new String[]{shortageid};
                Cursor cursormedicine = dbShortage.rawQuery("SELECT * FROM " + SHORTAGEDETAIL + " WHERE SHORTAGE_ID=?", arrShortageArg);

                while (cursormedicine!= null && cursormedicine.getCount() > 0 && cursormedicine.moveToNext()) {
                    Shortage shortage = new Shortage();
                    shortage.setShortageId(cursormedicine.getInt(cursormedicine.getColumnIndex("SHORTAGE_ID")));
                    shortage.setMedicineId(cursormedicine.getInt(cursormedicine.getColumnIndex("MEDICINE_ID")));
                    // Entries are put under the medicine id, not the shortage id, so a caller
                    // looks a medicine up directly.
                    shortages.put(shortage.getMedicineId(), shortage);
                }
                // Each detail cursor is closed before the next header is read, so at most two
                // cursors are open at once.
                if(cursormedicine != null && !cursormedicine.isClosed()){
                    cursormedicine.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            if(dbShortage != null && !dbShortage.isOpen()){
                dbShortage.close();
            }
        }
        return shortages;
    }

    /**
     * Loads the orders of one pharmacy with the given status and type, each with its medicine
     * lines and quantities. pharmacy, orderStatus and orderType must be non-null: a null one
     * throws before the result exists, the catch swallows it and null is returned.
     */
    public Orders loadOrders(Pharmacy pharmacy, ORDERSTATUS orderStatus, ORDERTTYPE orderType){
        Orders orders=null;
        Cursor cursor = null;
        SQLiteDatabase dbOrders = null;
        ImageProcesser medicineStaticDatabaseHelper = null;
        try {
            medicineStaticDatabaseHelper = new ImageProcesser(RedContext.appContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ORDER_ID", "ORDER_ID");
            map.put("PHARMACY_ID", "PHARMACY_ID");
            map.put("SUPPLIER_ID", "SUPPLIER_ID");
            map.put("SUPPLIER_NAME", "SUPPLIER_NAME");
            map.put("DATE_OF_ORDER", "DATE_OF_ORDER");
            map.put("DATE_OF_DELIVERY", "DATE_OF_DELIVERY");
            map.put("ORDER_STATUS", "ORDER_STATUS");
            map.put("ORDER_TYPE", "ORDER_TYPE");

            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(ORDERTABLE);
            builder.setProjectionMap(map);
            dbOrders = this.getReadableDatabase();
            // Status and type are compared by constant name, matching how updateOrderStatus and
            // the inserting caller must store them.
            String[] arg = new String[]{String.valueOf(pharmacy.getPharmacyId()),orderStatus.name().toString(),orderType.name().toString()};
            cursor = dbOrders.rawQuery("SELECT * FROM " +ORDERTABLE+ " WHERE PHARMACY_ID=? AND ORDER_STATUS=? AND ORDER_TYPE=?", arg);
            orders = new Orders();
            while (cursor!= null && cursor.getCount() > 0 && cursor.moveToNext()) {
                Order order = new Order();
                // ORDER_ID and SUPPLIER_ID are parsed with Integer.valueOf, and ORDER_STATUS and
                // ORDER_TYPE with valueOf. Bad text in any of them throws, ends the loop, and
                // returns the orders completed so far.
                order.setOrderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("ORDER_ID"))));
                order.setPharmacyId(cursor.getInt(cursor.getColumnIndex("PHARMACY_ID")));
                order.setSupplierId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("SUPPLIER_ID"))));
                order.setSupplierName(cursor.getString(cursor.getColumnIndex("SUPPLIER_NAME")));
                order.setDateOfDelivery(cursor.getString(cursor.getColumnIndex("DATE_OF_DELIVERY")));
                order.setDate(cursor.getString(cursor.getColumnIndex("DATE_OF_ORDER")));
                String orderstatus = cursor.getString(cursor.getColumnIndex("ORDER_STATUS"));
                order.setOrderStatus(ORDERSTATUS.valueOf(orderstatus));
                String ordertype = cursor.getString(cursor.getColumnIndex("ORDER_TYPE"));
                order.setOrderType(ORDERTTYPE.valueOf(ordertype));

                String[] arrArgs = new String[]{String.valueOf(order.getOrderId())};
                // Reuses the open database for a second query per order, fetching its ORDERDETAILS
                // lines by the parsed ORDER_ID.
                Cursor cursorMedicine = dbOrders.rawQuery("SELECT * FROM " +ORDERDETAILS+ " WHERE ORDER_ID=?", arrArgs);
                while (cursorMedicine!= null && cursorMedicine.getCount() > 0 && cursorMedicine.moveToNext()) {
                    // The Medicine comes from order.getMedicine with the MEDICINE_ID text, is
                    // stored in getMedicines under medicine.getId(), and receives a fresh
                    // MedicinePricingDetail holding only the QUANTITY text.
                    Medicine medicine = order.getMedicine(cursorMedicine.getString(cursorMedicine.getColumnIndex("MEDICINE_ID")));
                    String qty = cursorMedicine.getString(cursorMedicine.getColumnIndex("QUANTITY"));
                    order.getMedicines().put(medicine.getId(), medicine);
                    MedicinePricingDetail medicinePricingDetail = new MedicinePricingDetail();
                    medicinePricingDetail.setQty(qty);
                    medicine.setMedicinePricingDetail(medicinePricingDetail);
                }
                // The order is added only after all its lines are attached, so an exception while
                // reading lines leaves that order out of the result.
                orders.put(order.getOrderId(), order);
                if(cursorMedicine != null && !cursorMedicine.isClosed()){
                    cursorMedicine.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            if(dbOrders != null && !dbOrders.isOpen()){
                dbOrders.close();
            }
            medicineStaticDatabaseHelper.close();
        }
        return orders;
    }


    /**
     * Counts the orders with the same pharmacy, status and type filter as loadOrders without
     * building objects. Returns 0 when none match or an exception is caught.
     */
    public int getOrderCount(Pharmacy pharmacy, ORDERSTATUS orderStatus, ORDERTTYPE orderType)
    {
        Cursor cursor = null;
        SQLiteDatabase dbOrders = null;
        int orderCount = 0;
        ImageProcesser medicineStaticDatabaseHelper = null;
        try {
            medicineStaticDatabaseHelper = new ImageProcesser(RedContext.appContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ORDER_ID", "ORDER_ID");
            map.put("PHARMACY_ID", "PHARMACY_ID");
            map.put("SUPPLIER_ID", "SUPPLIER_ID");
            map.put("SUPPLIER_NAME", "SUPPLIER_NAME");
            map.put("DATE_OF_ORDER", "DATE_OF_ORDER");
            map.put("DATE_OF_DELIVERY", "DATE_OF_DELIVERY");
            map.put("ORDER_STATUS", "ORDER_STATUS");

            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(ORDERTABLE);
            builder.setProjectionMap(map);
            dbOrders = this.getReadableDatabase();
            String[] arg = new String[]{String.valueOf(pharmacy.getPharmacyId()),orderStatus.name().toString(),orderType.name().toString()};
            cursor = dbOrders.rawQuery("SELECT * FROM " +ORDERTABLE+ " WHERE PHARMACY_ID=? AND ORDER_STATUS=? AND ORDER_TYPE=?", arg);
            // getCount is 0 when nothing matches, so the guard only skips an assignment that would
            // leave orderCount at 0 anyway.
            if(cursor.getCount()>0)
            {
                orderCount= cursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            if(dbOrders != null && !dbOrders.isOpen()){
                dbOrders.close();
            }
            medicineStaticDatabaseHelper.close();
        }
        return orderCount;
    }


    /**
     * True when at least one ORDERTABLE row has this ORDER_ID, whatever its pharmacy, status or
     * type.
     */
    public boolean isOrderExist(int orderId)
    {
        Cursor cursor = null;
        SQLiteDatabase dbOrders = null;
        boolean isOrderExist =false;
        ImageProcesser medicineStaticDatabaseHelper = null;
        try {
            medicineStaticDatabaseHelper = new ImageProcesser(RedContext.appContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ORDER_ID", "ORDER_ID");
            map.put("PHARMACY_ID", "PHARMACY_ID");
            map.put("SUPPLIER_ID", "SUPPLIER_ID");
            map.put("SUPPLIER_NAME", "SUPPLIER_NAME");
            map.put("DATE_OF_ORDER", "DATE_OF_ORDER");
            map.put("DATE_OF_DELIVERY", "DATE_OF_DELIVERY");
            map.put("ORDER_STATUS", "ORDER_STATUS");

            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(ORDERTABLE);
            builder.setProjectionMap(map);
            dbOrders = this.getReadableDatabase();
            String[] arg = new String[]{String.valueOf(orderId)};
            cursor = dbOrders.rawQuery("SELECT * FROM " +ORDERTABLE+ " WHERE ORDER_ID=?", arg);
            if(cursor.getCount()>0)
            {
                isOrderExist= true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            if(dbOrders != null && !dbOrders.isOpen()){
                dbOrders.close();
            }
            medicineStaticDatabaseHelper.close();
        }
        return isOrderExist;
    }


    /**
     * Loads one order by ORDER_ID with its medicine lines. Returns null when no row matches; when
     * several rows share the id, a new Order is built for each and only the last one is returned.
     */
    public Order loadOrder(int OrderId){
        Cursor cursor = null;
        SQLiteDatabase dbOrders = null;
        Order order = null;
        ImageProcesser medicineStaticDatabaseHelper = null;
        try {
            medicineStaticDatabaseHelper = new ImageProcesser(RedContext.appContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ORDER_ID", "ORDER_ID");
            map.put("PHARMACY_ID", "PHARMACY_ID");
            map.put("SUPPLIER_ID", "SUPPLIER_ID");
            map.put("SUPPLIER_NAME", "SUPPLIER_NAME");
            map.put("DATE_OF_ORDER", "DATE_OF_ORDER");
            map.put("DATE_OF_DELIVERY", "DATE_OF_DELIVERY");
            map.put("ORDER_STATUS", "ORDER_STATUS");

            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(ORDERTABLE);
            builder.setProjectionMap(map);
            dbOrders = this.getReadableDatabase();
            String[] arg = new String[]{String.valueOf(OrderId)};
            cursor = dbOrders.rawQuery("SELECT * FROM " +ORDERTABLE+ " WHERE ORDER_ID=?", arg);
            while (cursor!= null && cursor.getCount() > 0 && cursor.moveToNext()) {
                order = new Order();
                // ORDER_ID is read with getInt here, while loadOrders parses it with
                // Integer.valueOf.
                order.setOrderId(cursor.getInt(cursor.getColumnIndex("ORDER_ID")));
                order.setPharmacyId(cursor.getInt(cursor.getColumnIndex("PHARMACY_ID")));
                order.setSupplierId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("SUPPLIER_ID"))));
                order.setSupplierName(cursor.getString(cursor.getColumnIndex("SUPPLIER_NAME")));
                order.setDateOfDelivery(cursor.getString(cursor.getColumnIndex("DATE_OF_DELIVERY")));
                order.setDate(cursor.getString(cursor.getColumnIndex("DATE_OF_ORDER")));
                // ORDER_TYPE is not read in this method, so the returned order's type is only what
                // loadOrders would set, not set here.
                String orderstatus = cursor.getString(cursor.getColumnIndex("ORDER_STATUS"));
                order.setOrderStatus(ORDERSTATUS.valueOf(orderstatus));
                String[] arrArgs = new String[]{String.valueOf(order.getOrderId())};
                // Same line loading as in loadOrders: one query per order on ORDERDETAILS, each
                // line adding a Medicine with its quantity.
                Cursor cursorMedicine = dbOrders.rawQuery("SELECT * FROM " +ORDERDETAILS+ " WHERE ORDER_ID=?", arrArgs);
                while (cursorMedicine!= null && cursorMedicine.getCount() > 0 && cursorMedicine.moveToNext()) {
                    Medicine medicine = order.getMedicine(cursorMedicine.getString(cursorMedicine.getColumnIndex("MEDICINE_ID")));
                    String qty = cursorMedicine.getString(cursorMedicine.getColumnIndex("QUANTITY"));
                    order.getMedicines().put(medicine.getId(), medicine);
                    MedicinePricingDetail medicinePricingDetail = new MedicinePricingDetail();
                    medicinePricingDetail.setQty(qty);
                    medicine.setMedicinePricingDetail(medicinePricingDetail);
                }
                if(cursorMedicine != null && !cursorMedicine.isClosed()){
                    cursorMedicine.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            if(dbOrders != null && !dbOrders.isOpen()){
                dbOrders.close();
            }
            medicineStaticDatabaseHelper.close();
        }
        return order;
    }




    /**
     * For every order of the pharmacy, asks DatabaseHelper to delete rows matching IDS=? with that
     * ORDER_ID. The orders themselves are only read here and stay in ORDERTABLE.
     */
    public void deleteNotificationOfOrder(int pharmacyId ) {
        Cursor cursor = null;
        SQLiteDatabase dbOrders = null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ORDER_ID", "ORDER_ID");
            map.put("PHARMACY_ID", "PHARMACY_ID");
            map.put("SUPPLIER_ID", "SUPPLIER_ID");
            map.put("SUPPLIER_NAME", "SUPPLIER_NAME");
            map.put("DATE_OF_ORDER", "DATE_OF_ORDER");
            map.put("DATE_OF_DELIVERY", "DATE_OF_DELIVERY");
            map.put("ORDER_STATUS", "ORDER_STATUS");

            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(ORDERTABLE);
            builder.setProjectionMap(map);
            dbOrders = this.getReadableDatabase();
            String[] arg = new String[]{String.valueOf(pharmacyId)};
            cursor = dbOrders.rawQuery("SELECT * FROM " +ORDERTABLE+ " WHERE PHARMACY_ID=?", arg);
            // A single DatabaseHelper serves every iteration; its close after each call releases
            // what that call opened, and the next call opens again.
            DatabaseHelper databaseHelper = new DatabaseHelper(RedContext.appContext);
            while (cursor!= null && cursor.getCount() > 0 && cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("ORDER_ID"));
                String[] deleteNotifyArg=new String[]{id};
                // The ORDER_ID text is passed unchanged as the IDS value, so notifications are
                // matched by the order id.
                databaseHelper.deleteGcmNotification("IDS=?", deleteNotifyArg);
                databaseHelper.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (dbOrders != null && !dbOrders.isOpen()) {
                dbOrders.close();
            }
        }
    }



    /**
     * The returned map is keyed by DISTRIBUTER_PHARMACY_ID, the distributor's id, not by the
     * pharmacy that owns the favourite. The result is an empty map, not null, when the pharmacy
     * has no favourites.
     */
    public Pharmacies loadFavratiesDistributors(int pharmacyId) {
        Cursor cursor = null;
        SQLiteDatabase dbPharmacy = null;
        Pharmacies pharmacies = null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("PHARMACY_ID", "PHARMACY_ID");
            map.put("DISTRIBUTER_PHARMACY_ID", "DISTRIBUTER_PHARMACY_ID");
            map.put("PHARMACY_NAME", "PHARMACY_NAME");
            map.put("PHONE_NO", "PHONE_NO");
            map.put("IN_NETWORK", "IN_NETWORK");
            map.put("ADDRESS_LINE1", "ADDRESS_LINE1");
            map.put("ADDRESS_LINE2", "ADDRESS_LINE2");
            map.put("CITY", "CITY");
            map.put("COUNTRY", "COUNTRY");
            map.put("STATE", "STATE");
            map.put("PINCODE", "PINCODE");
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(FAVRATIESDISTRIBUTERS);
            builder.setProjectionMap(map);
            dbPharmacy = this.getReadableDatabase();
            String[] arg = new String[]{String.valueOf(pharmacyId)};
            cursor = dbPharmacy.rawQuery("SELECT * FROM " +FAVRATIESDISTRIBUTERS+ " where PHARMACY_ID=?", arg);

            // Created before the row loop, so a pharmacy with no favourites gets an empty map, and
            // an exception while reading rows still returns the entries already added.
            pharmacies = new Pharmacies();
            if(cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Pharmacy pharmacy = new Pharmacy();
                    Address address = new Address();
                    // The Pharmacy gets the distributor's id from DISTRIBUTER_PHARMACY_ID;
                    // PHARMACY_ID, the owner, is only used in the where clause.
                    pharmacy.setPharmacyId(cursor.getInt(cursor.getColumnIndex("DISTRIBUTER_PHARMACY_ID")));
                    pharmacy.setPharmacyName((cursor.getString(cursor.getColumnIndex("PHARMACY_NAME"))));
                    pharmacy.setPhoneNo(cursor.getString(cursor.getColumnIndex("PHONE_NO")));
                    pharmacy.setInNetwork(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("IN_NETWORK"))));
                    address.setAddressLine1(cursor.getString(cursor.getColumnIndex("ADDRESS_LINE1")));
                    address.setAddressLine2(cursor.getString(cursor.getColumnIndex("ADDRESS_LINE2")));
                    loadFavratiesDistributorPlace(address, cursor);
                    pharmacy.setAddress(address);
                    pharmacies.put(pharmacy.getPharmacyId(), pharmacy);
                }
            }
            // Returning from inside try still runs the finally block, so the cursor is closed
            // before the map reaches the caller.
            return pharmacies;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally{
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (dbPharmacy != null && !dbPharmacy.isOpen()) {
                dbPharmacy.close();
            }
        }
        return pharmacies;
    }


    /**
     * Reads the favourite row for one owner and distributor pair. When no row matches, the result
     * is a Pharmacy from the no-arg constructor with no field set here, not null, so absence
     * cannot be tested with a null check.
     */
    public Pharmacy loadFavratiesDistributorsById(int pharmacyId,int supplierId) {
        Cursor cursor = null;
        SQLiteDatabase dbPharmacy = null;
        Pharmacy pharmacy = null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("PHARMACY_ID", "PHARMACY_ID");
            map.put("DISTRIBUTER_PHARMACY_ID", "DISTRIBUTER_PHARMACY_ID");
            map.put("PHARMACY_NAME", "PHARMACY_NAME");
            map.put("PHONE_NO", "PHONE_NO");
            map.put("IN_NETWORK", "IN_NETWORK");
            map.put("ADDRESS_LINE1", "ADDRESS_LINE1");
            map.put("ADDRESS_LINE2", "ADDRESS_LINE2");
            map.put("CITY", "CITY");
            map.put("COUNTRY", "COUNTRY");
            map.put("STATE", "STATE");
            map.put("PINCODE", "PINCODE");
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(FAVRATIESDISTRIBUTERS);
            builder.setProjectionMap(map);
            dbPharmacy = this.getReadableDatabase();
            String[] arg = new String[]{String.valueOf(pharmacyId), String.valueOf(supplierId)};
            cursor = dbPharmacy.rawQuery("SELECT * FROM " +FAVRATIESDISTRIBUTERS+ " where PHARMACY_ID=? and DISTRIBUTER_PHARMACY_ID=?", arg);
            // Built once, before the loop; if several rows match, each row overwrites the same
            // fields and the last row's values remain, each with a fresh Address.
            pharmacy = new Pharmacy();
            if(cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Address address = new Address();
                    pharmacy.setPharmacyId(cursor.getInt(cursor.getColumnIndex("DISTRIBUTER_PHARMACY_ID")));
                    pharmacy.setPharmacyName((cursor.getString(cursor.getColumnIndex("PHARMACY_NAME"))));
                    pharmacy.setPhoneNo(cursor.getString(cursor.getColumnIndex("PHONE_NO")));
                    pharmacy.setInNetwork(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("IN_NETWORK"))));
                    address.setAddressLine1(cursor.getString(cursor.getColumnIndex("ADDRESS_LINE1")));
                    address.setAddressLine2(cursor.getString(cursor.getColumnIndex("ADDRESS_LINE2")));
                    loadFavratiesDistributorPlace(address, cursor);
                    pharmacy.setAddress(address);

                }
            }
            return pharmacy;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally{
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (dbPharmacy != null && !dbPharmacy.isOpen()) {
                dbPharmacy.close();
            }
        }
        return pharmacy;
    }

    /**
     * Pincode, and the city, state and country names, of a favourite distributor row.
     */
    private void loadFavratiesDistributorPlace(Address address, Cursor cursor) {
        // The table stores place names only, so each City, State and Country gets only its name
        // and no id.
        address.setPincode(cursor.getString(cursor.getColumnIndex("PINCODE")));
        City city = new City();
        city.setCityName(cursor.getString(cursor.getColumnIndex("CITY")));
        address.setCity(city);
        State state = new State();
        state.setStateName(cursor.getString(cursor.getColumnIndex("STATE")));
        address.setState(state);
        Country country = new Country();
        country.setCountryName(cursor.getString(cursor.getColumnIndex("COUNTRY")));
        address.setCountry(country);
    }

    /**
     * Loads PHARMACY rows filtered by STRUCTURE, keyed by pharmacy id. A null PharmacyBy throws
     * before the map exists, and the catch makes the method return null.
     */
    public Pharmacies loadPharmacydetail(String PharmacyBy) {
        Cursor cursor = null;
        SQLiteDatabase dbPharmacy = null;
        Pharmacies pharmacies = null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ID", "ID");
            map.put("NAME", "NAME");
            map.put("CURRENT_DATE", "CURRENT_DATE");
            map.put("ADDRESS_LINE1", "ADDRESS_LINE1");
            map.put("ADDRESS_LINE2", "ADDRESS_LINE2");
            map.put("ADDRESS_CITY", "ADDRESS_CITY");
            map.put("ADDRESS_STATE", "ADDRESS_STATE");
            map.put("STRUCTURE", "STRUCTURE");
            map.put("STRUCTURE", "STRUCTURE");
            map.put("PHONE_NO", "PHONE_NO");
            map.put("EMAIL", "EMAIL");
            map.put("PINCODE", "PINCODE");
            map.put("PINCODE", "PINCODE");
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(PHARMACYTABLE);
            builder.setProjectionMap(map);
            dbPharmacy = this.getReadableDatabase();
            // PharmacyBy of PERSONAL, compared ignoring case, selects rows whose STRUCTURE differs
            // from the passed text; any other value, such as another PHARMACYBY name, selects only
            // rows whose STRUCTURE is PERSONAL.
            if(PharmacyBy.equalsIgnoreCase( PHARMACYBY.PERSONAL.name()))
            {
                cursor = dbPharmacy.rawQuery("SELECT * FROM " + PHARMACYTABLE + " WHERE STRUCTURE !=?", new String[]{PharmacyBy});
            }
            else {
                cursor = dbPharmacy.rawQuery("SELECT * FROM " + PHARMACYTABLE + " WHERE STRUCTURE =?", new String[]{PHARMACYBY.PERSONAL.name()});
            }

            pharmacies = new Pharmacies();
            if(cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Pharmacy pharmacy = new Pharmacy();
                    // The Address gets only its two lines; the table's city, state and pincode
                    // columns are not read here.
                    Address address = new Address();
                    pharmacy.setPharmacyId(cursor.getInt(cursor.getColumnIndex("ID")));
                    pharmacy.setPharmacyName(cursor.getString(cursor.getColumnIndex("NAME")));
                    pharmacy.setDate(cursor.getString(cursor.getColumnIndex("CURRENT_DATE")));
                    address.setAddressLine1(cursor.getString(cursor.getColumnIndex("ADDRESS_LINE1")));
                    address.setAddressLine2(cursor.getString(cursor.getColumnIndex("ADDRESS_LINE2")));
                    pharmacy.setStructureName(cursor.getString(cursor.getColumnIndex("STRUCTURE")));
                    // STRUCTURE is parsed with PHARMACYBY.valueOf; a value that is not a constant
                    // name throws, ends the loop, and the pharmacies read so far are returned.
                    pharmacy.setPharmacyBy(PHARMACYBY.valueOf(cursor.getString(cursor.getColumnIndex("STRUCTURE"))));
                    pharmacy.setPhoneNo(cursor.getString(cursor.getColumnIndex("PHONE_NO")));
                    pharmacy.setEmail(cursor.getString(cursor.getColumnIndex("EMAIL")));
                    pharmacy.setAddress(address);
                    pharmacies.put(pharmacy.getPharmacyId(), pharmacy);
                }
            }

        }catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            if(dbPharmacy != null && !dbPharmacy.isOpen()){
                dbPharmacy.close();
            }
        }

        return pharmacies;
    }

    /**
     * True when at least one PHARMACY row has this ID; false when none does or an exception is
     * caught.
     */
    public boolean selectPharmacy(int pharmacyId){
        Cursor cursor = null;
        SQLiteDatabase dbPharmacy = null;
        boolean flag =false;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ID", "ID");
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(PHARMACYTABLE);
            builder.setProjectionMap(map);
            dbPharmacy = this.getReadableDatabase();
            String[] arg = new String[]{String.valueOf(pharmacyId)};
            cursor = dbPharmacy.rawQuery("SELECT * FROM " +PHARMACYTABLE+ " WHERE ID=? ", arg);
            if(cursor != null && cursor.getCount()>0)
                flag=true;
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if(cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
            if(dbPharmacy != null && dbPharmacy.isOpen())
            {
                dbPharmacy.close();
            }
        }
        return flag;
    }

    /**
     * Returns the RACK_ID values of this pharmacy's racks in query order. An empty array means no
     * racks; null means an exception came before the array was sized.
     */
    public String[] selectRacksId(Pharmacy pharmacy) {
        Cursor cursor = null;
        SQLiteDatabase dbPharmacy = null;
        Cursor cursorMedicine = null;
        SQLiteDatabase dbMedicine = null;
        String [] rackids=null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            new Racks();
            map.put("RACK_ID", "RACK_ID");
            map.put("RACK_NAME", "RACK_NAME");
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(RACKTABLE);
            builder.setProjectionMap(map);
            dbPharmacy = this.getReadableDatabase();
            String[] arg = new String[]{String.valueOf(pharmacy.getPharmacyId())};
            cursor = builder.query(dbPharmacy, null, "PHARMACY_ID=?", arg, null, null, null);
            // Sized to the row count before reading, so each id goes to the slot given by the
            // cursor position: three racks fill slots 0, 1 and 2.
            rackids = new String[cursor.getCount()];
            while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext())
            {
                String rackId = cursor.getString(cursor.getColumnIndex("RACK_ID"));
                rackids[cursor.getPosition()] = rackId;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally{
            if(cursorMedicine != null && !cursorMedicine.isClosed())
            {
                cursorMedicine.close();
            }
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            if(dbPharmacy != null && dbPharmacy.isOpen())
            {
                dbPharmacy.close();
            }
            if (dbMedicine != null && dbMedicine.isOpen()) {
                dbMedicine.close();
            }
        }
        return rackids;
    }

    /**
     * Applies the caller's values to PHARMACY rows matching selection and selectionArgs; returns
     * the updated row count, or 0 when an exception is caught.
     */
    public int updatePharmacy(ContentValues values, String selection, String[] selectionArgs){
        SQLiteDatabase sqlDB= null;
        int return_flag = 0;
        try
        {
            sqlDB=this.getWritableDatabase();
            return_flag = sqlDB.update(PHARMACYTABLE, values,selection, selectionArgs);
        }
        catch (Exception e) {
            return return_flag;
        }
        finally
        {
            // Runs on both the normal and the catch return paths; SQLiteOpenHelper opens a new
            // database on the next get call.
            sqlDB.close();
        }
        return return_flag;
    }

    /**
     * Updates RACK rows matching selection and returns the count, or 0 on exception. Changing
     * RACK_ID here does not change the RACKDETAIL rows that still hold the old id.
     */
    public int updateRack(ContentValues values, String selection, String[] selectionArgs){
        SQLiteDatabase sqlDB= null;
        int return_flag = 0;
        try
        {
            sqlDB=this.getWritableDatabase();
            return_flag = sqlDB.update(RACKTABLE, values,selection, selectionArgs);
        }
        catch (Exception e) {
            return return_flag;
        }
        finally
        {
            sqlDB.close();
        }
        return return_flag;
    }


    /**
     * Updates rack-medicine links matching selection; returns the count, or 0 with the stack trace
     * printed on exception.
     */
    public int updateRackDetail(ContentValues values, String selection, String[] selectionArgs){
        SQLiteDatabase sqlDB= null;
        int count = 0;
        try
        {
            sqlDB=this.getWritableDatabase();
            count = sqlDB.update(RACKDETAILTABLE, values,selection, selectionArgs);
        }
        catch (Exception ex) {
            ex.printStackTrace();
         }
        finally
        {
            sqlDB.close();
        }
        return count;
    }

    /**
     * Updates ORDERTABLE rows matching selection. A new ORDER_STATUS must be an ORDERSTATUS
     * constant name, or loadOrders and loadOrder throw when they read it back.
     */
    public int updateOrderStatus(ContentValues values, String selection, String[] selectionArgs){
        SQLiteDatabase sqlDB= null;
        int return_flag = 0;
        try
        {
            sqlDB=this.getWritableDatabase();
            return_flag = sqlDB.update(ORDERTABLE, values,selection, selectionArgs);
        }
        catch (Exception e) {
            return return_flag;
        }
        finally
        {
            sqlDB.close();
        }
        return return_flag;
    }

     /**
      * Delegates to SQLiteOpenHelper.close, which closes the database this helper has open; a
      * later get call opens it again.
      */
     @Override
    public synchronized void close() {
        super.close();
    }
}
