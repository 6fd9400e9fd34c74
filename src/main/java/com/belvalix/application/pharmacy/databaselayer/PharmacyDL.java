/*
 * Persists pharmacies, shortage lists and medicine additional details, and removes a pharmacy
 * together with its racks, rack contents, notifications and orders. Pharmacy and shortage work
 * goes through one shared PharmacyDatabaseHelper, which is closed after each operation. Medicine
 * details go through a MedicineAdditionalDetailDB created on each call. A shortage is saved as a
 * header row keyed by SHORTAGE_ID followed by one detail row per medicine. Most methods catch
 * exceptions themselves and report failure as false or null rather than throwing.
 */
package com.belvalix.application.pharmacy.databaselayer;

import android.content.ContentValues;

import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.MedicineAdditionalDetail;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.businessentity.Shortage;
import com.belvalix.application.pharmacy.businessentity.Shortages;

import java.util.Collection;
import java.util.TreeMap;

public class PharmacyDL {
	PharmacyDatabaseHelper pharmacyDatabaseHelper = new PharmacyDatabaseHelper(
			RedContext.appContext);

	/**
	 * Saves specific pharmacy information.
	 */
	public boolean savePharmacyInfo(Pharmacy pharmacy) {
		// Set true once either branch finishes without throwing. The values returned by the insert
		// and update calls are not inspected.
		boolean isSaved = false;
		try {

			ContentValues initialValues = new ContentValues();
			// If getAddress() returns null, this throws. The catch then prints the trace and the
			// method returns false.
			initialValues.put(PharmacyInformation.COLUMN_PHARMACY_NAME,
					pharmacy.getPharmacyName());
			initialValues.put(PharmacyInformation.COLUMN_ADDRESS_LINE1,
					pharmacy.getAddress().getAddressLine1());
			initialValues.put(PharmacyInformation.COLUMN_ADDRESS_LINE2,
					pharmacy.getAddress().getAddressLine2());
			initialValues.put(PharmacyInformation.COLUMN_PINCODE, pharmacy
					.getAddress().getPincode());
			initialValues.put(PharmacyInformation.COLUMN_EMAIL,
					pharmacy.getEmail());
			initialValues.put(PharmacyInformation.COLUMN_CURRENT_DATE,
					pharmacy.getDate());
			initialValues.put(PharmacyInformation.COLUMN_STRUCTURE,
					pharmacy.getStructureName());
			initialValues.put(PharmacyInformation.COLUMN_PHONE_NO,
					pharmacy.getPhoneNo());
			// A pharmacy id not yet stored is inserted together with its ID column; otherwise the
			// row with that ID is updated. ID is put only on insert, so an update never rewrites
			// it.
			if (!pharmacyDatabaseHelper.selectPharmacy(pharmacy.getPharmacyId())) {
				initialValues.put(PharmacyInformation.COLUMN_ID,
						pharmacy.getPharmacyId());
				pharmacyDatabaseHelper.insertPharmacy(initialValues);
				isSaved = true;
			} else {
				// For pharmacy id 7 the update targets ID=? with the argument "7".
				String selection = PharmacyInformation.COLUMN_ID + "=?";
				String[] selectionArgs = { String
						.valueOf(pharmacy.getPharmacyId()) };
				pharmacyDatabaseHelper.updatePharmacy(initialValues, selection,
						selectionArgs);
				isSaved = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pharmacyDatabaseHelper != null)
				pharmacyDatabaseHelper.close();
		}
		return isSaved;
	}

	/**
	 * Retrieves the pharmacies stored in the database.
	 * 
	 * @return Pharmacies object loaded from the database.
	 * @throws Exception
	 *             If any error is raised during the process.
	 */
	public Pharmacies getPharmacies(String phamarcyid) throws Exception {
		Pharmacies pharmacies = null;
		try {
			// On failure the stack trace is printed and null is returned instead of throwing.
			pharmacies = pharmacyDatabaseHelper.loadPharmacydetail(phamarcyid);
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			pharmacyDatabaseHelper.close();
		}
		return pharmacies;
	}

