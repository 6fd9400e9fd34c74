/*
 * Map of doctors keyed by doctor ID, built by fromJson from the "DoctorsList" array of a server
 * response, with each item parsed by Doctor.fromJson.
 */
package com.belvalix.app.doctor.businessentity;

import com.belvalix.application.service.redclient.IRequest;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Doctors extends Hashtable<String,Doctor> implements IRequest 
{
	public Doctors fromJson(JSONArray responceData) 
	{
		// For an empty response array the loop never runs and null is returned, not an empty map.
		// Doctors sharing an ID keep only the last one put.
		Doctors doctors = null;
		JSONObject doctorObj = null;
		for (int counter=0;counter<responceData.length();counter++)
		{
			try 
			{
				JSONArray doctorList = (( (JSONObject) responceData.get(0)).getJSONArray("DoctorsList"));
				doctors=new Doctors();
				for (int counterDoctors=0;counterDoctors<doctorList.length();counterDoctors++)
				{
					doctorObj=(JSONObject) doctorList.get(counterDoctors);
					Doctor doctor=new Doctor();
					doctor=doctor.fromJson(doctorObj);
					doctors.put(doctor.getDoctorId(),doctor);
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		return doctors;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}
}
