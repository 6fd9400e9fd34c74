package com.belvalix.application.ad;

import com.belvalix.app.getmed.medicine.businessentity.Code;

/**
 * A promotion package that can be bought: a Code (JSON keys "ID", "Name" and "Code") whose code
 * is the billing product id. Its id is 0 until read, as PromotionalActivity checks for no package.
 */
public class AdPackage extends Code
{
	private static final long serialVersionUID = 1L;

	public AdPackage()
	{
		// Explicit 0, not null, so an unread package is told apart by id 0.
		setId(0);
	}
}
