/*
 * Records a pharmacy's shortage with a date and two item maps, and converts it to and from JSON.
 * Outgoing items are taken from medicines, while fromJson fills shortageItems, so the two maps are
 * kept separately and neither is copied into the other. shortageid and medicineid are held only in
 * memory and never enter or leave JSON.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Shortage implements Serializable, IRequest, IResponse{

	private int shortageid;
	private int medicineid;
	public int pharmacyid;
	/**
	 * Stored as given; toJson sends it as ShortageDate, and fromJson sets it to an empty string
	 * when that key is absent.
	 */
	public String mydate;
    private Medicines medicines = new Medicines();
    private ShortageItems shortageItems = new ShortageItems();
    
	
	public String setDate(String date) {
		this.mydate = date;
		return date;
	}
	public String getDate() {
		return mydate;
	}

	/**
	 * @return the shortageid
	 */
	public int getShortageId() {
		return shortageid;
	}
	/**
	 * @param shortageid the shortageid to set
	 */
	public void setShortageId(int shortageid) {
		this.shortageid = shortageid;
	}
	/**
	 * @return the medicineid
	 */
	public int getMedicineId() {
		return medicineid;
	}
	/**
	 * @param medicineid the medicineid to set
	 */
	public void setMedicineId(int medicineid) {
		this.medicineid = medicineid;
	}
	/**
	 * @return the pharmacyid
	 */
	public int getPharmacyId() {
		return pharmacyid;
	}
	/**
	 * @param pharmacyid the pharmacyid to set
	 */
	public void setPharmacyId(int pharmacyid) {
		this.pharmacyid = pharmacyid;
	}
	
	public Medicines getMedicines() {
		return medicines;
	}
	public void setMedicines(Medicines medicines) {
		this.medicines = medicines;
	}
	
	@Override
	public JSONObject toJson() {
		// ShortageItems is added only when medicines is not empty; pharmacyId and ShortageDate
		// follow, and put with a null date leaves ShortageDate out.
		JSONObject hedObject = new JSONObject();
		try {
			
			if (medicines.size() > 0) {
				hedObject.put("ShortageItems", medicines.toJson());
				
			}
				hedObject.put("pharmacyId", this.getPharmacyId());
				hedObject.put("ShortageDate", this.getDate());
			
		} catch (Exception e) {

		}
		return hedObject;

	}
	
	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		// pharmacyId and ShortageDate default to 0 and an empty string. A missing ShortageItems
		// array is printed and leaves shortageItems as it was; items are added to the existing
		// map, so two calls keep the entries of both unless ids repeat.
		this.setPharmacyId(jsonObject.optInt("pharmacyId"));
		this.setDate(jsonObject.optString("ShortageDate"));
		try {
			
				shortageItems.toObject(jsonObject.getJSONArray("ShortageItems"));
				
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}
	/**
	 * @return the shortageItems
	 */
	public ShortageItems getShortageItems() {
		return shortageItems;
	}
	/**
	 * @param shortageItems the shortageItems to set
	 */
	public void setShortageItems(ShortageItems shortageItems) {
		this.shortageItems = shortageItems;
	}

}
