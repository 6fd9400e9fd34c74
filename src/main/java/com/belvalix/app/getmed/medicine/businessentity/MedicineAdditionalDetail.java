package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.pharmacy.businessentity.Quantity;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class represents the information related to
 * a particular medicine such as supplier's name, bill number,
 * quantity etc.
 * 
 * @see Medicine
 * @see IRequest
 * @see IResponse
 */
public class MedicineAdditionalDetail implements Serializable, IRequest, IResponse {

	private int medicineDetailId;
	private String name;
	private String mfgDate;
	private String expiryDate;
	private String currency;
	private Quantity quantity;
	private String batch_lot;
	private Price price;
	private String puchageDate;
	private String receivingDate;
	private int pharmacyId;
	private String invoiceNo;
	private int forRack;
	private String supplierName;
	private int medicineId;
	
	
	public Price getPrice()
	{
		return price;
	}
	
	public void setPrice(Price price)
	{
		this.price = price;
	}
	/**
	 * Getter method for Medicine Detail ID
	 * @return Medicine Detail ID
	 */
	public int getMedicineDetailId() {
		return medicineDetailId;
	}

	/**
	 * Setter method for Medicine Detail ID
	 * @param medicineDetailId id of the medicine detail
	 */
	public void setMedicineDetailId(int medicineDetailId) {
		this.medicineDetailId = medicineDetailId;
	}

	/**
	 * Getter method for the medicine name
	 * @return Medicine name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Acts as a setter method for medicine name
	 * @param name name of the medicine
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	public String getPuchageDate() {
		return puchageDate;
	}

	public int getForRack() {
		return forRack;
	}

	public void setForRack(int forRack) {
		this.forRack = forRack;
	}

	public int getPharmacyId() {
		return pharmacyId;
	}

	public void setPharmacyId(int pharmacyId) {
		this.pharmacyId = pharmacyId;
	}

	/**
	 * Getter method for Medicine ID
	 * @return Medicine ID
	 */
	public int getMedicineId() {
		return medicineId;
	}

	/**
	 * Setter method for Medicine ID
	 * @param medicineId id of the medicine
	 */
	public void setMedicineId(int medicineId) {
		this.medicineId = medicineId;
	}

	public void setPuchageDate(String puchageDate) {
		this.puchageDate = puchageDate;
	}

	public String getReceivingDate() {
		return receivingDate;
	}

	public void setReceivingDate(String receivingDate) {
		this.receivingDate = receivingDate;
	}

	public String getMfgDate() {
		return mfgDate;
	}

	public void setMfgDate(String mfgDate) {
		this.mfgDate = mfgDate;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getBatch_lot() {
		return batch_lot;
	}

	public void setBatch_lot(String batch_lot) {
		this.batch_lot = batch_lot;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getInvoiceNo()
	{
		return invoiceNo;
	}
	
	public void setInvoiceNo(String invoiceNo)
	{
		this.invoiceNo = invoiceNo;
	}

	public void setQuantity(Quantity quantity)
	{
		this.quantity = quantity;
	}
	
	public Quantity getQuantity()
	{
		return quantity;
	}
	
	/**
	 * Convers the object of this type to JSON object
	 * @return JSONObject of this type
	 * 
	 * @see IRequest#toJson()
	 */
	@Override
	public JSONObject toJson() {
		// Each field uses putOpt, so a null String field leaves its key out of the JSON entirely
		// instead of writing a null value.
		JSONObject hedObject = new JSONObject();
		try {
			hedObject.putOpt("InvoiceNo", invoiceNo);
			hedObject.putOpt("ID", medicineDetailId);
			hedObject.putOpt("Batch", batch_lot);
			hedObject.putOpt("DOP", puchageDate);
			hedObject.putOpt("DOR", receivingDate);
			hedObject.putOpt("ExpiryDate",expiryDate);
			hedObject.putOpt("MFG", mfgDate);
			// RackId is written here but never read back by fromJson, so a toJson/fromJson round
			// trip leaves forRack at its old value.
			hedObject.putOpt("RackId",forRack);
			// The pharmacyId field is written under the key "SupplierId", and fromJson reads it
			// back from that same key, so both sides must change together.
			hedObject.putOpt("SupplierId",pharmacyId);
			hedObject.putOpt("SupplierName",supplierName);
			
			// Prices is always written as an array, holding at most one entry; with no price it
			// goes out as an empty array rather than being left out.
			JSONArray pricesJsonArray = new JSONArray();
			if(price!=null)
				pricesJsonArray.put(price.toJson()); // Put each price in the JSONArray.
			hedObject.putOpt("Prices", pricesJsonArray); 
			if(quantity!=null){
				hedObject.putOpt("QTY", quantity.toJson());
			}
		} catch (Exception e) {
			// This should never occur
			
		}
		return hedObject;
	}

	/**
	 * Convers a JSONObject of this type of object
	 * @return JSONObject parsed into an object of this type
	 * 
	 * @see IResponse#fromJson(JSONObject)
	 */
	@Override
	public MedicineAdditionalDetail fromJson(JSONObject jsonObject) {

		// optString returns an empty string for an absent key, so missing text fields become ""
		// rather than null after parsing.
		invoiceNo=jsonObject.optString("InvoiceNo");
		// optInt gives 0 when "ID" is missing, and the collection keys entries by this ID, so
		// entries without one share key 0.
		medicineDetailId = jsonObject.optInt("ID");
		batch_lot=jsonObject.optString("Batch");
		puchageDate=jsonObject.optString("DOP");
		receivingDate=jsonObject.optString("DOR");
		expiryDate=jsonObject.optString("ExpiryDate");
		mfgDate=jsonObject.optString("MFG");
		pharmacyId=jsonObject.optInt("SupplierId");
		supplierName=jsonObject.optString("SupplierName");
		// If "Prices" is absent or empty, the price is left null.
		JSONArray pricesJsonArray=jsonObject.optJSONArray("Prices");
		// Only the first element of Prices is kept; any further prices in the array are ignored.
		JSONObject priceJsonObject = pricesJsonArray != null ? pricesJsonArray.optJSONObject(0) : null;
		price = priceJsonObject != null ? new Price().fromJson(priceJsonObject) : null;
		Quantity quantity=new Quantity();
		// The local variable shadows the field, so the result is assigned to this.quantity
		// explicitly.
		this.quantity=(Quantity) quantity.fromJson(jsonObject.optJSONObject("QTY"));
		return this;
	}
	

}
