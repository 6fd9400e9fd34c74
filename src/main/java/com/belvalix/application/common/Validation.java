/*
 * Static checks for doctor, client, pharmacy and medicine form data. Each validator returns a
 * TreeMap from a running 1-based counter to a user-facing message, so iterating the map yields
 * messages in the order the checks ran, and an empty map means the input passed. Email checks go
 * through isEmailValid, while phone and pincode rules are written inline with the same pattern
 * style. Some failed checks also blank the offending field on the object passed in, so callers see
 * the rejected value cleared.
 */
package com.belvalix.application.common;

import com.belvalix.app.doctor.businessentity.Client;
import com.belvalix.app.doctor.businessentity.Doctor;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.MedicineAdditionalDetail;
import com.belvalix.app.getmed.medicine.businessentity.Price;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;

import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validation {

	/**
	 * Returns an empty map for a null doctor; otherwise it expects getAddress() to be non-null,
	 * because every address check reads it directly. Checks run in this order: name, email,
	 * address, country, state, city, pincode, phone.
	 */
	public static TreeMap<Integer, String> validateDoctorRegistration(Doctor doctor) {

		TreeMap<Integer, String> errMsgList = new TreeMap<Integer, String>();

		// Each failed check increments i before putting, so keys are contiguous from 1. For
		// example, a blank name plus a bad email gives {1="Enter Name", 2="Please enter the valid
		// email id"}.
		int i = 0;
		if (doctor != null) {
			if (doctor.getName() == null || doctor.getName().trim().equalsIgnoreCase("")) {
				i++;
				errMsgList.put(i, "Enter Name");
			}

			if (doctor.getEmail() != null && !doctor.getEmail().trim().equalsIgnoreCase("")) {
				boolean isValid = isEmailValid(doctor.getEmail());
				if (isValid == false) {
					i++;
					errMsgList.put(i, "Please enter the valid email id");
				}
			} else {
				i++;
				errMsgList.put(i, "Enter Email");
			}
			if ((doctor.getAddress().getAddressLine1() == null
					|| doctor.getAddress().getAddressLine1().trim().equals(""))
					&& (doctor.getAddress().getAddressLine2() == null
							|| doctor.getAddress().getAddressLine2().trim().equals(""))) {
				i++;
				errMsgList.put(i, "Enter Address");
			}
			// An id of 0 counts as no selection, the same as a null country.
			if (doctor.getAddress().getCountry() == null || doctor.getAddress().getCountry().getCountryId() == 0) {
				i++;
				errMsgList.put(i, "Select country");
			}

			if (doctor.getAddress().getState() == null || doctor.getAddress().getState().getStateId() == 0) {
				i++;
				errMsgList.put(i, "Select state");
			}
			if (doctor.getAddress().getCity() == null || doctor.getAddress().getCity().getCityName().trim().length() == 0) {
				i++;
				errMsgList.put(i, "Enter city");
			}

			// The blank test trims, but the length and regex tests use the untrimmed value, so "
			// 12345" passes the blank test and then fails the pattern because of the space.
			if (doctor.getAddress().getPincode() != null && !doctor.getAddress().getPincode().trim().equals("")) {
				// Allows an optional leading plus followed by 5 to 13 digits. The length test
				// counts the plus too, so "+12345" (6 characters) passes and "1234" fails.
				String regexStr = "^[+]?[0-9]{5,13}$";
				String number = doctor.getAddress().getPincode();
				if (doctor.getAddress().getPincode().length() < 5 || number.length() > 13 || !(number.matches(regexStr))) {
					// Clears the rejected pincode on the doctor's address; the phone number below
					// is not cleared on failure.
					doctor.getAddress().setPincode("");
					i++;
					errMsgList.put(i, "Enter valid pincode");
				}
			} else {
				i++;
				errMsgList.put(i, "Enter pincode");
			}
			if (doctor.getPhone() != null && !doctor.getPhone().trim().equals("")) {
				// Allows 10 to 13 digits after an optional plus. The separate length limit of 13
				// includes the plus, so "+" followed by 13 digits (14 characters) is rejected even
				// though the pattern alone would accept it.
				String regexStr = "^[+]?[0-9]{10,13}$";
				String number = doctor.getPhone().toString();
				if (doctor.getPhone().length() < 10 || number.length() > 13 || !(number.matches(regexStr))) {
					i++;
					errMsgList.put(i, "Enter Valid Phone Number");
				}
			} else {
				i++;
				errMsgList.put(i, "Enter Phone Number");
			}
			if (errMsgList.size() > 0) {
				String errMessage = "";
				Set<Integer> keys = errMsgList.keySet();
				for (int key : keys) {
					String msg = errMsgList.get(key);
					msg = "* " + msg;
					errMessage = errMessage + msg + "\n";
				}
			}
		}
		return errMsgList;
	}

	/**
	 * Same checks, order and messages as the doctor validator, applied to a client. It also
	 * returns an empty map for null and reads getAddress() without a null check.
	 */
	public static TreeMap<Integer, String> validateClientRegistration(Client client) {

		TreeMap<Integer, String> errMsgList = new TreeMap<Integer, String>();

		int i = 0;
		if (client != null) {
			if (client.getName() == null || client.getName().trim().equalsIgnoreCase("")) {
				i++;
				errMsgList.put(i, "Enter Name");
			}

			if (client.getEmail() != null && !client.getEmail().trim().equalsIgnoreCase("")) {
				boolean isValid = isEmailValid(client.getEmail());
				if (isValid == false) {
					i++;
					errMsgList.put(i, "Please enter the valid email id");
				}
			} else {
				i++;
				errMsgList.put(i, "Enter Email");
			}
			if ((client.getAddress().getAddressLine1() == null
					|| client.getAddress().getAddressLine1().trim().equals(""))
					&& (client.getAddress().getAddressLine2() == null
							|| client.getAddress().getAddressLine2().trim().equals(""))) {
				i++;
				errMsgList.put(i, "Enter Address");
			}
			if (client.getAddress().getCountry() == null || client.getAddress().getCountry().getCountryId() == 0) {
				i++;
				errMsgList.put(i, "Select country");
			}

			if (client.getAddress().getState() == null || client.getAddress().getState().getStateId() == 0) {
				i++;
				errMsgList.put(i, "Select state");
			}
			if (client.getAddress().getCity() == null || client.getAddress().getCity().getCityName().trim().length() == 0) {
				i++;
				errMsgList.put(i, "Enter city");
			}

			if (client.getAddress().getPincode() != null && !client.getAddress().getPincode().trim().equals("")) {
				String regexStr = "^[+]?[0-9]{5,13}$";
				String number = client.getAddress().getPincode();
				if (client.getAddress().getPincode().length() < 5 || number.length() > 13 || !(number.matches(regexStr))) {
					client.getAddress().setPincode("");
					i++;
					errMsgList.put(i, "Enter valid pincode");
				}
			} else {
				i++;
				errMsgList.put(i, "Enter pincode");
			}
			if (client.getPhone() != null && !client.getPhone().trim().equals("")) {
				String regexStr = "^[+]?[0-9]{10,13}$";
				String number = client.getPhone().toString();
				if (client.getPhone().length() < 10 || number.length() > 13 || !(number.matches(regexStr))) {
					i++;
					errMsgList.put(i, "Enter Valid Phone Number");
				}
			} else {
				i++;
				errMsgList.put(i, "Enter Phone Number");
			}
			if (errMsgList.size() > 0) {
				String errMessage = "";
				Set<Integer> keys = errMsgList.keySet();
				for (int key : keys) {
					String msg = errMsgList.get(key);
					msg = "* " + msg;
					errMessage = errMessage + msg + "\n";
				}
			}
		}
		return errMsgList;
	}

	public static boolean isEmailValid(String emailId) {

		boolean isValid = false;
		String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
		CharSequence inputStr = emailId.trim();
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);

		if (matcher.matches()) {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * Same 10-to-13-digit rule as the inline phone checks, without trimming; phoneNo must be
	 * non-null.
	 */
	public static boolean isPhoneNoValid(String phoneNo) {
		boolean isValid = true;

		String regexStr = "^[+]?[0-9]{10,13}$";
		if (phoneNo.length() < 10 || phoneNo.length() > 13 || !(phoneNo.matches(regexStr))) {
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Has no null guard, so medicine must be non-null. Company, form and sub-form only need to be
	 * non-null, while ingredients must also be non-empty.
	 */
	public static TreeMap<Integer, String> validateMedicine(Medicine medicine) {
		TreeMap<Integer, String> errMsgList = new TreeMap<Integer, String>();
		int i = 0;
		if (medicine.getName() == null || medicine.getName().trim().equalsIgnoreCase("")) {
			i++;
			errMsgList.put(i, "Enter Medicine Name");
		}
		if (medicine.getCompany() == null) {
			i++;
			errMsgList.put(i, "Select Company Name");
		}
		if (medicine.getForm() == null) {
			i++;
			errMsgList.put(i, "Select Medicine Form");
		}
		if (medicine.getSubForm() == null) {
			i++;
			errMsgList.put(i, "Select Medicine Sub-Form");
		}
		if (medicine.getIngredients() == null || medicine.getIngredients().size() == 0) {
			i++;
			errMsgList.put(i, "Select Ingredient & Strength");
		}
		// Packaging checks form an else-if chain, so at most one packaging message is added. A
		// zero quantity count is tested first, then measure and container both missing.
		// getQuantity() is read without a null check.
		if (medicine.getPackaging() == null) {
			i++;
			errMsgList.put(i, "Enter Packing");
		} else if ((medicine.getPackaging().getQuantity().getCount()) == 0) {
			i++;
			errMsgList.put(i, "Enter Packing Details");
		} else if ((medicine.getPackaging().getMeasure() == null
				&& (medicine.getPackaging().getContainer()) == null)) {
			i++;
			errMsgList.put(i, "Enter Packing Details");
		}
		// Inspects only the first value in the prices map's iteration order. A currency is
		// required only when that price has a non-empty MRP or company price; a price with neither
		// passes without one.
		if (medicine.getPrices() != null && medicine.getPrices().size() > 0) {
			Price price = (Price) medicine.getPrices().values().toArray()[0];
			if ((price.getMrp() != null && price.getMrp().length() > 0)
					|| (price.getCompanyPrice() != null && price.getCompanyPrice().length() > 0)) {
				if (price.getCurrency() == null) {
					i++;
					errMsgList.put(i, "Select Currency");
				}
			}
		}
		return errMsgList;
	}

	/**
	 * Expects non-null pharmacy and address. Unlike the registration checks, email is checked
	 * last, after phone. An invalid phone or email is also cleared on the pharmacy, alongside the
	 * pincode.
	 */
	public static TreeMap<Integer, String> validateCreatePharmacy(Pharmacy pharmacy) {
		TreeMap<Integer, String> errMsgList = new TreeMap<Integer, String>();
		int i = 0;

		if (pharmacy.getPharmacyName() == null || pharmacy.getPharmacyName().trim().length() == 0) {
			i++;
			errMsgList.put(i, "Enter pharmacy name");
		}
		if ((pharmacy.getAddress().getAddressLine1() == null
				|| pharmacy.getAddress().getAddressLine1().trim().equals(""))
				&& (pharmacy.getAddress().getAddressLine2() == null
						|| pharmacy.getAddress().getAddressLine2().trim().equals(""))) {
			i++;
			errMsgList.put(i, "Enter Address");
		}
		if (pharmacy.getAddress().getCountry() == null || pharmacy.getAddress().getCountry().getCountryId() == 0) {
			i++;
			errMsgList.put(i, "Select country");
		}

		if (pharmacy.getAddress().getState() == null || pharmacy.getAddress().getState().getStateId() == 0) {
			i++;
			errMsgList.put(i, "Select state");
		}
		if (pharmacy.getAddress().getCity() == null || pharmacy.getAddress().getCity().getCityName().trim().length() == 0) {
			i++;
			errMsgList.put(i, "Enter city");
		}

		if (pharmacy.getAddress().getPincode() != null
				&& !pharmacy.getAddress().getPincode().trim().equals("")) {
			String regexStr = "^[+]?[0-9]{5,13}$";
			String number = pharmacy.getAddress().getPincode();
			if (pharmacy.getAddress().getPincode().length() < 5 || number.length() > 13
					|| !(number.matches(regexStr))) {
				pharmacy.getAddress().setPincode("");
				i++;
				errMsgList.put(i, "Enter valid pincode");
			}
		} else {
			i++;
			errMsgList.put(i, "Enter pincode");
		}

		// Uses the same phone rule as the registration checks, but on failure blanks the stored
		// phone number before recording the message.
		if (pharmacy.getPhoneNo() != null && !pharmacy.getPhoneNo().trim().equals("")) {
			String regexStr = "^[+]?[0-9]{10,13}$";
			String number = pharmacy.getPhoneNo();
			if (pharmacy.getPhoneNo().length() < 10 || number.length() > 13 || !(number.matches(regexStr))) {
				pharmacy.setPhoneNo("");
				i++;
				errMsgList.put(i, "Enter valid phone number");
			}
		} else {
			i++;
			errMsgList.put(i, "Enter phone number");
		}

		// A non-blank but malformed email is replaced with an empty string so the form shows the
		// field empty; a blank email only adds "Enter email id".
		if (pharmacy.getEmail() != null && !pharmacy.getEmail().trim().equals("")) {
			boolean isValid = isEmailValid(pharmacy.getEmail());
			if (isValid == false) {
				pharmacy.setEmail("");
				i++;
				errMsgList.put(i, "Enter the valid email id");
			}
		} else {
			i++;
			errMsgList.put(i, "Enter email id");
		}

		return errMsgList;
	}

	/**
	 * Dates and batch/lot are only checked for non-blank text, not parsed or compared with each
	 * other. getPrice() must be non-null because MRP is read directly from it.
	 */
	public static TreeMap<Integer, String> validateMedicineDetail(MedicineAdditionalDetail mDetail) {
		TreeMap<Integer, String> errMsgList = new TreeMap<Integer, String>();
		int i = 0;

		if (mDetail.getMfgDate() == null || mDetail.getMfgDate().trim().length() <= 0) {
			i++;
			errMsgList.put(i, "Select date of Mfg");
		}
		if (mDetail.getExpiryDate() == null || mDetail.getExpiryDate().trim().length() <= 0) {
			i++;
			errMsgList.put(i, "Select date of Expiry");
		}
		if (mDetail.getBatch_lot() == null || mDetail.getBatch_lot().trim().length() <= 0) {
			i++;
			errMsgList.put(i, "Enter batch/lot");
		}
		if (mDetail.getPrice().getMrp() == null || mDetail.getPrice().getMrp().trim().length() <= 0) {
			i++;
			errMsgList.put(i, "Enter mrp");
		}
		// A count of zero or below fails, as does a missing quantity object.
		if (mDetail.getQuantity() == null || mDetail.getQuantity().getCount() <= 0) {
			i++;
			errMsgList.put(i, "Enter quantity");
		}
		return errMsgList;
	}
}
