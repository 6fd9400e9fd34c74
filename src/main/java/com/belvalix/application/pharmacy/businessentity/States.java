/*
 * A TreeMap of states keyed by state id, with one static shared instance and a reader that fills a
 * map from a response array.
 */
package com.belvalix.application.pharmacy.businessentity;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class States extends TreeMap<Integer, State> {

	/**
	 * Created when the class loads; getInstance makes a new one only after setInstance(null).
	 */
	static  States states = new States();
	public States(){

	}

	public static States getInstance(){
		if(states == null){
			states = new States();
		}
		return states;
	}
	public static void setInstance(States states){
		States.states = states;
	}
	
	
	public  States toObject(JSONArray responceData) {
		JSONArray doctorList;
		JSONObject doctorObj; 
		// Each pass reads element 0 when it is an array, otherwise the whole array, and puts each
		// state by id; states without an ID all land on key 0, with the last one read kept.
		try {

			for (int counter = 0; counter < responceData.length(); counter++) {
				doctorList = responceData.optJSONArray(0);
				
				if(doctorList == null){
					doctorList = responceData;
				}

				if(doctorList != null){

					for (int counterDoctors = 0; counterDoctors < doctorList.length(); counterDoctors++) {

						doctorObj = (JSONObject) doctorList.get(counterDoctors);
						State state = new State();
						state = (State) state.fromJson(doctorObj);
						this.put(state.getStateId(), state);


					}


				}
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}


		return this;
	}

	public Element toXml(Document doc){
		return null;
	}
}
