/*
 * Maps keys to Ingredient objects, filled by two parsing paths that choose different keys.
 * fromJson adds the "Ingredients" array of a medicine object to this map, keyed by each
 * ingredient's display order. toObject builds a new map from a response whose first element
 * carries a "Data" array, keyed by ingredient ID. toJson writes every entry in Hashtable iteration
 * order, which is not sorted.
 */
package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Ingredients extends Hashtable<String,Ingredient> implements Serializable, IResponse {

	
	
	public IResponse toObject(String responseString) {
		
		return null;
	}

	public Element toXml(Document doc) {
		
		return null;
	}
	
	
	public JSONArray toJson()
	{
	JSONArray dataArray = new JSONArray();
	
	for (String key : keySet()) {
		 Ingredient company = get(key);
		 dataArray.put(company.toJson());
	}
	
	return dataArray;
	}

	

	public Ingredients toObject(JSONArray responceData) {
		
		Ingredients ingredients = new Ingredients();
		
		for (int i = 0; i < responceData.length(); i++) {
			try {
				JSONArray ingredientList = ((JSONObject)(responceData.get(0))).getJSONArray("Data");
				
				for (int j = 0; j < ingredientList.length(); j++) {
					JSONObject medicineObj = (JSONObject) ingredientList.get(j);
					Ingredient ingredient = new Ingredient();
					ingredient = ingredient.fromJson(medicineObj);
					ingredients.put(ingredient.getIngid(), ingredient);
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		
		return ingredients;
	}
	
	@Override
	public IResponse fromJson(JSONObject jsonObject) {

		try {
			
			JSONArray ingredientsList = jsonObject.optJSONArray("Ingredients");
			
			// A missing or non-array "Ingredients" value makes ingredientsList null, so the loop
			// does not run and the map keeps its current entries.
			for (int counter = 0; ingredientsList != null && counter < ingredientsList.length(); counter++) {

					Ingredient ingredient = new Ingredient();
					JSONObject ObjectIngredient = (JSONObject) ingredientsList.get(counter);
					ingredient = ingredient.fromJson(ObjectIngredient);
					put(ingredient.getDisplayorder(),ingredient);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

}
