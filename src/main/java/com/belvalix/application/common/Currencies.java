/*
 * Collects currencies from a JSON array into a TreeMap keyed by each currency's id, so iteration
 * runs in ascending id order and a repeated id keeps the last entry read.
 */
package com.belvalix.application.common;

import com.belvalix.application.service.redclient.IRequest;

import java.io.Serializable;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Currencies extends TreeMap<Integer, Currency> implements Serializable,IRequest {

	
		private static final long serialVersionUID = 1448673269046092300L;
		
	
		@Override
		public JSONObject toJson() {
			return null;
		}
		/**
		 * Uses the first element as the list when it is an array, else the argument itself; the
		 * outer loop rereads that same list once per element, only rewriting the same keys. A
		 * JSONException keeps the entries already put.
		 */
		public Currencies fromJson(JSONArray responceData) {
			try{
				for(int counter=0;counter < responceData.length();counter++)
				{
					JSONArray medicineList = responceData.optJSONArray(0);
					if(medicineList == null){ 
						medicineList = responceData;}
					if(medicineList!=null){
					for(int counterDoctors=0;counterDoctors < medicineList.length();counterDoctors++)
					{
						
						JSONObject currencyObj = (JSONObject) medicineList.get(counterDoctors);
						Currency currency = new Currency();
						currency = (Currency) currency.fromJson(currencyObj);
						put(currency.getId(), currency);
						
						
					}
					}
				}
				
			}
			catch(JSONException e){
				
				e.printStackTrace();
			}
			return this;
		}

	
	
}
