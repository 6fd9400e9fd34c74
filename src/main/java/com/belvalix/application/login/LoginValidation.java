/*
 * Checks a registration form's UserObject and collects one message per failed rule in a TreeMap
 * keyed 1, 2, 3 and so on, in the order the checks run, so ascending iteration replays them in
 * form order. An empty map means no check failed, and an empty map is also returned when the user
 * is null. isEmailValid is the regex test used for the email field.
 */
package com.belvalix.application.login;

import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginValidation {
	static final String EMAIL_VALIDATION = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
	static final String NEW_PHONE_CHECK_STRING = "^[+]?[0-9]{10,13}$";

	public static TreeMap<Integer, String> validateRegistrationScreen(
			UserObject userObject) {
		TreeMap<Integer, String> errMsgList = new TreeMap<Integer, String>();
		// The counter is pre-incremented on each put, so keys start at 1 and have no gaps.
		int i = 0;
		if (userObject != null) {
			if (userObject.getFirstName() == null
					|| userObject.getFirstName().trim().equalsIgnoreCase("")) {
				errMsgList.put(++i, "Enter First Name");
			}
			if (userObject.getLastName() == null
					|| userObject.getLastName().trim().equalsIgnoreCase("")) {
				errMsgList.put(++i, "Enter Last Name");
			}
			if (userObject.getEmail() != null
					&& !userObject.getEmail().trim()
							.equalsIgnoreCase("")) {
				boolean isValid = isEmailValid(userObject
						.getEmail());
				if (!isValid) {
					errMsgList.put(++i, "Please enter the valid email id");
				}
			} else {
				errMsgList.put(++i, "Enter Email");
			}
			if (userObject.getPassword() != null
					&& !userObject.getPassword()
							.equalsIgnoreCase("")) {
				// Passwords are not trimmed before the length test; for example "abc12", at 5
				// characters, is rejected.
				if (userObject.getPassword().length() < 6) {
					errMsgList.put(++i,
							"Password should be six characters atleast");
				}
			} else {
				errMsgList.put(++i, "Enter Password");
			}
			if (userObject.getConfirmPassword() == null
					|| userObject.getConfirmPassword().equalsIgnoreCase("")) {
				errMsgList.put(++i, "Enter Confirm Password");
			}
			// The mismatch check runs only when both fields are non-empty, so a missing
			// confirmation yields one message, not two; the comparison is case-sensitive.
			if (userObject.getConfirmPassword() != null
					&& !userObject.getConfirmPassword().equals("")
					&& userObject.getPassword() != null
					&& !userObject.getPassword().equals("")) {
				if (!userObject.getConfirmPassword().equals(
						userObject.getPassword())) {
					errMsgList.put(++i, "Password Missmatch");
				}
			}
			if (userObject.getSecurityQuestion().getQuestion() == null
					|| userObject.getSecurityQuestion().getQuestion().trim()
							.equals("")) {
				errMsgList.put(++i, "Selectr Security Question");
			}

			if (userObject.getSecurityQuestion().getAnswer() == null || userObject.getSecurityQuestion().getAnswer().trim()
					.equals("")) {
				errMsgList.put(++i, "Enter Security Answer");
			}
			if (userObject.getPhone() != null
					&& !userObject.getPhone().trim()
							.equals("")) {
				String regexStr = "^[+]?[0-9]{10,13}$";
				String number = (userObject.getPhone()
						.toString());
				// Example: "+919876543210" passes, being 13 characters with 12 digits after the
				// optional plus, while "12345" fails the length test.
				if (userObject.getPhone().length() < 10 || number.length()>13 || !number
						.matches(regexStr)) {
					errMsgList
							.put(++i, "Enter Valid Phone Number");
				}
			} else {
				errMsgList.put(++i, "Enter Phone Number");
			}
			if (errMsgList.size() > 0) {
				String errMessage = "";
				Set<Integer> keys = errMsgList.keySet();
				for (int key : keys) {
					String msg = errMsgList.get(key);
					msg = "* " + msg;
					errMessage += msg + "\n";
				}
				return errMsgList;
			}
		}
		return errMsgList;
	}

	public static boolean isEmailValid(String emailId) {
		boolean isValid = false;
		String expression = EMAIL_VALIDATION;
		CharSequence inputStr = emailId.trim();
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}
}
