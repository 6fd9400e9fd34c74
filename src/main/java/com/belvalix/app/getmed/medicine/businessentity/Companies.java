/*
 * Holds companies keyed by company ID in a Hashtable, with one static instance shared through
 * getInstance and setInstance. toObject builds a new collection from a response array whose first
 * element is an object carrying a "Data" array of company objects. Each of those objects becomes a
 * Company through Company.fromJson.
 */
package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Companies extends	Hashtable<String, Company> implements Serializable,IRequest,IResponse{

	
/**
 * The shared instance starts non-null. setInstance may replace it, even with null, after which
 * getInstance creates a new empty one.
 */
static Companies companies = new Companies();
	
	
	
	public Companies() {
		super();
	}



	public static Companies getInstance() 
	{						
		if (companies == null ) {
			companies = new Companies();
		}
		
		return companies;
		
	}
	
	
	public static void setInstance(Companies companies) 
	{						
		Companies.companies = companies;		
	}

	
	
	@Override
	public JSONObject toJson() 
	{
		return null;
	}


	
	public Companies toObject(JSONArray responceData) {
		
		Companies companies = null;
		
		for (int i = 0; i < responceData.length(); i++) {
			try {
				JSONArray companyList = ((JSONObject)(responceData.get(0))).getJSONArray("Data");
				companies = new Companies();
				
				for (int j = 0; j < companyList.length(); j++) {
					JSONObject medicineObj = (JSONObject) companyList.get(j);
					Company company = new Company();
					company = company.fromJson(medicineObj);
					// Keyed by getComId, so a later company with the same ID replaces the earlier
					// one; a Hashtable also rejects a null key.
					companies.put(company.getComId(), company);
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		
		return companies;
	}
	
	
	
	@Override
	public IResponse fromJson(JSONObject jsonObject) 
	{
		
		return null;
	}



	
}
