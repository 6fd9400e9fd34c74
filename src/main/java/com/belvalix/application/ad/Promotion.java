/*
 * Holds one promotion and converts it to and from the JSON object used by the ad requests and
 * replies; it is Serializable so it can travel as an Intent extra. fromJson fills the fields from
 * the keys it reads and returns this same instance, and toJson writes the same set of keys back.
 * The nested AdPackage is handled by its own fromJson and toJson. The views read the getters to
 * fill their text fields, tag clickUrl onto a button and Base64-decode imageBytes into a bitmap.
 */
package com.belvalix.application.ad;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Promotion implements Serializable, IResponse, IRequest
{
	private int id;
	private AdPackage adPackage;
	private int impressionCount;
	private String creationDate;
	/**
	 * Set from the PromotionType ordinal chosen in SelectPromotionTypeActivity, and read and
	 * written under the JSON key "Type".
	 */
	private int promoType;
	private String baseUrl;
	private String clickUrl;
	/**
	 * Holds the image content as Base64 text; the display code decodes it with Base64.DEFAULT and
	 * hands the bytes to BitmapFactory.
	 */
	private String imageBytes;
	private String imageUrl;
	private String productName;
	private String entityField2;
	private String entityField1;
	private String entityName;
	private String productField2;
	private String productField1;
	private String priceText;
	private String promoSlogan;
	private String promoText;
	/**
	 * Mapped to the JSON key "IsActive", not to a key that matches the field name.
	 */
	private boolean isActivated;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public AdPackage getAdPackage() {
		return adPackage;
	}

	public void setAdPackage(AdPackage adPackage) {
		this.adPackage = adPackage;
	}

	public int getImpressionCount() {
		return impressionCount;
	}

	public void setImpressionCount(int impressionCount) {
		this.impressionCount = impressionCount;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public int getPromoType() {
		return promoType;
	}

	public void setPromoType(int promoType) {
		this.promoType = promoType;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getImageBytes() {
		return imageBytes;
	}

	public void setImageBytes(String imageBytes) {
		this.imageBytes = imageBytes;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPriceText() {
		return priceText;
	}

	public void setPriceText(String priceText) {
		this.priceText = priceText;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPromoSlogan() {
		return promoSlogan;
	}

	public void setPromoSlogan(String promoSlogan) {
		this.promoSlogan = promoSlogan;
	}

	public String getPromoText() {
		return promoText;
	}

	public void setPromoText(String promoText) {
		this.promoText = promoText;
	}

	public String getProductField1() {
		return productField1;
	}

	public void setProductField1(String productField1) {
		this.productField1 = productField1;
	}

	public String getProductField2() {
		return productField2;
	}

	public void setProductField2(String productField2) {
		this.productField2 = productField2;
	}

	public String getEntityField1() {
		return entityField1;
	}

	public void setEntityField1(String entityField1) {
		this.entityField1 = entityField1;
	}

	public String getEntityField2() {
		return entityField2;
	}

	public void setEntityField2(String entityField2) {
		this.entityField2 = entityField2;
	}

	public boolean isActivated() {
		return isActivated;
	}

	public void setActivated(boolean isActivated) {
		this.isActivated = isActivated;
	}

	/**
	 * For absent keys, optInt, optString and optBoolean return 0, an empty string and false, so a
	 * reply missing a key sets that field to a neutral value instead of throwing. A JSON null read
	 * through optString arrives as the text "null", which is why the display code checks for that
	 * word. A null argument leaves every field as it was and still returns this. The nested
	 * AdPackage is built from the "AdPackage" sub-object, for which optJSONObject returns null
	 * when it is absent.
	 */
	@Override
	public IResponse fromJson(JSONObject promotionObj)
	{
		if(promotionObj!=null)
		{
			id = promotionObj.optInt("ID");
			impressionCount = promotionObj.optInt("ImpressionCount");
			creationDate = promotionObj.optString("CreationDate");
			baseUrl = promotionObj.optString("BaseUrl");
			clickUrl = promotionObj.optString("ClickUrl");
			entityName = promotionObj.optString("EntityName");
			entityField1 = promotionObj.optString("EntityField1");
			entityField2 = promotionObj.optString("EntityField2");
			imageBytes = promotionObj.optString("ImageBytes");
			imageUrl = promotionObj.optString("ImageUrl");
			priceText = promotionObj.optString("PriceText");
			productName = promotionObj.optString("ProductName");
			productField1 = promotionObj.optString("ProductField1");
			productField2 = promotionObj.optString("ProductField2");
			promoSlogan = promotionObj.optString("PromoSlogan");
			promoText = promotionObj.optString("PromoText");
			promoType = promotionObj.optInt("Type");
			isActivated = promotionObj.optBoolean("IsActive");
			
			AdPackage adPackage = new AdPackage();
			this.adPackage = (AdPackage)adPackage.fromJson(promotionObj.optJSONObject("AdPackage"));
		}
		
		return this;
	}
	
	/**
	 * putOpt skips a key whose value is null, so unset String fields are left out while the int
	 * and boolean fields are always written. A JSONException is printed and the partly filled
	 * object is still returned.
	 */
	@Override
	public JSONObject toJson()
	{
		JSONObject headObject = new JSONObject();
		
		try
		{
			headObject.putOpt("ID", id);
			headObject.putOpt("ImpressionCount", impressionCount);
			headObject.putOpt("EntityName", entityName);
			headObject.putOpt("EntityField1", entityField1);
			headObject.putOpt("EntityField2", entityField2);
			headObject.putOpt("CreationDate", creationDate);
			headObject.putOpt("BaseUrl", baseUrl);
			headObject.putOpt("ClickUrl", clickUrl);
			headObject.putOpt("ImageBytes", imageBytes);
			headObject.putOpt("ImageUrl", imageUrl);
			headObject.putOpt("Type", promoType);
			headObject.putOpt("PriceText", priceText);
			headObject.putOpt("ProductName", productName);
			headObject.putOpt("ProductField1", productField1);
			headObject.putOpt("ProductField2", productField2);
			headObject.putOpt("PromoSlogan", promoSlogan);
			headObject.putOpt("PromoText", promoText);
			headObject.putOpt("IsActive", isActivated);
			headObject.putOpt("AdPackage", adPackage.toJson());

		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return headObject;
	}
}
