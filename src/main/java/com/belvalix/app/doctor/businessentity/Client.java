/*
 * Holds one client's profile and converts it to and from a JSON shape with Addresses, Emails and
 * Phones arrays. toJson and toJsonForPatient build the same structure: the first from this
 * instance, the second from a client passed in. fromJson fills this instance field by field, using
 * the getAddress, getEmail and getPhones helpers, each of which reads one array. Each new instance
 * gets an id from KeyGenerator, and fromJson replaces it with the JSON's ID once the Name lookup
 * has succeeded.
 */
package com.belvalix.app.doctor.businessentity;

import com.belvalix.application.common.KeyGenerator;
import com.belvalix.application.pharmacy.businessentity.Address;
import com.belvalix.application.pharmacy.businessentity.City;
import com.belvalix.application.pharmacy.businessentity.Country;
import com.belvalix.application.service.redclient.IRequest;

import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Stores client information.
 */
public class Client implements Serializable, IRequest {

	private String clientId;
	private String registrationTime;
	private String name;
	private String sex;
	private String age;
	private String email;
	private String phone;
	private Address address;
	
	public String getRegistrationTime() {
		return registrationTime;
	}

	public void setRegistrationTime(String registrationTime) {
		this.registrationTime = registrationTime;
	}

	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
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
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	/**
	 * The generated key gives a client an id before any setter or fromJson call.
	 */
	public Client(){
		clientId = KeyGenerator.getKey();
	}
	

	/**
	 * Serialises the client passed in, not this instance. A null address is sent as an empty
	 * Addresses array.
	 */
	public JSONObject toJsonForPatient(Client client) {
		JSONObject hedObject = new JSONObject();
		try 
		{
			JSONArray jsonAddressArray = new JSONArray();
				
			if (client.getAddress() != null) {
				jsonAddressArray.put(client.getAddress().toJson());
			}
			
			
			// Addresses is always present and holds at most one element, since the class keeps a
			// single address.
			hedObject.putOpt("Addresses", jsonAddressArray);
			// putOpt leaves out a key whose value is null, so a client without an age, name or id
			// yields JSON without that key. A missing email or phone leaves an empty object inside
			// Emails or Phones.
			hedObject.putOpt("Age", client.getAge());
		
			JSONArray EmailsArray = new JSONArray();
			JSONObject EmailAddressObject = new JSONObject();
			EmailAddressObject.putOpt("EmailAddress", client.getEmail());
			EmailsArray.put(EmailAddressObject);
			
			hedObject.putOpt("Emails", EmailsArray);
			// Gender is always written as 0, whatever the sex field holds.
			hedObject.putOpt("Gender", 0);
			hedObject.putOpt("ID", client.getClientId());
			hedObject.putOpt("Name", client.getName());
			
			JSONArray jsonPhonesArray = new JSONArray();
			JSONObject phoneNumberObject = new JSONObject();
			phoneNumberObject.putOpt("PhoneNumber", client.getPhone());
			jsonPhonesArray.put(phoneNumberObject);
			
			
			hedObject.putOpt("Phones", jsonPhonesArray);
			
			JSONArray jsonDetailArray = new JSONArray();
			
			// Detail is always sent as an empty array.
			hedObject.putOpt("Detail", jsonDetailArray);

			
		} catch (Exception e) 
		{	
			
		}
		// Exceptions during building are swallowed, so the returned object may be only partly
		// filled.
		return hedObject;
	}

	/**
	 * Builds the same structure as toJsonForPatient, but from this instance's own fields.
	 */
	public JSONObject toJson()
	{
		JSONObject hedObject = new JSONObject();
		try 
		{
			JSONArray jsonAddressArray = new JSONArray();
			if (getAddress() != null) {
				jsonAddressArray.put(getAddress().toJson());
			}

			
			hedObject.putOpt("Addresses", jsonAddressArray);
			hedObject.putOpt("Age", getAge());
		
			JSONArray EmailsArray = new JSONArray();
			JSONObject EmailAddressObject = new JSONObject();
			EmailAddressObject.putOpt("EmailAddress", getEmail());
			EmailsArray.put(EmailAddressObject);
			
			hedObject.putOpt("Emails", EmailsArray);
			hedObject.putOpt("Gender", 0);
			hedObject.putOpt("ID", getClientId());
			hedObject.putOpt("Name", getName());
			
			JSONArray jsonPhonesArray = new JSONArray();
			JSONObject phoneNumberObject = new JSONObject();
			phoneNumberObject.putOpt("PhoneNumber", getPhone());
			jsonPhonesArray.put(phoneNumberObject);
			
			
			hedObject.putOpt("Phones", jsonPhonesArray);
			
			JSONArray jsonDetailArray = new JSONArray();
			
			hedObject.putOpt("Detail", jsonDetailArray);

		} catch (Exception e) 
		{	
			
		}
		return hedObject;
	}

