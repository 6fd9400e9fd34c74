/*
 * Pharmacies is a table of Pharmacy keyed by pharmacy id, with a static editable pharmacy slot.
 * toObject(JSONArray) builds a new table from a nested JSON array of pharmacy objects. The other
 * request and response methods return null.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.app.getmed.common.util.Serializer;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Pharmacies extends Hashtable<Integer, Pharmacy> implements
		Serializable, IRequest, IResponse {
	/**
	 * Starts as an empty pharmacy; clearEditablePharmacy sets it to null until the next set.
	 */
	private static Pharmacy editablePharmacy = new Pharmacy();

	public static Pharmacy getEditablePharmacy() {
		return editablePharmacy;
	}

	public static void setEditablePharmacy(Pharmacy pharmacy) {
		// Stores the result of passing the pharmacy through Serializer's byte array round trip,
		// not the argument itself.
		editablePharmacy = (Pharmacy) Serializer.bytesToObject(Serializer
				.objectToByteArray(pharmacy));
	}

	public static void clearEditablePharmacy() {
		editablePharmacy = null;
	}

	public IResponse toObject(String responseString) 
	{
		return null;
	}

	/**
	 * Returns null for an empty input array. Otherwise the array at index 0 is read once per input
	 * element, and each pass builds a fresh table that replaces the previous one. For an input of
	 * length 2, two identical tables are built and the second is returned.
	 */
	public Pharmacies toObject(JSONArray responceData) 
	{
		Pharmacies pharmacies = null;
		for (int counter = 0; counter < responceData.length(); counter++)
		{
			try {
				// A JSON null first element equals null, so that pass is skipped and the result
				// can stay null.
				if (!responceData.get(0).equals(null)) 
				{
					// If the first element is not an array, the cast throws ClassCastException,
					// which the JSONException catch does not handle.
					JSONArray objArr = (JSONArray) responceData.get(0);
					pharmacies = new Pharmacies();
					for (int objArrCounter = 0; objArrCounter < objArr.length(); objArrCounter++) 
					{
						JSONObject pharmacyObj;
						pharmacyObj = (JSONObject) objArr.get(objArrCounter);
						//creating pharmacy object
						Pharmacy pharmacy = new Pharmacy();
						pharmacy = (Pharmacy) pharmacy.fromJson(pharmacyObj);
						//putting pharmacy object in pharmacies object
						pharmacies.put(pharmacy.getPharmacyId(), pharmacy);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pharmacies;
	}

	public Element toXml(Document doc) 
	{
		return null;
	}

	@Override
	public JSONObject toJson() 
	{
		return null;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) 
	{
		return null;
	}
}
