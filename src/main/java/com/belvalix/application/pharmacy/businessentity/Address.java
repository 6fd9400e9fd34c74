/*
 * Address holds one postal address and moves it to and from JSON for the request and response
 * interfaces. The address lines and pin are plain strings, while city, state and country are
 * separate entity objects that each serialize themselves and are nested as sub-objects. fromJson
 * fills this instance in place and returns it, and toJson builds a new object from the getters.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Address implements Serializable,IRequest,IResponse
{
	/**
	 * The default id is the creation time in milliseconds, so two addresses built in the same
	 * millisecond share an id unless setAddressId is called.
	 */
	private long addressId = System.currentTimeMillis();
	private String addressLine1;
	private String addressLine2;
	private City city;
	private String pincode;
	private State state;
	private Country country;
	public String getAddressLine1()
	{
		return addressLine1;
	}
	public void setAddressLine1(String addressLine1)
	{
		this.addressLine1 = addressLine1;
	}
	public String getPincode()
	{
		return pincode;
	}
	public void setPincode(String pincode)
	{
		this.pincode = pincode;
	}
	public String getAddressLine2()
	{
		return addressLine2;
	}
	public void setAddressLine2(String addressLine2)
	{
		this.addressLine2 = addressLine2;
	}
	public City getCity()
	{
		return city;
	}
	public void setCity(City city)
	{
		this.city = city;
	}
	public State getState()
	{
		return state;
	}
	public void setState(State state)
	{
		this.state = state;
	}
	public Country getCountry()
	{
		return country;
	}
	public void setCountry(Country country)
	{
		this.country = country;
	}
	/**
	 * Returns null; JSON parsing goes through fromJson.
	 */
	public IResponse toObject(String responseString)
	{
		return null;
	}
	@Override
	public JSONObject toJson()
	{
		// putOpt skips null values, so unset lines or pin are left out. A null city, state or
		// country makes its toJson call throw, and the empty catch then returns the object filled
		// only up to that key.
		JSONObject addressLineObject=null;
		try
		{
			addressLineObject=new JSONObject();
			addressLineObject.putOpt("Line1", getAddressLine1());
			addressLineObject.putOpt("Line2", getAddressLine2());
			addressLineObject.putOpt("City", getCity().toJson());
			addressLineObject.putOpt("Pin", getPincode());
			addressLineObject.putOpt("State", getState().toJson());
			addressLineObject.putOpt("Country", getCountry().toJson());
		}catch(Exception exceoption){}
		return addressLineObject;
	}
	@Override
	public IResponse fromJson(JSONObject jsonObject)
	{
        try
        {
        	// getString throws when Line1, Line2 or Pin is missing, which skips every later field;
        	// the exception is printed and this is still returned. The nested parts use
        	// optJSONObject, which gives null for an absent key.
        	setAddressLine1(jsonObject.getString("Line1"));
        	setAddressLine2(jsonObject.getString("Line2"));
        	setPincode(jsonObject.getString("Pin"));
        	City city = new City();
        	setCity((City) city.fromJson(jsonObject.optJSONObject("City")));
        	State state = new State();
        	setState((State) state.fromJson(jsonObject.optJSONObject("State")));
        	Country country = new Country();
        	// A missing Country key passes null into Country.fromJson, which throws a
        	// NullPointerException that the JSONException catch does not stop.
        	setCountry((Country) country.fromJson(jsonObject.optJSONObject("Country")));
        }
        catch (JSONException exception)
        {
          exception.printStackTrace();
        }
        return this;
	}
    public long getAddressId()
    {
        return addressId;
    }
    public void setAddressId(long addressId)
    {
        this.addressId = addressId;
    }
    
   
}
