/*
 * Holds one appointment's details as text and builds the JSON request body from them. Beyond
 * getters and setters, only the constructor, which assigns the key, and toJson do any work. toJson
 * reads each field through its getter rather than the field itself. A subclass that overrides a
 * getter therefore changes what is sent.
 */
package com.belvalix.app.doctor.businessentity;

import com.belvalix.application.common.KeyGenerator;
import com.belvalix.application.service.redclient.IRequest;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An appointment of a client with a doctor, as the APPOINTMENT table holds it. The time is epoch
 * milliseconds as text; status and flow are APPOINTMENTSTATUS and NAVIGATIONFLOWTYPE names.
 */
public class Appointment implements Serializable, IRequest {

	/**
	 * Sent as "ID". The constructor always sets it, so it is present in the JSON unless
	 * setAppointmentId(null) is called. In that case toJson leaves "ID" out.
	 */
	private String appointmentId;
	private String clientId;
	private String doctorId;
	private String name;
	private String sex;
	/**
	 * Age is kept and sent as a string, so a value like "34" goes out as "34" and not as a number.
	 */
	private String age;
	private String phone;
	private String appointmentType;
	/**
	 * Date and time are separate strings, and nothing here checks their format before they are
	 * sent.
	 */
	private String appointmentDate;
	private String appointmentTime;
	private String appointmentPurpose;
	/**
	 * Status and flow are plain strings, so nothing here checks that they match an enum name.
	 */
	private String appointmentStatus;
	private String flow;

	/**
	 * Like Client and Doctor, every new appointment starts with a generated key; rows read from
	 * the database replace it.
	 */
	public Appointment() {
		appointmentId = KeyGenerator.getKey();
	}

	public String getAppointmentId() {
		return appointmentId;
	}

	public void setAppointmentId(String appointmentId) {
		this.appointmentId = appointmentId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAppointmentType() {
		return appointmentType;
	}

	public void setAppointmentType(String appointmentType) {
		this.appointmentType = appointmentType;
	}

	public String getAppointmentDate() {
		return appointmentDate;
	}

	public void setAppointmentDate(String appointmentDate) {
		this.appointmentDate = appointmentDate;
	}

	public String getAppointmentTime() {
		return appointmentTime;
	}

	public void setAppointmentTime(String appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	public String getAppointmentPurpose() {
		return appointmentPurpose;
	}

	public void setAppointmentPurpose(String appointmentPurpose) {
		this.appointmentPurpose = appointmentPurpose;
	}

	public String getAppointmentStatus() {
		return appointmentStatus;
	}

	public void setAppointmentStatus(String appointmentStatus) {
		this.appointmentStatus = appointmentStatus;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	/**
	 * The SaveAppointment body. putOpt drops null values, so unset fields are absent.
	 */
	public JSONObject toJson()
	{
		// The JSON keys differ from the field names: appointmentId goes out as "ID", while the
		// others keep their names with a capital first letter.
		JSONObject hedObject = new JSONObject();
		try
		{
			hedObject.putOpt("ID", getAppointmentId());
			hedObject.putOpt("ClientId", getClientId());
			hedObject.putOpt("DoctorId", getDoctorId());
			hedObject.putOpt("Name", getName());
			hedObject.putOpt("Sex", getSex());
			hedObject.putOpt("Age", getAge());
			hedObject.putOpt("Phone", getPhone());
			hedObject.putOpt("AppointmentType", getAppointmentType());
			hedObject.putOpt("AppointmentDate", getAppointmentDate());
			hedObject.putOpt("AppointmentTime", getAppointmentTime());
			hedObject.putOpt("AppointmentPurpose", getAppointmentPurpose());
			hedObject.putOpt("AppointmentStatus", getAppointmentStatus());
			hedObject.putOpt("Flow", getFlow());
		} catch (Exception e)
		{
		}
		// If a put fails partway, the object is still returned and keeps the keys written before
		// the failure.
		return hedObject;
	}
}