	/**
	 * Reads Name, ID and Age as required strings, in that order. The first missing one throws
	 * JSONException, which is printed and skips every later field, while assignments already made
	 * stay in place. Returns this, so the call can be chained.
	 */
	public Client fromJson(JSONObject jsonObject) {
		
		 try {
			 name = jsonObject.getString("Name");
			 clientId = jsonObject.getString("ID");
			 age = jsonObject.getString("Age");
			 // Each helper catches its own JSON errors and returns null when its array is absent,
			 // so a missing Addresses, Emails or Phones key clears that field instead of stopping
			 // the parse.
			 setAddress(this.getAddress(jsonObject));
			 email =  this.getEmail(jsonObject);
			 phone = this.getPhones(jsonObject);
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * Returns null when Addresses is absent, and an Address with no fields set when the array is
	 * empty. Every key read is required; a missing one is printed, and the Address filled up to
	 * that point is returned.
	 */
	public Address getAddress(JSONObject jsonObject) {
		Address address = null;
		try
		{
			Hashtable<String, Address> addressHash = new Hashtable<String, Address>();
			JSONArray doctorAddressList  = jsonObject.getJSONArray("Addresses");
			address = new Address();
			for(int counterAddress=0;counterAddress<doctorAddressList.length();counterAddress++){
			JSONObject addressObject = (JSONObject) doctorAddressList.get(0);
			address.setAddressLine1(addressObject.getString("addressLine1"));
			address.setAddressLine2(addressObject.getString("addressLine2"));
			City city= new City();
			city.setCityName(addressObject.getString("city"));
			
			address.setCity(city);
			Country country = new Country();
			country.setCountryName(addressObject.getString("countryName"));
			address.setCountry(country);
			address.setPincode(addressObject.getString("pincode"));
			addressHash.put(String.valueOf(counterAddress), address);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return address;
	}
	
	/**
	 * Returns the EmailAddress of the first element of Emails. It returns null when the array is
	 * absent or empty, or when that key is missing, in which case the error is printed.
	 */
	public String getEmail(JSONObject jsonObject){
		String email =null;
		try
		{
		JSONArray doctorEmailList  = jsonObject.getJSONArray("Emails");
		Hashtable<String,String> emails = new Hashtable<String,String>();
		for(int counterEmail=0;counterEmail<doctorEmailList.length();counterEmail++){
			email = ((JSONObject) doctorEmailList.get(0)).getString("EmailAddress");
			emails.put(email, email);
		}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return email;
		
	}

	/**
	 * Walks every element of Phones and returns the PhoneNumber last read. PhoneNumber is read
	 * before PhoneType, so an element lacking PhoneType stops the loop with its own number
	 * returned. For example, [{PhoneNumber:"1",PhoneType:"m"},{PhoneNumber:"2"}] gives "2". All
	 * errors are swallowed silently, and an absent array gives null.
	 */
	public String getPhones(JSONObject jsonObject){
		
		String phoneNumber =null;
		JSONArray doctorPhonesList;
		try {
			
			doctorPhonesList = jsonObject.getJSONArray("Phones");
			Hashtable<String,String> phones = new Hashtable<String,String>();String phoneType;
			try{
				for(int counterPhones=0;counterPhones<doctorPhonesList.length();counterPhones++){
					JSONObject phoneObject =(JSONObject) doctorPhonesList.get(counterPhones);
					phoneNumber = phoneObject.getString("PhoneNumber");
					phoneType = phoneObject.getString("PhoneType");
					phones.put(phoneType, phoneNumber);
				}
			}catch(Exception e){}
			
		} catch (Exception e) {}
		
		return phoneNumber;
			
	}
	
	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

}
