/*
 * Converts a doctor between server JSON and plain fields. fromJson fills this same instance from a
 * server object, using getAddress, getEmail and getPhones to read one array each. toJson builds
 * the outgoing object from the fields. The constructor gives each new instance a KeyGenerator key,
 * which fromJson replaces with the JSON "ID" once that value parses. Parse errors are printed or
 * swallowed rather than thrown, so callers get partly filled doctors instead of exceptions.
 */
package com.belvalix.app.doctor.businessentity;

import com.belvalix.application.common.KeyGenerator;
import com.belvalix.application.pharmacy.businessentity.Address;
import com.belvalix.application.service.redclient.IRequest;

import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Doctor implements Serializable,IRequest{
	/**
	 * Doctors uses this as the map key. It starts as the generated key and is overwritten by
	 * fromJson.
	 */
	private String doctorId;
	private String name;
	private String sex;
	private String age;
	private String email;
	/**
	 * Holds a single number although the JSON carries an array of phones; getPhones decides which
	 * one is kept.
	 */
	private String phones;
	private String specilization;
	private String doctorPin;
	private String timing;
	private String type;
	private Address address;
	
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	/**
	 * Assigning the key here means a doctor built in code has an ID without ever calling
	 * setDoctorId.
	 */
	public Doctor(){
		doctorId=KeyGenerator.getKey();
	}
	public void setDoctorAddress(Address addresses){
		this.setAddress(addresses);
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhone() {
		return phones;
	}
	public void setPhone(String phones) {
		this.phones = phones;
	}
	public String getDoctorPin() {
		return doctorPin;
	}
	public void setDoctorPin(String doctorPin) {
		this.doctorPin = doctorPin;
	}
	
	public String getSpecialization() {
		return specilization;
	}
	public void setSpecialization(String specilization) {
		this.specilization = specilization;
	}
	/**
	 * All steps share one try and run in order. A missing "Name" therefore stops before anything
	 * is set, and a missing "ID" keeps the generated key and skips address, email and phone. The
	 * helpers catch their own errors and return null when their array is absent, so they never
	 * abort this sequence. Returns this, as Doctors expects.
	 */
	public Doctor fromJson(JSONObject doctorObj){
		try {
			this.setName(doctorObj.getString("Name"));
			this.setDoctorId(doctorObj.getString("ID"));
			this.setAddress(getAddress(doctorObj));
			this.setEmail(getEmail(doctorObj));
			this.setPhone(getPhones(doctorObj));
			} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	/**
	 * Returns null when "Addresses" is absent, because the exception fires before the Address is
	 * created. Once it exists, the same Address is returned even if a later field fails. Only
	 * addressLine1, addressLine2 and pincode are read.
	 */
	public Address getAddress(JSONObject doctorObj){
		Address Address1 = null;
		try {
			Hashtable<String, Address> doctorAddress = new Hashtable<String, Address>();
			JSONArray doctorAddressList = doctorObj.getJSONArray("Addresses");
			Address1 = new Address();
			for (int counterAddress = 0; counterAddress < doctorAddressList.length(); counterAddress++) {
				JSONObject addressObject = (JSONObject) doctorAddressList.get(0);
				Address1.setAddressLine1(addressObject.getString("addressLine1"));
				Address1.setAddressLine2(addressObject.getString("addressLine2"));
				Address1.setPincode(addressObject.getString("pincode"));
				doctorAddress.put(String.valueOf(counterAddress), Address1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return Address1;
	}
	public String getEmail(JSONObject doctorObj){
		String email = null;
		Hashtable<String,String> emails=null;
		try {
			JSONArray doctorEmailList = doctorObj.getJSONArray("Emails");
			emails = new Hashtable<String,String>();
			for (int counterEmail = 0; counterEmail < doctorEmailList.length(); counterEmail++) {
				JSONObject emailObject = (JSONObject) doctorEmailList.get(0);
				email = emailObject.getString("EmailAddress");
				emails.put(email, email);			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return email;
	}
	/**
	 * Returns null when "Detail" is absent or not an array, since getJSONArray throws and the
	 * exception is caught here.
	 */
	public String getDetail(JSONObject doctorObj){
		String specialization = null;
		Hashtable<String,String> detail=null;
		try {
			JSONArray doctorDetailList = doctorObj.getJSONArray("Detail");
			detail = new Hashtable<String,String>();
			for (int counterDetail = 0; counterDetail < doctorDetailList.length(); counterDetail++) {
				JSONObject detailObject = (JSONObject) doctorDetailList.get(0);
				specialization = detailObject.getString("Specilization");
				detail.put(specialization, specialization);			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return specialization;
	}
	/**
	 * Returns the PhoneNumber of the last entry read; with "Home" then "Mobile" entries, the
	 * Mobile number wins. Any error, including a missing PhoneType, ends the loop silently. The
	 * result is then the last number read so far, or null if "Phones" is absent.
	 */
	public String getPhones(JSONObject doctorObj){
		String phoneNumber = null;
		Hashtable<String,String> phones=null;
		try {
			JSONArray doctorPhonesList = doctorObj.getJSONArray("Phones");
			phones = new Hashtable<String,String>();
			for (int counterPhones = 0; counterPhones < doctorPhonesList.length(); counterPhones++) {
				JSONObject phoneObject = (JSONObject) doctorPhonesList.get(counterPhones);
				phoneNumber = phoneObject.getString("PhoneNumber");
				String PhoneType = phoneObject.getString("PhoneType");
				phones.put(PhoneType, phoneNumber);			
			}
		} catch (Exception e) {
		}	
		return phoneNumber;
	}
	
	@Override
	public JSONObject toJson() {

		// putOpt drops null values, so Age, ID, Name and Timing disappear when unset. Emails and
		// Phones always appear as one-element arrays whose object is empty when the field is null,
		// and Detail is written as a plain object rather than an array.
		JSONObject hedObject = new JSONObject();
		try {
			JSONArray jsonAddressArray = new JSONArray();
			// Addresses is left out when there is no address, like the other null values below.
			if (this.getAddress() != null) {
				jsonAddressArray.put(this.getAddress().toJson());
				hedObject.putOpt("Addresses", jsonAddressArray);
			}
			hedObject.putOpt("Age", this.getAge());
			
			JSONArray EmailsArray = new JSONArray();
			JSONObject EmailAddressObject = new JSONObject();
			EmailAddressObject.putOpt("EmailAddress", this.getEmail());
			EmailsArray.put(EmailAddressObject);
			hedObject.putOpt("Emails", EmailsArray);
			
			hedObject.putOpt("Gender", 0);
			hedObject.putOpt("ID", this.getDoctorId());
			hedObject.putOpt("Name", this.getName());
			
			JSONArray jsonPhonesArray = new JSONArray();
			JSONObject phoneNumberObject = new JSONObject();
			phoneNumberObject.putOpt("PhoneNumber", this.getPhone());
			jsonPhonesArray.put(phoneNumberObject);
			hedObject.putOpt("Phones", jsonPhonesArray);
			hedObject.putOpt("Timing", getTiming());
			hedObject.putOpt("Type", 0);
			
			JSONObject SpecilizationObject = new JSONObject();
			SpecilizationObject.putOpt("Specilization", this.getSpecialization());
			hedObject.putOpt("Detail", SpecilizationObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hedObject;
	}

	public String getTiming() {
		return timing;
	}
	public void setTiming(String timing) {
		this.timing = timing;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Address getAddress() {
		return address;
	}
	public void setAddress(Address address) {
		this.address = address;
	}
	
}
