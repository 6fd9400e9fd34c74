/*
 * Collects promotions in a TreeMap keyed by promotion id. Iteration, and so the array built by
 * toJson, follows ascending id order, and a second promotion with the same id replaces the first.
 */
package com.belvalix.application.ad;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promotions extends TreeMap<Integer, Promotion> implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Accepts either a flat array of promotion objects or an array whose first element is such an
	 * array. Each outer pass reads that same list again, and because put is keyed by id the repeat
	 * replaces entries instead of adding them. A list whose first element is missing or JSON null
	 * is skipped.
	 */
	public Promotions fromJson(JSONArray responceData)
	{
		try
		{
			if (responceData != null)
			{
				for (int counter = 0; counter < responceData.length(); counter++)
				{
					JSONArray promotionList = responceData.optJSONArray(0);
					
					if(promotionList==null)
						promotionList = responceData;
					
					if (promotionList!=null && !promotionList.isNull(0))
					{
						for (int counterDoctors = 0; counterDoctors < promotionList.length(); counterDoctors++)
						{
							JSONObject promotionObj = (JSONObject) promotionList.get(counterDoctors);
							
							Promotion promotion = new Promotion();
							
							promotion = (Promotion)promotion.fromJson(promotionObj);
							put(promotion.getId(), promotion);
						}
					}
				}
				
				return this;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return this;
	}
	
	public JSONArray toJson()
	{
		JSONArray dataArray = new JSONArray();

		Set<Integer> keys = this.keySet();

		for (int key : keys)
		{
			Promotion promotion = get(key);
			dataArray.put(promotion.toJson());
		}

		return dataArray;
	}
}
