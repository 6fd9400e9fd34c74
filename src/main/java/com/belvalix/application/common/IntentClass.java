/*
 * Maps a notified entity type and action to an Intent for a screen, built on
 * RedContext.appContext.
 */
package com.belvalix.application.common;

import android.content.Intent;

import com.belvalix.app.getmed.common.enums.ACTIONTYPE;
import com.belvalix.app.getmed.common.enums.ENTITYTYPE;
import com.belvalix.app.doctor.ui.ConfirmedAppointmentActivity;
import com.belvalix.app.doctor.ui.GiveAppointmentActivity;
import com.belvalix.application.pharmacy.ui.CreatePharmacyActivity;
import com.belvalix.application.pharmacy.ui.ViewOrderActivity;
import com.belvalix.application.pharmacy.ui.ViewPharmacyListActivity;

public class IntentClass {
	
	
	/**
	 * The screen that shows the notified entity for the action; null where none does.
	 */
	public Intent getIntentClass(ENTITYTYPE entitytype, ACTIONTYPE actiontype) {
		 
		Intent intent =null;
		
		// A null entitytype makes the switch throw NullPointerException; any pair without a case
		// leaves intent null.
		switch (entitytype) {
		case PRESCRIPTION: 
			
			// This inner switch has no cases, so prescriptions always yield null.
			switch(actiontype)
			{
			
			}
			 
		break;
		
		case APPOINTMENT: 
					
			switch(actiontype)
			{
			case CREATED: intent = new Intent(RedContext.appContext, GiveAppointmentActivity.class); break;
			case UPDATED: intent = new Intent(RedContext.appContext, ConfirmedAppointmentActivity.class); break;
			}
		break;
		
		case ORDER: 
		
			switch(actiontype)
			{
			// Created, updated and received orders all open the same order screen.
			case CREATED: case UPDATED: case RECIEVED: intent = new Intent(RedContext.appContext, ViewOrderActivity.class); break;
			}
		    
			break;
			
		case PHARMACY: 
			
			switch(actiontype)
			{
			case CREATED: intent = new Intent(RedContext.appContext, ViewPharmacyListActivity.class); break;
			case UPDATED: intent = new Intent(RedContext.appContext, CreatePharmacyActivity.class); break;
			}
			
			break;

		}
		
		return intent;

	}

}
