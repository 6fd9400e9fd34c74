/*
 * Process-wide static state: a Doctors and an Appointments instance, each created on first request
 * and reused after that, plus three shared string fields.
 */
package com.belvalix.app.doctor.businessentity;

public class CommonService {
private static Doctors doctors = null;
	
	public static Doctors getDoctors() {
		if(doctors == null) {
			doctors = new Doctors();
		}
		return doctors;
	}
	
	private static Appointments patients = null;
	
	public static Appointments getTakeAppointments() {
		if(patients == null) {
			patients = new Appointments();
		}
		return patients;
	}
public static String startDate;
public static String endDate;
public static String doctorId;
}
