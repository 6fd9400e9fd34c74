/*
 * Medicine record that gathers its company, forms, packaging, prices, ingredients and extra
 * product details, and converts them to and from JSON. fromJson stores the parsed prices in
 * medPrice under the medicine ID. toJson instead writes the separate prices field and includes
 * only the nested parts that are present. Additional details are kept in one map.
 * setDeletedMedicineDetail records details in a second map keyed by detail ID, which
 * getDeletedMedicineDetail returns.
 */
package com.belvalix.app.getmed.medicine.businessentity;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Medicine implements Serializable, IRequest,
		IResponse {


	public int id;
	public String name;
	public String companyName;
	public String companyId;
	public String globalid;
	public String strength;
	public String pckging;
	public String manufacturingDate;
	private boolean isChecked;
	private Company company = null;
	private Form form = null;
	private Form  subForm = null;
	private Form  strengthForm = null;
	private MedicinePricingDetail medicinePricingDetail;
	private Prices prices = null;
	private Packaging packaging = null;
	/**
	 * Written to JSON under "Type"; it starts at 1 and fromJson does not change it.
	 */
	private int type = 1;
	/**
	 * Created empty, so setIngredients(Ingredient) and fromJson can add entries at once;
	 * setIngredients(Ingredients) replaces the whole map.
	 */
	private Ingredients ingredients = new Ingredients();
	/**
	 * Holds the prices parsed by fromJson, keyed by medicine ID. It is separate from the prices
	 * field, which only setPrices fills and toJson writes.
	 */
	Hashtable<Integer,Prices> medPrice = new Hashtable<Integer,Prices>();
	
	MedicineAdditionalDetails medicineAdditionalDetail = new MedicineAdditionalDetails();
	
	TreeMap<Integer,MedicineAdditionalDetail> medicineDeleteAdditionalDetail = new TreeMap<Integer,MedicineAdditionalDetail>();
	
	
	
	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}
	
	
	public Hashtable<Integer,Prices> getMedPrice() {
		return medPrice;
	}


	public Form getSubForm() {
		return subForm;
	}

	public void setSubForm(Form subForm) {
		this.subForm = subForm;
	}

	public Form getStrengthForm() {
		return strengthForm;
	}

	public void setStrengthForm(Form strengthForm) {
		this.strengthForm = strengthForm;
	}

	public void setMedPrice(Hashtable<Integer,Prices> medPrice) {
		this.medPrice = medPrice;
	}
	
	public Ingredients getIngredients() {
		return ingredients;
	}

	/**
	 * Adds one ingredient to the current map, keyed by its ingredient ID; an entry with the same
	 * ID is replaced.
	 */
	public void setIngredients(Ingredient ingredient) {
		ingredients.put(ingredient.getIngid(), ingredient);
	}
	public void setIngredients(Ingredients ingredients) {
		this.ingredients = ingredients;
	}
	
	
	public String getPackging() {
		return pckging;
	}

	/**
	 * Sets the plain packaging string pckging, not the Packaging object that the other overload
	 * sets.
	 */
	public void setPackaging(String packaging) {
		pckging = packaging;
	}
	
	public Packaging getPackaging() {
		return packaging;
	}

	public void setPackaging(Packaging  packaging) {
		this.packaging = packaging;
	}
	

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	
	public int getId() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public String getStrength() {
		return strength;
	}

	public void setStrength(String strength) {
		this.strength = strength;
	}
	
	
	public String getGlobalID() {
		return globalid;
	}

	public void setGlobalID(String id) {
		this.globalid = id;
	}

	public String getcompanyId() {
		return companyId;
	}

	public void setcompanyId(String companyId) {
		this.companyId = companyId;
	}

	
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
	public Form getForm() {
		return form;
	}

	public void setForm(Form form) {
		this.form = form;
	}
	
	
	public MedicinePricingDetail getMedicinePricingDetail() {
		return medicinePricingDetail;
	}

	public void setMedicinePricingDetail(MedicinePricingDetail pricingDetail) {
		this.medicinePricingDetail = pricingDetail;
	}
	
	public MedicineAdditionalDetails getMedicineAdditionalDetail() {
		return medicineAdditionalDetail;
	}

	public void setMedicineAdditionalDetail(MedicineAdditionalDetail detail) {
		this.medicineAdditionalDetail.put(detail.getMedicineDetailId(),detail);
	}
	
	public void removeMedicineAdditionalDetail(MedicineAdditionalDetail detail)
	{
		this.medicineAdditionalDetail.remove(detail.getMedicineDetailId());
	}
	
	public void putAllMedicineDetail(TreeMap<Integer,MedicineAdditionalDetail> details)
	{
		this.medicineAdditionalDetail.putAll(details);
	}
	
	public TreeMap<Integer,MedicineAdditionalDetail> getDeletedMedicineDetail() {
		return medicineDeleteAdditionalDetail;
	}
	
	public void setDeletedMedicineDetail(MedicineAdditionalDetail detail) {
		this.medicineDeleteAdditionalDetail.put(detail.getMedicineDetailId(), detail);
	}

	
	/**
	 * Joins each ingredient as "name strengthForm" with "+" between them, in the map's iteration
	 * order. For example, ingredients A and B with forms x and y give "A x+B y" or the reverse.
	 * With no ingredients the result is an empty string.
	 */
	public String getIngredientNamesWithStrength()
	{
		String ingredients ="";
		
		for (int i = 0; i < getIngredients().size(); i++) {
			
			Ingredient ingredient = (Ingredient) getIngredients().values().toArray()[i];
			ingredients += ingredient.getName() + " " + ingredient.getStrengthform() + "+";
		}
		
		// drop the trailing "+" separator
		if (ingredients.isEmpty()) {
			return ingredients;
		}
		return ingredients.substring(0,ingredients.length()-1);
	}

	@Override
	public JSONObject toJson() 
	{
		JSONObject headObject = new JSONObject();

		try {

			headObject.putOpt("id", id);
			headObject.putOpt("Name", name);
			headObject.putOpt("Type", type);
			
			if (form != null) {
				headObject.putOpt("Form", form.toJson());
			}

			if (subForm != null) {
				headObject.putOpt("SubForm", subForm.toJson());
			}
			
			if (company != null) {
				headObject.putOpt("Company", company.toJson());
			}

			// Prices, ingredients and product details are written only when non-empty, so an empty
			// collection leaves its key out.
			if (prices != null && prices.size() >0) {
				headObject.putOpt("Prices", prices.toJson());
			}
			
			if (packaging != null) {
				headObject.putOpt("Packaging", packaging.toJson());
			}
			
			
			if (ingredients != null && ingredients.size()>0) {
				headObject.putOpt("Ingredients", ingredients.toJson());
			}

			
			
			if (medicineAdditionalDetail != null && medicineAdditionalDetail.size()>0 ) {
				headObject.put("ProductDetails", medicineAdditionalDetail.toJson());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return headObject;
	}
	
	
	
	
	@Override
	public IResponse fromJson(JSONObject jsonObject) 
	{
		Company company = new Company();
		Form objForm = new Form();
		Prices prices = new Prices();
		
		try {
			// A missing "Name" prints a stack trace and leaves the name unchanged; parsing carries
			// on with the other keys.
			this.setName(jsonObject.getString("Name"));
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		this.id = jsonObject.optInt("id");
		this.company = (Company) company.fromJson(jsonObject
				.optJSONObject("Company"));
		// When "Form" is absent, optJSONObject gives null and Form.fromJson returns the empty
		// Form, so form is never null after this.
		this.form = (Form) objForm
				.fromJson(jsonObject.optJSONObject("Form"));
		// Prices reads from the whole medicine object rather than a nested key. Its result is
		// stored under this medicine's ID, replacing any earlier entry for that ID.
		this.medPrice.put(this.getId(), (Prices) prices.fromJson(jsonObject));
		// Parsed ingredients, keyed by display order, are added to the existing map without
		// clearing it, so repeated calls accumulate entries.
		this.ingredients.fromJson(jsonObject);
		// Calls getName on the result of company.fromJson, so that result must not be null.
		companyName = this.company.getName();
		
		
		JSONArray mDetailsList =  jsonObject.optJSONArray("ProductDetails");
		// Without a "ProductDetails" array the existing additional details are kept; with one, the
		// map is replaced by a newly parsed one.
		if (mDetailsList != null) {
			MedicineAdditionalDetails mDetails = new MedicineAdditionalDetails();
			medicineAdditionalDetail = mDetails.toObject(mDetailsList);
		}
		
		Packaging packaging = new Packaging();
		this.packaging = (Packaging) packaging.fromJson(jsonObject.optJSONObject("Packaging"));
		

		return this;
	}

	
	public Prices getPrices() {
		return prices;
	}

	public void setPrices(Prices prices) {
		this.prices = prices;
	}
	
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	
	
	
	
}
