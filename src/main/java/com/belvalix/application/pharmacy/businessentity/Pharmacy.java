/*
 * Holds one pharmacy's identity, contact details, status, address, currency, orders and a map of
 * its structures keyed by structure id, and turns them into JSON and back for the request and
 * response interfaces. Structures reach the racks map through the setters, appendSavedStructures
 * and setEditableStructure, and toJson sends that map as a Racks array. The editable structure is
 * a static field, so every Pharmacy instance shares it. fromJson fills this object in place and
 * returns it.
 */
package com.belvalix.application.pharmacy.businessentity;

import com.belvalix.app.getmed.common.enums.PHARMACYBY;
import com.belvalix.app.getmed.common.enums.PHARMACYSTATUS;
import com.belvalix.application.common.Currency;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Pharmacy implements Serializable, IRequest, IResponse {

	public void setStructureName(String structureName) {
		this.structureName = structureName;
	}

	public String getStructureName() {
		return structureName;
	}

	public int pharmacyid;
	public String pharmacyName;
	public PHARMACYSTATUS pharmacyStatus;
	public PHARMACYBY pharmacyBy;
	public  String structureName;
	/**
	 * Defaults to the creation time of this object as milliseconds since the epoch, written in
	 * decimal; fromJson replaces it with the CreationDate string as received.
	 */
	public String mydate = String.valueOf(Calendar.getInstance().getTime()
			.getTime());
	public  String getDate() {
		return mydate;
	}

	public  String setDate(String date) {
		this.mydate = date;
		return date;
	}

	/**
	 * Sent only when set; fromJson, if it gets that far, replaces it with a Currency built from
	 * the Currency key.
	 */
	private Currency currency;
	public String phoneNo;
	public String email;

	public boolean inNetwork;
	public Address address;

	/**
	 * Orders and racks both start as empty maps, so toJson can call racks.size() on a new
	 * pharmacy.
	 */
	private Orders orders = new Orders();

	private Racks racks = new Racks();
	

	public Racks getRacks() {
		return racks;
	}

	public void setRacks(Racks racks) {
		this.racks = racks;
	}

	public boolean getInNetwork() {
		return inNetwork;
	}

	public void setInNetwork(boolean inNetwork) {
		this.inNetwork = inNetwork;
	}

	public PHARMACYBY getPharmacyBy() {
		return pharmacyBy;
	}

	public void setPharmacyBy(PHARMACYBY pharmacyBy) {
		this.pharmacyBy = pharmacyBy;
	}

	/**
	 * @return the pharmacyName
	 */
	public String getPharmacyName() {
		return pharmacyName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * @return the pharmacyStatus
	 */
	public PHARMACYSTATUS getPharmacyStatus() {
		return pharmacyStatus;
	}

	/**
	 * @param pharmacyStatus
	 *            the pharmacyStatus to set
	 */
	public void setPharmacyStatus(PHARMACYSTATUS pharmacyStatus) {
		this.pharmacyStatus = pharmacyStatus;
	}

	/**
	 * @param pharmacyName
	 *            the pharmacyName to set
	 */
	public void setPharmacyName(String pharmacyName) {
		this.pharmacyName = pharmacyName;
	}

	/**
	 * @return the pharmacyId
	 */
	public int getPharmacyId() {
		return pharmacyid;
	}

	/**
	 * @param pharmacyid
	 *            the pharmacyId to set
	 */
	public void setPharmacyId(int pharmacyid) {
		this.pharmacyid = pharmacyid;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Orders getOrders() {
		return orders;
	}

	public void setOrders(Orders orders) {
		this.orders = orders;
	}

	/**
	 * Static: calling setEditableStructure on any instance replaces the value that all instances
	 * see.
	 */
	public static Structure editableStructure;

	/**
	 * getStructures and getNewStructures return the same live map as getRacks, so a change made
	 * through any of them shows in all three.
	 */
	public Racks getStructures() {
		return racks;
	}

	/**
	 * Each structure is put under its own id, replacing any entry already held with that id;
	 * appending ids 2 and 7 to a map holding 2 and 5 leaves 2, 5 and 7, with entry 2 taken from
	 * the appended map.
	 */
	public void appendSavedStructures(Racks appendableStructures) {
		Iterator<Structure> _Iterator = (Iterator<Structure>) appendableStructures
				.values().iterator();
		while (_Iterator.hasNext()) {
			Structure structure = (Structure) _Iterator.next();
			this.racks.put(structure.getId(), structure);
		}
	}

	public Racks getNewStructures() {
		return racks;
	}

	/**
	 * Replaces the whole map, as setRacks does.
	 */
	public void setNewStructures(Racks structures) {
		this.racks = structures;
	}

	public void setNewStructure(Structure structure) {
		this.racks.put(structure.getId(), structure);
	}

	/**
	 * Both branches put the structure under its id, so an existing entry with that id is replaced
	 * and a new id is added.
	 */
	public void setStructure(Structure structure) {
		if (this.racks.containsKey(structure.getId())) {
			this.racks.put(structure.getId(), structure);
		} else {
			this.racks.put(structure.getId(), structure);
		}
	}

	/**
	 * The result is a new Racks holding the entries of racks keyed by id; adding to or removing
	 * from it leaves racks unchanged, though the Structure objects themselves are shared.
	 */
	public Racks getAllStructures() {
		Racks allStructures = new Racks();
		boolean index;
		if (racks != null) {
			allStructures.putAll(racks);
		}

		for (int counter = 0; counter < this.racks.size(); counter++) {
			Structure structure = (Structure) this.racks.values().toArray()[counter];
			if (this.racks != null && this.racks.size() > 0) {
				index = this.racks.containsKey(structure.getId());
				if (!index) {
					allStructures.put(structure.getId(), structure);
				}
			} else {
				allStructures.put(structure.getId(), structure);
			}
		}

		return allStructures;
	}

	/**
	 * Sets the shared static field, then also stores a non-null structure in racks under its id;
	 * passing null clears the field and leaves racks alone.
	 */
	public void setEditableStructure(Structure editableStructure) {
		this.editableStructure = editableStructure;
		if (editableStructure != null) {
			setStructure(editableStructure);
		}
	}

	public Structure getEditableStructure() {
		return editableStructure;
	}

	@Override
	public JSONObject toJson() {
		// Keys are put in order inside one try; if pharmacyStatus or address is null, the
		// exception is swallowed and the returned object holds only the keys put before that
		// point.
		JSONObject hedObject = new JSONObject();
		try {
			hedObject.putOpt("ID", this.pharmacyid);
			hedObject.putOpt("Name", this.pharmacyName);
			hedObject.putOpt("PhoneNo", this.phoneNo);
			hedObject.putOpt("CreationDate", this.mydate);
			hedObject.putOpt("StructureName", this.structureName);
			// PharmacyBy is the ordinal of pharmacyBy; a pharmacy whose structure is not chosen yet
			// is sent as 1 (RACK), the structure name that CreatePharmacyActivity gives it.
			hedObject.putOpt("PharmacyBy", this.pharmacyBy == null ? 1 : this.pharmacyBy.ordinal());
			hedObject.putOpt("Status", this.pharmacyStatus.ordinal());
			hedObject.putOpt("Address", address.toJson());
			hedObject.putOpt("InNetwork", inNetwork);
			
			// Email and Currency are left out when null; putOpt also skips a null value among the
			// earlier keys, such as a null Name.
			if(this.email!=null){
				hedObject.putOpt("Email",this.email);
			}
			if(this.currency!=null){
				hedObject.putOpt("Currency", this.currency.toJson());
			}
			

			// Racks is sent only when at least one structure exists, and toJsonArray casts every
			// entry to Rack.
			if (this.racks.size() > 0) {
				hedObject.putOpt("Racks", this.racks.toJsonArray());
			}

			
		} catch (Exception e) {

		}
		return hedObject;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		// The required keys are read with get methods in this order, so a missing one throws, is
		// printed, and leaves every later field as it was; a missing StructureName key leaves
		// PharmacyBy, Status, PhoneNo, Email, InNetwork, Currency and Address untouched. Only ID
		// defaults, to 0, when absent.
		try {
			this.setPharmacyId(jsonObject.optInt("ID"));
			this.setPharmacyName(jsonObject.getString("Name"));
			this.setDate(jsonObject.getString("CreationDate"));
			this.setStructureName(jsonObject.getString("StructureName"));
			this.setPharmacyBy(PHARMACYBY.fromInteger(jsonObject.getInt("PharmacyBy")));
			this.setPharmacyStatus(PHARMACYSTATUS.fromInteger(jsonObject.getInt("Status")));
			this.setPhoneNo(jsonObject.getString("PhoneNo"));
			
			// Email is optional on read, as toJson leaves it out when null.
			this.setEmail(jsonObject.optString("Email", null));
			this.inNetwork = jsonObject.getBoolean("InNetwork");

			// Currency and Address are built as new objects from whatever opt returns, which is
			// null when the key is absent.
			JSONObject jsonCurrencyObj = (JSONObject) jsonObject.opt("Currency");
			Currency currency = new Currency();
			this.setCurrency((Currency)currency.fromJson(jsonCurrencyObj));
			
			JSONObject jsonAddressObj = (JSONObject) jsonObject.opt("Address");
			Address address = new Address();
			this.setAddress((Address) address.fromJson(jsonAddressObj));



		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

	/**
	 * @return the currency
	 */
	public Currency getCurrency() {
		return currency;
	}

	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

}
