/*
 * Supplies one shared placeholder Promotion, built on first use, with fixed text, a price and an
 * empty AdPackage. It is kept in a public static field so later calls return the same object.
 */
package com.belvalix.application.ad;

import java.util.Random;

public class StaticPromotion
{
	public static Promotion promotion;
	
	/**
	 * Whichever value nextInt(2) yields, the same setPromotion runs, so the placeholder's content
	 * does not depend on the random draw. Once the field is non-null, it is returned unchanged.
	 */
	public static Promotion getPromotion()
	{
		if(promotion == null)
		{
			Random random = new Random();
		
			int value = random.nextInt(2);
	
			if (value == 0)
			{
				setPromotion();
			} 
			if (value == 1)
			{
				setPromotion();
			} 
			if (value == 2)
			{
				setPromotion();
			}
		}
		
		return promotion;
	}
	
	private static void setPromotion()
	{
		promotion = new Promotion();
	
		promotion.setEntityName("Pharmacy");
		promotion.setEntityField1("Did You Know ?");
		promotion.setProductField1("Delhi");
		promotion.setProductName("Greenleaf Chemists");
		
		promotion.setPromoSlogan("Get upto 10% discount on medicines and cosmetics. All medicines are available at very attractive price");
		promotion.setPromoText("Get upto 20% discount on medicines and cosmetics, all medicines are available at very attractive price");
		promotion.setProductField2("call us at +91-5550100100");
		promotion.setPromoType(1);
		
		AdPackage adPackage = new AdPackage();
		promotion.setAdPackage(adPackage);
	
		promotion.setPriceText("20% Off");
	}
}
