/*
 * Hashtable of ApplicationInfo entries keyed by string that can be sent as a request.
 */
package com.belvalix.application.common;

import com.belvalix.application.service.redclient.IRequest;

import java.util.Hashtable;
import java.util.Set;

import org.json.JSONObject;

public class ApplicationsCollection extends Hashtable<String, ApplicationInfo> implements IRequest 
{
	private static final long serialVersionUID = 1L;

	@Override
	public JSONObject toJson() 
	{
        // Loops over every key but keeps only the last value visited, so the JSON is one entry's,
        // chosen by Hashtable iteration order; an empty table leaves applicationInfo null and
        // toJson throws NullPointerException.
        ApplicationInfo applicationInfo = null;
         
        Set<String> appInfoKey = keySet();
        for (String key : appInfoKey) 
        {
        	applicationInfo= get(key);
        }

        return applicationInfo.toJson();
	}

}
