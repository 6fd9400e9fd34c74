/*
 * A rack structure of a pharmacy: to the structure id it inherits, it adds a pharmacy id, rack
 * number, name, medicine count and a Medicines map, and it converts to and from JSON. Medicines
 * enter by id through addSavedMedicine and append, and leave through delete; Racks.toJsonArray
 * calls toJson for each rack and Racks.toObject builds racks through fromJson.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Rack extends Structure implements Serializable ,IResponse, IRequest {

	private int pharmacyId;

	private int medicineCount;
	private String rackNo;
	private String rackName;
	private Medicines medicines = new Medicines();


	public Rack() {
	}

	public Rack(String rackName) {
		this.rackName = rackName;
	}

	/**
	 * Get Pharmacy Id
	 */
	public int getPharmacyId() {
		return pharmacyId;
	}

	/**
	 * Set Pharmacy Id
	 */
	public void setPharmacyId(int pharmacyId) {
		this.pharmacyId = pharmacyId;
	}

	/**
	 * Get Rack Name
	 */
	public String getRackName() {
		return rackName;
	}

	/**
	 * Set Rack Name
	 */
	public void setRackName(String rackName) {
		this.rackName = rackName;
	}

	/**
	 * Get Rack Number
	 */
	public String getRackNo() {
		return rackNo;
	}

	/**
	 * Set Rack Number
	 */
	public void setRackNo(String rackNo) {
		this.rackNo = rackNo;
	}

	/**
	 * Get Medicine Count
	 */
	public int getMedicineCount() {
		return medicineCount;
	}

	/**
	 * Set Medicine Count
	 */
	public void setMedicineCount(int medicineCount) {
		this.medicineCount = medicineCount;
	}

	/**
	 * Get medicines
	 */
	public Medicines getMedicines() {
		return medicines;
	}

	/**
	 * Removes the medicine, found by its id, from this rack.
	 */
	public void delete(Medicine medicine) {
		medicines.remove(medicine.getId());
	}

	/**
	 * Set medicines
	 */
	public void setMedicines(Medicines medicines) {
		this.medicines = medicines;
	}

	public Medicine getSavedMedicine(String id) {
		return medicines.get(id);
	}

	public void addSavedMedicine(Medicine medicine) {
		medicines.put(medicine.getId(), medicine);
	}

	/**
	 * Copies each medicine of the given rack into this one under its id, replacing any medicine
	 * with the same id; the other rack is not changed.
	 */
	public void append(Rack rack){
		Medicine medicine;

		for(int counter = 0; counter < rack.getMedicines().size(); counter++){
			medicine = (Medicine) rack.getMedicines().values().toArray()[counter];
			medicines.put(medicine.getId(), medicine);
		}

	}


	@Override
	public JSONObject toJson() {

		// rackNo is written as an empty string whatever the field holds, Medicines is added only
		// when at least one medicine is held, and medicineCount is not written.
		JSONObject hedObject = new JSONObject();
		try {
			hedObject.putOpt("structureId", this.structureId);
			hedObject.putOpt("rackNo", "");
			hedObject.putOpt("rackName", rackName);
			hedObject.putOpt("pharmacyid",pharmacyId);
			if (medicines.size() > 0) {

				hedObject.put("Medicines", medicines.toJson());
			}

		} catch (Exception e) {

		}
		return hedObject;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		// structureId defaults to 0 when absent; the other keys are required in this order, so a
		// missing MedicineCount stops the read before rackNo, rackName and medicines, and that
		// exception is printed rather than thrown. A MedicineCount string that is not a whole
		// number throws NumberFormatException, which this catch does not take.
		try {
			this.structureId = jsonObject.optInt("structureId");
			this.medicineCount = Integer.valueOf(jsonObject.getString("MedicineCount"));
			this.rackNo = jsonObject.getString("rackNo");
			this.rackName = jsonObject.getString("rackName");
			medicines = this.medicines.toObject(jsonObject.optJSONArray("Medicines"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
