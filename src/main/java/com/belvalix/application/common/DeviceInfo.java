/*
 * Holds a device's identity and status values and turns the main ones into a request body, either
 * as an XML IRequest element typed DeviceInfo or as a JSON object, while toObject reads a server
 * reply back as one boolean. Both outputs carry the same seven keys: id, OS version, locale,
 * language, registered email, device date-time and type. The other status fields are stored and
 * read back but go into neither output.
 */
package com.belvalix.application.common;

import com.belvalix.app.getmed.common.enums.DEVICETYPE;
import com.belvalix.application.service.redclient.IRequest;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DeviceInfo implements IRequest {

	/**
	 * Stamped once when the object is built, in the default locale's date-time style, not when it
	 * is sent; setDateTime writes a separate field that neither output uses.
	 */
	public String deviceDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
	/**
	 * Public and settable, but toObject returns its result without writing here.
	 */
	public boolean isSavedOnServer;
	public String registedEmail;
	private String deviceId;
	private String deviceType;
	public  String deviceLanguage;
	private String macId;
	private String deviceOSVersion;
	private String deviceLocale;
	private float cpuUsage;
	private String ramUsage;
	private String batteryUsage;
	private String touchSensitivity;
	private String threeGStatus;
	private String btStatus;
	private boolean fmStatus;
	private String wifiStatus;
	private String modelNumber;
	private String screenSize;
	private String machineTemprature;
	private String screenBrightness;
	private String dateTime;

	public String getDeviceLocale() {
		return deviceLocale;
	}
	public void setDeviceLocale(String deviceLocale) {
		this.deviceLocale = deviceLocale;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	
	
	
	public void setDeviceLanguage(String deviceLanguage) {
		this.deviceLanguage = deviceLanguage;
	}
	public String getDeviceLanguage() {
		return deviceLanguage;
	}
	
	public void setRegistedEmail(String registedEmail) {
		this.registedEmail = registedEmail;
	}
	public String getRegistedEmail() {
		return registedEmail;
	}
	public boolean getIsSavedOnServer() {
		return isSavedOnServer;
	}
	public void setIsSavedOnServer(boolean isSavedOnServer) {
		this.isSavedOnServer = isSavedOnServer;
	}
	public String getBatteryUsage() {
		return batteryUsage;
	}
	/**
	 * Despite the Get prefix, this and the two similar methods below store their argument; they
	 * are the only writers of batteryUsage, ramUsage and cpuUsage.
	 */
	public void GetBatteryUsage(String batteryUsage) {
		this.batteryUsage = batteryUsage;
	}
	public String getRamUsage() {
		return ramUsage;
	}
	public void GetRamUsage(String ramUsage) {
		this.ramUsage = ramUsage;
	}
	public float getCpuUsage() {
		return cpuUsage;
	}
	public void GetCpuUsage(float cpuUsage) {
		this.cpuUsage = cpuUsage;
	}
	public String getTouchSensitivity() {
		return touchSensitivity;
	}
	public void setTouchSensitivity(String touchSensitivity) {
		this.touchSensitivity = touchSensitivity;
	}
	public String getMacId() {
		return macId;
	}
	public void setMacId(String macId) {
		this.macId = macId;
	}
	public String getModelNumber() {
		return modelNumber;
	}
	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}
	public String getDeviceOsVersion() {
		return deviceOSVersion;
	}
	public void setDeviceOsVersion(String deviceOSVersion) {
		this.deviceOSVersion = deviceOSVersion;
	}
	public String getScreenSize() {
		return screenSize;
	}
	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}
	public String getMachineTemprature() {
		return machineTemprature;
	}
	public void setMachineTemprature(String machineTemprature) {
		this.machineTemprature = machineTemprature;
	}
	public String getScreenBrightness() {
		return screenBrightness;
	}
	public void setScreenBrightness(String screenBrightness) {
		this.screenBrightness = screenBrightness;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getThreeGStatus() {
		return threeGStatus;
	}
	public void setThreeGStatus(String threeGStatus) {
		this.threeGStatus = threeGStatus;
	}
	public String getBtStatus() {
		return btStatus;
	}
	public void setBtStatus(String btStatus) {
		this.btStatus = btStatus;
	}
	public String getWifiStatus() {
		return wifiStatus;
	}
	public void setWifiStatus(String wifiStatus) {
		this.wifiStatus = wifiStatus;
	}
	public boolean getFmStatus() {
		return fmStatus;
	}
	public void setFmStatus(boolean fmStatus) {
		this.fmStatus = fmStatus;
	}
	/**
	 * Builds a detached element from the given document, which the caller must append. Every child
	 * is always created, so a null field yields an empty element rather than a missing one, and
	 * the children keep this fixed order.
	 */
	public Element toXml(Document doc) {
		Element rootElement = doc.createElement("IRequest");
		// Attributes for the IRequest element
	Attr atribute = doc.createAttribute("xmlns:i");
		atribute.setNodeValue("http://www.w3.org/2001/XMLSchema-instance");
		// The i:type value relies on the xmlns:i declaration on the same element to name the XML
		// Schema instance namespace.
		Attr atributeType = doc.createAttribute("i:type");
		atributeType.setNodeValue("DeviceInfo");
		rootElement.setAttributeNode(atributeType);
		rootElement.setAttributeNode(atribute);
		
		Element elementSnapShotId = doc.createElement("DeviceID");
		if(deviceId!=null)
		elementSnapShotId.setTextContent(deviceId);
		rootElement.appendChild(elementSnapShotId);
		
		Element elementDeviceOSVersion = doc.createElement("DeviceOSVersion");
		if(deviceOSVersion!=null)
		elementDeviceOSVersion.setTextContent(deviceOSVersion);
		rootElement.appendChild(elementDeviceOSVersion);
		
		Element elementDeviceLocale = doc.createElement("DeviceLocale");
		if(deviceLocale!=null)
		elementDeviceLocale.setTextContent(deviceLocale);
		rootElement.appendChild(elementDeviceLocale);
		
		Element elementDeviceLanguage = doc.createElement("DeviceLanguage");
		if(deviceLanguage!=null)
		elementDeviceLanguage.setTextContent(deviceLanguage);
		rootElement.appendChild(elementDeviceLanguage);
		
		Element elementUserEmailId = doc.createElement("RegisteredEmailID");
		if(registedEmail!=null)
		elementUserEmailId.setTextContent(registedEmail);
		rootElement.appendChild(elementUserEmailId);
		
		Element elementDeviceDateTime = doc.createElement("DeviceDateTime");
		if(deviceDateTime!=null)
		elementDeviceDateTime.setTextContent(deviceDateTime);
		rootElement.appendChild(elementDeviceDateTime);
		
		
		
		Element elementDeviceType = doc.createElement("DeviceType");
		if(deviceType!=null)
		elementDeviceType.setTextContent(deviceType);
		rootElement.appendChild(elementDeviceType);
		
		
	return rootElement;
	}
	/**
	 * Returns true only when the first boolean element's text is true in any case; a parse or I/O
	 * failure is printed and yields false. The local variable hides the field, so the object's
	 * isSavedOnServer is not changed.
	 */
	public boolean toObject(String responseString) {
		boolean isSavedOnServer = false;
		try {
			
			DocumentBuilderFactory fctr = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations so external entities are never resolved
			try {
				fctr.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			// Entity references stay as nodes instead of being replaced with their text.
			fctr.setExpandEntityReferences(false);
			DocumentBuilder bldr;
			
			bldr = fctr.newDocumentBuilder();
			Document doc = bldr.parse(new InputSource( new StringReader(responseString ) ) );
			doc.getChildNodes();
			NodeList nList = doc.getElementsByTagName("boolean");
			nList.getLength();
			
			// Reads only the first <boolean> element. If there is none, the result stays false.
			if(nList.getLength() > 0 && nList.item(0).getTextContent().equalsIgnoreCase("true")){
				isSavedOnServer = true;
				}
			else
				isSavedOnServer = false;
					
		
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return isSavedOnServer;				
	
		
	}
	
	/**
	 * Returns the argument with the fixed literal suffix appended; a null argument gives the text
	 * null followed by that suffix.
	 */
	public String samePopup(String pupUpBytes){
		
		
		String pupUpByte = pupUpBytes +"76,23,45,92";
		
		return pupUpByte;
	}
	/**
	 * putOpt skips null values, so unset fields are left out, unlike toXml which writes empty
	 * elements. DeviceType is always the ordinal of DEVICETYPE.Android, not the deviceType field,
	 * and DeviceID is put twice with the same value.
	 */
	@Override
	public JSONObject toJson() {
		
		JSONObject hedObject = new JSONObject();
		try{

			hedObject.putOpt("DeviceID", deviceId);

			hedObject.putOpt("DeviceID", deviceId);
			hedObject.putOpt("DeviceOSVersion", deviceOSVersion);
			hedObject.putOpt("DeviceLocale", deviceLocale);
			hedObject.putOpt("DeviceLanguage", deviceLanguage);
			hedObject.putOpt("DeviceDateTime", deviceDateTime);
			hedObject.putOpt("DeviceType", DEVICETYPE.Android.ordinal());
			hedObject.putOpt("RegisteredEmailID", registedEmail);
		}
		catch(Exception e){

		}
		// Any exception is swallowed, so the object holds whatever keys were added before it.
		return hedObject;
	}
}
