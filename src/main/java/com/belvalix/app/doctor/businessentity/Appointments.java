/*
 * Keeps appointments in a TreeMap keyed by id strings, so entries iterate in string order of the
 * keys. One static instance is shared by all callers, and getAppointmentInformation fills it with
 * five generated entries for the given doctor and returns that same instance.
 */
package com.belvalix.app.doctor.businessentity;

import com.belvalix.app.getmed.common.enums.APPOINTMENTSTATUS;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.application.service.redclient.IRequest;

import java.util.TreeMap;

import org.json.JSONObject;

/*
 * Stores appointments data keyed by id
 */

public class Appointments extends TreeMap<String,Appointment> implements IRequest{
	
	private static final long serialVersionUID = 1L;
		
	public Appointments(){}

	@Override
	public JSONObject toJson() {
		return null;
	}
	
	/**
	 * Repeated calls to getAppointmentInformation write into this single map rather than creating
	 * a new one.
	 */
	public static Appointments appointments = new Appointments();
	// fills the shared map with sample appointments for the given doctor
	public static Appointments getAppointmentInformation(Doctor doctor){
		for(int i=1;i<=5;i++){
			Appointment appointment = new Appointment();
			appointment.setClientId(String.valueOf(i));
			appointment.setDoctorId(doctor.getDoctorId()); 
			appointment.setName("Patient "+i);
			appointment.setSex("Male");
			appointment.setAge(String.valueOf(i+20));
			// Phone numbers run from 999777889 to 999777893, which stays within int range.
			appointment.setPhone(String.valueOf(999777888+i));
			appointment.setAppointmentType("");
			appointment.setAppointmentDate(String.valueOf(313444550));
			appointment.setAppointmentTime(String.valueOf(313448450));
			appointment.setAppointmentPurpose("Fiver");
			appointment.setFlow(String.valueOf(NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_DOCTOR));
			appointment.setAppointmentStatus(String.valueOf(APPOINTMENTSTATUS.PENDING));
			// Keys "1" to "5" are reused on every call, so a later call replaces the earlier
			// entries and leaves the latest doctor's id on all five.
			appointments.put(String.valueOf(i), appointment);
			
		}
		
		return appointments;
	}	
}