	public void appendSavedStrutures(Pharmacy pharmacy) throws Exception {
		pharmacyDatabaseHelper.close();
	}

	/**
	 * Saves all the medicines that are not available at pharmacy.
	 * 
	 * @return boolean whether medicines are successfully saved or not.
	 */
	public boolean saveShortageMedicine(Shortage shortage) {
		boolean successfullySaved = false;
		try {
			// These column names are literals with no constants class here, so they must match the
			// columns of the shortage tables the helper writes.
			ContentValues initialValues = new ContentValues();
			initialValues.put("SHORTAGE_ID",
					shortage.getShortageId());
			initialValues.put("PHARMACY_ID",
					shortage.getPharmacyId());
			initialValues.put("DATE",
					shortage.getDate());
			long isShortageMedsSaved = pharmacyDatabaseHelper
					.insertShortageMedicine(initialValues);
			// Detail rows follow only a positive header row id. Each medicine in the shortage's
			// map becomes one row tying SHORTAGE_ID to MEDICINE_ID.
			if (isShortageMedsSaved > 0) {
				Collection<Medicine> shortageMedicines = shortage.getMedicines()
						.values();
				for (Medicine medicine : shortageMedicines) {
					ContentValues details = new ContentValues();
					details.put("SHORTAGE_ID",
							shortage.getShortageId());
					details.put("MEDICINE_ID",
							medicine.getId());
					pharmacyDatabaseHelper.insertShortageDetail(details);
				}
				successfullySaved = true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			pharmacyDatabaseHelper.close();
		}
		return successfullySaved;
	}

	public TreeMap<Integer, Shortage> loadShortageDates(int pharmacyid)
			throws Exception {
		// The TreeMap keeps shortages ordered by ascending integer key. null is returned if
		// loading fails.
		TreeMap<Integer, Shortage> shortages = null;
		try {

			shortages = pharmacyDatabaseHelper.loadShortageDates(pharmacyid);

		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			pharmacyDatabaseHelper.close();
		}
		return shortages;
	}

	public Shortages loadShortageMedicines(int pharmacyid, String date)
			throws Exception {
		Shortages shortages = null;
		try {

			// Returns null after printing the trace if loading for this pharmacy and date fails.
			shortages = pharmacyDatabaseHelper.loadShortageMedicine(pharmacyid,
					date);

		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			pharmacyDatabaseHelper.close();
		}
		return shortages;
	}

	public void deleteShortageMedicine(int medicineid) {
		try {
			// The selection names no shortage or pharmacy, only the medicine id.
			String selection = "MEDICINE_ID=?";
			String[] selectionArgs = { String.valueOf(medicineid) };
			pharmacyDatabaseHelper.deleteShortageMedicine(selection,
					selectionArgs);
		} catch (Exception exception) {
		} finally {
			pharmacyDatabaseHelper.close();
		}
	}

	public void deleteShortageList(String date) {
		try {
			// Filters on DATE alone, and the date string is compared exactly as given.
			String selection = "DATE=?";
			String[] selectionArgs = { date };
			pharmacyDatabaseHelper.deleteShortageList(selection, selectionArgs);
		} catch (Exception exception) {
		} finally {
			pharmacyDatabaseHelper.close();
		}
	}

	public boolean isPharmacyExist(int phamacyId) {
		boolean isExist = false;
		try {
			// An exception yields false, the same result as a pharmacy that is not stored.
			isExist = pharmacyDatabaseHelper.selectPharmacy(phamacyId);
		} catch (Exception exception) {
		} finally {
			pharmacyDatabaseHelper.close();
		}
		return isExist;
	}

	public void deletePharmacy(Pharmacy pharmacy) {
		try {
			String selection = PharmacyInformation.COLUMN_ID + "=?";
			String[] selectionArgs = { String.valueOf(pharmacy.getPharmacyId()) };
			// The cleanup below runs only when the pharmacy delete reports more than zero rows. An
			// unknown id leaves racks, notifications and orders untouched.
			long isSuccessfullyDeleted = pharmacyDatabaseHelper.deletePharmacy(
					selection, selectionArgs);
			if (isSuccessfullyDeleted > 0) {
				// Deletion of Associated Racks/Inventory
				String[] racksIds = pharmacyDatabaseHelper
						.selectRacksId(pharmacy);
				// For each rack id, the rack is deleted first and then its detail rows, both using
				// the same RACK_ID=? selection.
				for (String rackid : racksIds) {
					String[] rackIdSelection = { rackid };
					String rackSelectionColumn = "RACK_ID=?";
					pharmacyDatabaseHelper.deleteRack(rackSelectionColumn,
							rackIdSelection);
					pharmacyDatabaseHelper.deleteRackDetail(
							rackSelectionColumn, rackIdSelection);
				}
				// Deletion of notification for this Pharmacy
				pharmacyDatabaseHelper.deleteNotificationOfOrder(pharmacy
						.getPharmacyId());
				// Deletion Of Orders for this Pharmacy
				OrderDL orderDL = new OrderDL();
				// OrderDL uses its own helper instance. Its deletePharmacyOrders swallows its own
				// exceptions, so a failure there never reaches this catch.
				orderDL.deletePharmacyOrders(pharmacy.getPharmacyId());
			}
		} catch (Exception exception) {
		} finally {
			pharmacyDatabaseHelper.close();
		}
	}

	public boolean deleteMedicine(int rackid, int medicineid) {
		boolean isMedicineDeleted = false;
		try {
			// For rack 3 and medicine 17, the selection RACK_ID=? and MEDICINE_ID=? gets the
			// arguments "3" and "17", so only that medicine in that rack matches.
			String selection = RackDetailInformation.COLUMN_RACK_ID + "=? and "
					+ RackDetailInformation.COLUMN_MEDICINE_ID + "=?";
			String[] selectionArgs = { String.valueOf(rackid),
					String.valueOf(medicineid) };
			isMedicineDeleted = pharmacyDatabaseHelper
					.deleteMedicineFromRack(selection, selectionArgs);
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			pharmacyDatabaseHelper.close();
		}
		return isMedicineDeleted;
	}

	public void saveMedicineDetail(
			TreeMap<String, MedicineAdditionalDetail> medicineAdditionalDetails) {
		MedicineAdditionalDetailDB db = new MedicineAdditionalDetailDB(
				RedContext.appContext);
		// Values are visited in the TreeMap's ascending key order. Each is updated when its detail
		// id already exists and added otherwise; an empty map does nothing.
		for (int i = 0; i < medicineAdditionalDetails.size(); i++) {
			MedicineAdditionalDetail medicineAdditionalDetail = medicineAdditionalDetails
					.values().toArray(new MedicineAdditionalDetail[] {})[i];
			if (db.isExistDetail(
					medicineAdditionalDetail.getMedicineDetailId())) {
				db.updateMedicineAdditionalDetail(medicineAdditionalDetail);

			} else {
				db.addMedicineAdditionalDetail(medicineAdditionalDetail);
			}
		}

	}

	public void deleteMedicineDetail(
			TreeMap<String, MedicineAdditionalDetail> medicineAdditionalDetails) {
		MedicineAdditionalDetailDB db = new MedicineAdditionalDetailDB(
				RedContext.appContext);
		// Only details whose id is found are deleted. Absent ones are skipped without error.
		for (int i = 0; i < medicineAdditionalDetails.size(); i++) {
			MedicineAdditionalDetail medicineAdditionalDetail = medicineAdditionalDetails
					.values().toArray(new MedicineAdditionalDetail[] {})[i];

			if (db.isExistDetail(
					medicineAdditionalDetail.getMedicineDetailId())) {
				db.delete(medicineAdditionalDetail.getMedicineDetailId());
			}
		}
	}
}
