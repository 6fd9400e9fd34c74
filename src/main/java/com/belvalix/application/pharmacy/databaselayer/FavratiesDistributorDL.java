package com.belvalix.application.pharmacy.databaselayer;

import android.content.ContentValues;

import com.belvalix.application.common.RedContext;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;

/**
 * Data-access wrapper for the favourite-distributor table; every public method closes the shared
 * helper in its finally block, so each call reopens the database.
 */
public class FavratiesDistributorDL {

    PharmacyDatabaseHelper pharmacyDatabaseHelper = new PharmacyDatabaseHelper(RedContext.appContext);


    /**
     * Save favraties distributors information to database.
     *
     * @param pharmacy distributor pharmacy to save
     * @param editablePharmacy id of the pharmacy the distributor belongs to
     */
    public void saveFavratiesDistributorsInfo(Pharmacy pharmacy,int editablePharmacy) {
        try {
            ContentValues initialValues = new ContentValues();
            // The owning pharmacy id and the distributor's own pharmacy id go in separate columns,
            // so one distributor can be stored under several owning pharmacies.
            initialValues.put(FavratiesDistributorInformation.COLUMN_PHARMACY_ID, editablePharmacy);
            initialValues.put(FavratiesDistributorInformation.COLUMN_DISTRIBUTER_PHARMACY_ID, pharmacy.getPharmacyId());
            initialValues.put(FavratiesDistributorInformation.COLUMN_PHARMACY_NAME, pharmacy.getPharmacyName());
            initialValues.put(FavratiesDistributorInformation.COLUMN_PHONE_NO, pharmacy.getPhoneNo());
            // The in-network flag is stored as its string form because every column in this table
            // is declared VARCHAR.
            initialValues.put(FavratiesDistributorInformation.COLUMN_IN_NETWORK, String.valueOf(pharmacy.getInNetwork()));
            // Dereferences pharmacy.address directly; a pharmacy without an address throws here,
            // and the catch below only prints the stack trace, so nothing is inserted.
            initialValues.put(FavratiesDistributorInformation.COLUMN_ADDRESS_LINE1, pharmacy.address.getAddressLine1());
            initialValues.put(FavratiesDistributorInformation.COLUMN_ADDRESS_LINE2, pharmacy.address.getAddressLine2());
            initialValues.put(FavratiesDistributorInformation.COLUMN_PINCODE, pharmacy.address.getPincode());
            // City, state and country are kept by name, as the supplier screens show them: a
            // pharmacy's city is the name typed for it, with no id.
            initialValues.put(FavratiesDistributorInformation.COLUMN_CITY, pharmacy.address.getCity().getCityName());
            initialValues.put(FavratiesDistributorInformation.COLUMN_STATE, pharmacy.address.getState().getStateName());
            initialValues.put(FavratiesDistributorInformation.COLUMN_COUNTRY, pharmacy.address.getCountry().getCountryName());
            pharmacyDatabaseHelper.insertFavratiesDistributor(initialValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            pharmacyDatabaseHelper.close();
        }
    }

    /**
     * Get favraties distributors information for specific id from database.
     *
     * @return Pharmacy Distributors
     */
    public Pharmacies getFavratiesDistributor(int pharmacyid) throws Exception {
        // Stays null if loading throws, because the exception is swallowed; callers must handle a
        // null result.
        Pharmacies pharmacies = null;
        try {
            pharmacies = pharmacyDatabaseHelper.loadFavratiesDistributors(pharmacyid);
        } catch (Exception exception) {

        } finally {
            pharmacyDatabaseHelper.close();
        }
        return pharmacies;
    }

    /**
     * Get favraties distributors information for specific id from database.
     *
     * @return Pharmacy
     */
    public Pharmacy getFavratiesDistributorById(int pharmacyid,int SupplierId) throws Exception {
        // Stays null when no row matches or loading throws; the exception is not passed on despite
        // the throws clause.
        Pharmacy pharmacy = null;
        try {
            pharmacy = pharmacyDatabaseHelper.loadFavratiesDistributorsById(pharmacyid,SupplierId);
        } catch (Exception exception) {

        } finally {
            pharmacyDatabaseHelper.close();
        }
        return pharmacy;
    }

    /**
     * Delete favraties distributor with specific id from database.
     */
    public void deleteFavratiesDistributorById(int SupplierId) throws Exception {
        try {
            String []where = new String[]
            { String.valueOf(SupplierId)};
            // Filters only on the distributor id, so the distributor is removed from every owning
            // pharmacy, not just one.
            pharmacyDatabaseHelper.deleteFavratiesDistributor(FavratiesDistributorInformation.COLUMN_DISTRIBUTER_PHARMACY_ID+"=?",where);
        } catch (Exception exception) {

        } finally {
            pharmacyDatabaseHelper.close();
        }
    }
}
