package com.belvalix.app.getmed.medicine.businessentity;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class represents an additional information 
 * related to a particular medicine such as supplier's name, bill number,
 * quantity etc.
 * 
 * <br/><b>NOTE:</b> This class is extends from TreeMap since all the
 * objects of this type are put into this collection along with their ID
 * to make their lookup fast first medicine detail ID. Also, if we require
 * ascending order in iteration this mechanism proves to be useful.
 * 
 * @see Medicine
 * @see IRequest
 * @see IResponse
 */
public class MedicineAdditionalDetails extends TreeMap<Integer, MedicineAdditionalDetail> implements Serializable {

	// We use serializable object, so this is a must thing.
	private static final long serialVersionUID = 1L;
	
	/**
	 * Converts a valid JSONArray to an object of this type
	 * @param jsonArray JSONArray from which the object needs to be populated
	 * @return An object of this type with data populated from the JSONArray object 
	 */
	public MedicineAdditionalDetails toObject(JSONArray jsonArray) {
		
		// A null array returns this collection unchanged.
		if ( jsonArray!=null) {
			// Accepts either a flat array of detail objects or an array whose first element is
			// that list; only the first nested list is read.
			JSONArray medicineList = jsonArray.optJSONArray(0);
			if (medicineList == null) {
				medicineList = jsonArray;
			}
			if (medicineList != null) {
				if (medicineList.length() > 0) {
					for (int counterDoctors = 0; counterDoctors < medicineList.length(); counterDoctors++) {
						JSONObject medicineObj = (JSONObject) medicineList
								.opt(counterDoctors);
						// Elements that are not JSON objects come back null from opt and are
						// skipped, but the cast above throws for non-object, non-null values.
						if (medicineObj != null) {
							MedicineAdditionalDetail mDetail = new MedicineAdditionalDetail();
							mDetail=mDetail.fromJson(medicineObj);
							// Entries are keyed by detail ID, so a later object with the same ID
							// replaces an earlier one.
							put(mDetail.getMedicineDetailId(),mDetail);
						}
					}
				}
			}
			
		}
		return this;
	}

	/**
	 * Converts this object to an object of type JSONArray
	 * @return JSONArray from this object
	 * @see IRequest#toJson()
	 */
	public JSONArray toJson() {
		JSONArray dataArray = new JSONArray();
		Set<Integer> keys = this.keySet();
		// TreeMap key order means the array is written in ascending ID order.
		for(int key:keys){
			MedicineAdditionalDetail mDetail = this.get(key);
			dataArray.put(mDetail.toJson());
		}
		return dataArray;
	}
	
	/**
	 * Builds a fixed sample object with hard-coded values and does not read this collection.
	 */
	public JSONObject  getJson() {
		JSONObject hedObject = new JSONObject();
		try {
			hedObject.putOpt("ID", 123);
			hedObject.putOpt("Batch", "Abc");
			hedObject.putOpt("DOP", "15/9/2013");
			hedObject.putOpt("DOR", "17/9/2013");
			hedObject.putOpt("ExpiryDate","5/5/2014");
			hedObject.putOpt("MFG", "10/3/2011");
			hedObject.putOpt("RackId",33);
			hedObject.putOpt("medicine",new  Medicine());
			JSONObject supplierObject=new JSONObject();
			supplierObject.putOpt("pharmacyid", 12);
			hedObject.putOpt("Supplier",supplierObject);
			JSONArray pricesJsonArray = new JSONArray();
			Price price=new Price();
			price.setCompanyPrice("15.50");
			price.setMrp("20.70");
			pricesJsonArray.put(price.toJson()); // Put each price in the JSONArray.
			hedObject.putOpt("Prices", pricesJsonArray); 
			JSONObject quantityObject=new JSONObject();
			quantityObject.putOpt("Count", 5);
			hedObject.putOpt("QTY", quantityObject);
		} catch (Exception e) {
			// This should never occur
			
		}
		return hedObject;
	}
}
