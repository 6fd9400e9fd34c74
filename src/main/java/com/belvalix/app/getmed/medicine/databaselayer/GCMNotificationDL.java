/*
 * Stores and reads push notifications in the local database through a DatabaseHelper built from
 * the application context. Saving writes a notification as a PENDING row, and marking one viewed
 * rewrites the status of rows with its notification id. Other calls count rows, test whether an id
 * exists, or load rows keyed by a string. Each method closes the helper once its call finishes.
 * saveGCMNotification closes it only when the insert returns and passes exceptions to the caller,
 * while the other methods print errors and return an empty map, zero or false.
 */
package com.belvalix.app.getmed.medicine.databaselayer;

import android.content.ContentValues;

import com.belvalix.app.getmed.common.enums.GCMNOTIFICATIONSTATUS;
import com.belvalix.app.getmed.medicine.businessentity.GcmNotification;
import com.belvalix.application.common.RedContext;

import java.util.TreeMap;

public class GCMNotificationDL {

    /**
     * Created along with the object, so it uses whatever RedContext.appContext holds at
     * construction time.
     */
    DatabaseHelper databaseHelper = new DatabaseHelper(RedContext.appContext);

    public long saveGCMNotification(GcmNotification weGcmNotification) throws Exception {

        long lResult = 0;
        ContentValues cvInitialValues = new ContentValues();

        cvInitialValues.put(GCMNotificationInformation.COLUMN_NOTIFICATION_ID, weGcmNotification.getGcmnotificationId());
        cvInitialValues.put(GCMNotificationInformation.COLUMN_MESSAGE, weGcmNotification.getMessage());
        // Intent and action types are stored as their String.valueOf text to fit the VARCHAR
        // columns.
        cvInitialValues.put(GCMNotificationInformation.COLUMN_ENTITY_TYPE, String.valueOf(weGcmNotification.getIntentType()));
        cvInitialValues.put(GCMNotificationInformation.COLUMN_ACTION_TYPE, String.valueOf(weGcmNotification.getActionType()));
        cvInitialValues.put(GCMNotificationInformation.COLUMN_IDS, weGcmNotification.getEntityId());
        cvInitialValues.put(GCMNotificationInformation.COLUMN_DATE, weGcmNotification.getDate());
        cvInitialValues.put(GCMNotificationInformation.COLUMN_NOTIFICATION_MODE, weGcmNotification.getMode());
        // New rows start as PENDING, and updateGcmNotification is the step that later moves them
        // to VIEWED.
        cvInitialValues.put(GCMNotificationInformation.COLUMN_STATUS, String.valueOf(GCMNOTIFICATIONSTATUS.PENDING));
        lResult = databaseHelper.insertGcmNotification(cvInitialValues);

        databaseHelper.close();

        return lResult;

    }

    /**
     * Returns the map built by loadGcmNotifications for GetData; if that call throws, the empty
     * TreeMap created here is returned instead.
     */
    public TreeMap<String, GcmNotification> loadSavedGcmNotification(String GetData) throws Exception {

        TreeMap<String, GcmNotification> lookUpHash = new TreeMap<String, GcmNotification>();

        try {

            lookUpHash = databaseHelper.loadGcmNotifications(GetData);

        } catch (Exception ex) {
            // unexpected error occurred
            ex.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        return lookUpHash;
    }

    /**
     * Changes only the STATUS column, setting it to VIEWED on rows whose NOTIFICATION_ID equals
     * the given notification's id; errors are printed, not thrown.
     */
    public void updateGcmNotification(GcmNotification GcmNT) {
        try {
            ContentValues cvInitialValues = new ContentValues();


            cvInitialValues.put(GCMNotificationInformation.COLUMN_STATUS, String.valueOf(GCMNOTIFICATIONSTATUS.VIEWED));

            // The id is bound through the ? placeholder rather than spliced into the SQL text.
            String strWhereCondition = GCMNotificationInformation.COLUMN_NOTIFICATION_ID + "=?";

            String[] args = new String[]{GcmNT.getGcmnotificationId()};
            databaseHelper.updateGsmNotification(cvInitialValues, strWhereCondition, args);

        } catch (Exception ex) {
            // unexpected error occurred
            ex.printStackTrace();
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * A helper failure yields 0, the same value an empty table gives.
     */
    public int getCountGcmNotification() {
        int recordCount = 0;
        try {
            recordCount = databaseHelper.getCountGcmNotifications();
        } catch (Exception ex) {
            // unexpected error occurred
            ex.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        return recordCount;
    }

    /**
     * A helper failure yields false, the same answer as an id that is not stored.
     */
    public boolean isNotificationExist(String notificationId) {
        boolean isExist = false;
        try {
            isExist = databaseHelper.isNotificationExist(notificationId);
        } catch (Exception ex) {
            // unexpected error occurred
            ex.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        return isExist;
    }

}
