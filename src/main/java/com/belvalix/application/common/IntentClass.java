package com.belvalix.application.common;

import android.content.Intent;

import com.belvalix.app.getmed.common.enums.ACTIONTYPE;
import com.belvalix.app.getmed.common.enums.ENTITYTYPE;

public class IntentClass {
	
	
	/**
	 * No inner switch has any case, so the result is always null.
	 */
	public Intent getIntentClass(ENTITYTYPE entitytype, ACTIONTYPE actiontype) {
		 
		Intent intent =null;
		
		switch (entitytype) {
		case PRESCRIPTION: 
			
			switch(actiontype)
			{
			
			}
			 
		break;
		
		case APPOINTMENT: 
					
			switch(actiontype)
			{
			
			}
		break;
		
		case ORDER: 
		
			switch(actiontype)
			{
			
			}
		    
			break;
			
		case PHARMACY: 
			
			switch(actiontype)
			{
				
			}
			
			break;

		}
		
		return intent;

	}

}
