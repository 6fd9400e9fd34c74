/*
 * Maps a PHARMACYBY kind to a new Structure instance. Only RACK yields a Rack; every other kind
 * returns null.
 */
package com.belvalix.application.pharmacy.ui;

import com.belvalix.app.getmed.common.enums.PHARMACYBY;
import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.pharmacy.businessentity.Structure;

public class PharnmacyFactory {
	public static Structure createStructure(PHARMACYBY pharmacyByTypeName){
		Structure structure=null;
		switch (pharmacyByTypeName) {
		case RACK:
			structure=new Rack();
			break;

		default:
			break;
		}
		return structure;
	}
}
