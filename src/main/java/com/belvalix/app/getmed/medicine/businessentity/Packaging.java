package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.pharmacy.businessentity.Quantity;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * This class represents a particular packaging of a medicine.
 * Each packaging of a particular medicine has a container (container contains the actual
 * medicine, for instance a vial) and some medicines in that container (usually tablets
 * in case of syrup but for vial it could be a liquid). This liquid or the number of tablets
 * could be measured in some units like mg, ml etc.
 */
public class Packaging implements Serializable, IRequest, IResponse {

	/**
	 * A packaging combines a container, a measure and a quantity, each serialised as its own
	 * nested JSON object.
	 */
	private int packingId;
	private String packingName;
	private Container container;
	private Measure measure;
	private Quantity quantity;
	
	/**
	 * Getter method for the packing ID
	 * @return int packing id
	 */
	public int getPackingId() {
		return packingId;
	}

	/**
	 * Setter method for the packing ID
	 * @param packingId int packing id
	 */
	public void setPackingId(int packingId) {
		this.packingId = packingId;
	}

	/**
	 * Getter method for the packing name
	 * @return String packing name
	 */
	public String getPackingName() {
		return packingName;
	}

	/**
	 * Setter method for the packing name
	 * @param packingName String packing name
	 */
	public void setPackingName(String packingName) {
		this.packingName = packingName;
	}

	/**
	 * Getter method for the containers
	 * 
	 * @see Container
	 * @return Container object containing the containers related details
	 * 		of a medicine
	 */
	public Container getContainer() {
		return container;
	}

	/**
	 * Setter method for the containers
	 * @param container Container object containing the containers related details
	 * 		of a medicine
	 * 
	 * @see Container
	 */
	public void setContainer(Container container) {
		this.container = container;
	}

	/**
	 * Getter method for the measure
	 * 
	 * @see Measure
	 * @return Measure object containing the measure
	 * 		of a medicine
	 */
	public Measure getMeasure() {
		return measure;
	}

	/**
	 * Setter method for the measure
	 * @param measure Measure object containing the measure
	 * 		of a medicine
	 * 
	 * @see Measure
	 */
	public void setMeasure(Measure measure) {
		this.measure = measure;
	}

	/**
	 * Getter method for the quantity
	 * 
	 * @see Quantity
	 * @return Quantity object containing the quantity
	 * 		of a medicine
	 */
	public Quantity getQuantity() {
		return quantity;
	}

	/**
	 * Setter method for the quantity
	 * @param quantity Quantity object containing the quantity
	 * 		of a medicine
	 * 
	 * @see Quantity
	 */
	public void setQuantity(Quantity quantity) {
		this.quantity = quantity;
	}

	/**
	 * Converts an object of this type to a JSONObject
	 * @return JSONObject object of this type
	 * @see IRequest#toJson()
	 */
	@Override
	public JSONObject toJson() {
		JSONObject hedObject = new JSONObject();
		try {
			hedObject.putOpt("PackingId", packingId);
			hedObject.putOpt("PackingName", packingName);
			// Any null member throws here; the catch below swallows it, so the keys before it are
			// still present and the remaining keys are silently missing.
			hedObject.putOpt("Container", container.toJson());
			hedObject.putOpt("Measure", measure.toJson());
			hedObject.putOpt("Quantity", quantity.toJson());
		} catch (Exception e) {
			// This should never occur
		}
		return hedObject;
	}

	/**
	 * Converts a JSONObject to an object of type Packaging
	 * @return IResponse from the JSONObject
	 * @see IResponse#fromJson(JSONObject)
	 */
	@Override
	public IResponse fromJson(JSONObject jsonObject) {
		/*This method is meant for the API to convers the data in the JSON
    	 * to the object of this type. If any new set of JSON data is to be
    	 * added here that should go here
    	 * 
    	 * The JSONObject jsonObject is an object which contains the 
    	 * data which is received from the server
    	 */
		
		if (jsonObject != null) {
			Container container=new Container();
			Measure measure=new Measure();
			Quantity quantity=new Quantity();
			// Missing keys give 0 and "" via optInt and optString.
			this.packingId=jsonObject.optInt("PackingId");
			this.packingName=jsonObject.optString("PackingName");
			// optJSONObject yields null for an absent key, and that null is passed on to
			// Container.fromJson, whose handling decides the result.
			this.container =(Container) container.fromJson(jsonObject.optJSONObject("Container"));
			this.measure = (Measure) measure.fromJson(jsonObject.optJSONObject("Measure"));
			this.quantity = (Quantity) quantity.fromJson(jsonObject.optJSONObject("Quantity"));
		}
		return this;
	}

}
