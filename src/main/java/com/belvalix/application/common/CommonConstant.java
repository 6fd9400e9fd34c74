/*
 * Holds the program's fixed strings as public static final fields of one class: protocol keys and
 * codes, XML and HTTP pieces, notification key prefixes, separators and user-facing messages.
 * There are no methods and no mutable state, and callers read the fields directly. Each field is a
 * constant expression, so the Java compiler copies its value into every class that reads it. A
 * changed value takes effect only in classes that are recompiled.
 */
package com.belvalix.application.common;

public class CommonConstant {

	// Applicationparameter
	public static final String TRUE = "true";
	/**
	 * TRUE and FALSE are lowercase, the same text that String.valueOf(boolean) yields, so
	 * TRUE.equals(String.valueOf(true)) holds, while String equality is case-sensitive.
	 */
	public static final String FALSE = "false";
	public static final String YES = "YES";
	public static final String NO = "NO";
	/**
	 * Same value as GCM_NOTIFICATION further down, but the two are separate fields, so editing one
	 * leaves the other unchanged.
	 */
	public static final String GCMNOTIFICATION = "GCMNOTIFICATION";
	public static final String EMPTY_STRING = "";
	public static final String APPLICATION_PACKAGE = "com.belvalix.app.getmed.medicine.ui";
	public static final String FORWARD_SLASH = "/";
	/**
	 * In XML this URI is the schema-instance namespace. The "i" prefix in I_TYPE resolves only
	 * where XMLNS_ATTRIBUTE binds "i" to this URI, so these three values have to change together.
	 */
	public static final String HTTP_NODE_VALUE = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String I_TYPE = "i:type";
	public static final String PHARMACY_DELETED = "pharmacydeleted";
	/**
	 * The backslashes only escape the quotes in source, so the stored value is the plain XML
	 * declaration.
	 */
	public static final String XML_VERSION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * The trailing space lets a name follow directly: STRING_SUPPLIRE_NAME + "X" gives "from X".
	 */
	public static final String STRING_SUPPLIRE_NAME = "from ";
	/**
	 * Codes are strings, not numbers, so they must be compared with equals, and "2000" and " 2000"
	 * are different values.
	 */
	public static final String ERR_CODE = "1001";
	public static final String SUCCESS_CODE = "2000";
	public static final String NO_ERR = "NO Error";

	public static final String BOOLEAN = "boolean";
	public static final String COM_GOOGLE_STRING = "com.google";
	public static final String DB_UPDATE_SERVICE = "DbUpdateService";

	public static final String APPLICATION_INFO = "ApplicationInfo";
	public static final String APPLICATION_COLLECTION = "ApplicationCollection";
	public static final String APPLICATION_NAME = "ApplicationName";
	public static final String RREGISTRATION_ID_STRING = "RegistrationID";

	public static final String REGISTERED_EMAIL_ID = "RegisteredEmailID";
	public static final String RESPONSE_CODE = "ResponseCode";
	public static final String DEVICE_ID = "DeviceID";
	public static final String DEVICE_DATE_AND_TIME = "DeviceDateTime";

	public static final String DEVICE_TYPE = "DeviceType";
	public static final String DEVICE_LANGUAGES = "DeviceLanguage";
	public static final String PACKAGE_NAME = "PackageName";
	public static final String DEVICE_LOCALE = "DeviceLocale";
	public static final String APPLICATION_VERSION = "AppVersion";
	public static final String DEVICE_OS_VERSION = "DeviceOSVersion";
	public static final String DEVICE_INFORMATION = "DeviceInfo";
	public static final String MEMORY_USAGES = "MemoryUsage";
	public static final String NOTIFICATION_REGISTRATION_ID = "NotificationRegistrationId";
	public static final String RESPONSE_MESSAGE = "ResponseMessage";

	public static final String STATUS = "Status";
	public static final String NO_INTERNET_CONNECTIVITY = "No internet connectivity";
	public static final String INTERNET_CONNECTION_LOST_STRING = "Internet connection lost";
	public static final String REQUESTED_HEADER_STRING = "RequestHeader";
	public static final String REQUESTED_DATA_STRING = "RequestData";
	public static final String REQUESTED_OBJECT_STRING = "RequestObject";
	public static final String XMLNS_STRING = "xmlns";
	public static final String XMLNS_ATTRIBUTE = "xmlns:i";
	public static final String GET_PENDING_NOTIFICATIONS = "GetPendingNotifications";
	public static final String ACCEPT_STRING = "Accept";
	/**
	 * Standard HTTP header names, paired with the media types below as values, for example
	 * CONTENT_TYPE_STRING with TEXT_XML_STRING.
	 */
	public static final String CONTENT_TYPE_STRING = "Content-Type";
	public static final String TEXT_XML_STRING = "text/xml";
	public static final String TEXT_JSON_STRING = "text/json";

	// Notification Constant

	public static final String IREQUEST = "IRequest";
	/**
	 * Each notification key ends in "=", so appending a value makes a key-value pair:
	 * STRING_NOTIFICATION_MODE + "SHOW" gives "MODE=SHOW".
	 */
	public static final String STRING_NOTIFICATION_MODE = "MODE=";
	public static final String STRING_NOTIFICATION_ID = "ID=";
	public static final String GCM_NOTIFICATION = "GCMNOTIFICATION";
	public static final String SHOW = "SHOW";
	public static final String FILTER = "FILTER";
	public static final String IS_REGISTERED_FOR_NOTIFICATION = "IsRegisteredForNoitfication";
	public static final String ERR_MESSAGE_INTERNET_CONNECTIVITY = "Internet is not available, please try again later";
	public static final String ERR_MESSAGE_DURING_REQUEST = "Some error has occured during this request, please try again!!";
	public static final String INTENT_TYPE_STRING = "ENTITYTYPE=";
	public static final String ENTITY_ID = "ENTITYID=";
	public static final String ACTION_TYPE_STRING = "ACTIONTYPE=";
	public static final String MESSAGE_STRING = "MESSAGE=";
	public static final String NOTIFICATION_DATE_STRING = "NOTIFICATIONDATE=";

	// String Constant
	public static final String STRING_MEDICINE = "MEDICINE";
	public static final String STRING_NAME = "NAME";
	public static final String STRING_STRENGTH = "STRENGTH";
	public static final String STRING_FORM = "FORM";
	public static final String STRING_INGREDIENTS = "INGREDIENTS";
	public static final String STRING_OK = "OK";
	public static final String STRING_VIEW_DETAIL = "VIEW DETAIL";
	public static final String STRING_SEARCH_MEDICINE = "SEARCH MEDICINE";
	/**
	 * The leading '#' is part of the value, along with the hex digits that follow it.
	 */
	public static final String COLOR_CODE_CUSTOM_POPUP_PROGRESSBAR = "#996D7B8D";

	// Tag name Constant
	public static final String RESPONSE_DATA = "ResponseData";

	// Utility and space Constant
	public static final String COMMA = ",";
	public static final String SPACE = " ";
	public static final String HASH = "#";
	/**
	 * Combined, these quote list items: UPPER_COMMA + "a" + UPPER_DOWN_COMMA gives "'a',".
	 */
	public static final String UPPER_COMMA = "'";
	public static final String UPPER_DOWN_COMMA = "',";
	/**
	 * No leading slash: MNT_SDCARD_LOCATION + FILE_NAME gives "mnt/sdcard/filename.txt", a
	 * relative path unless FORWARD_SLASH is put in front.
	 */
	public static final String MNT_SDCARD_LOCATION = "mnt/sdcard/";
	public static final String FILE_NAME = "filename.txt";
	public static final String R = "r";
	public static final String SEPRATOR = ":";
	/**
	 * A whole element with its closing tag, not a bare tag name like RESPONSE_DATA.
	 */
	public static final String NETWORK_FAIL = "<NetworkFail>false</NetworkFail>";
	/**
	 * Despite the name the value holds no backslash, only = and a quote. With
	 * EQUALS_BACKSLASH_SPACE it wraps an attribute value: "id" + EQUALS_BACKSLASH + "7" +
	 * EQUALS_BACKSLASH_SPACE gives id="7" followed by a space.
	 */
	public static final String EQUALS_BACKSLASH = "=\"";
	public static final String EQUALS_BACKSLASH_SPACE = "\" ";
	public static final String PIPE = "|";
	public static final String REPLACED_ = "_";
	public static final String DATA = "data";
	/**
	 * With LESSER and GREATER these build tags: LESSER + "Data" + GREATER + "x" + LESSER_SLASH +
	 * "Data" + GREATER gives <Data>x</Data>.
	 */
	public static final String LESSER_SLASH = "</";
	public static final String GREATER = ">";
	public static final String LESSER = "<";
	public static final String STRING_INGREDIENT_ID = "INGREDIENT_ID";
	public static final String STRING_COMPANY_NAME = "COMPANY_NAME";
	public static final String STRING_ADDRESS = "ADDRESS";
	public static final String ADD_MORE= "AddMore";
	/**
	 * Differs from STRING_SEARCH_MEDICINE by the leading "+ ", so an equals check between the two
	 * is false.
	 */
	public static final String SEARCH_MEDICINE = "+ SEARCH MEDICINE";
	public static final String PLEASE_ENTERED_BRAND_NAME = "Please enter brand name";
	public static final String ENTER_MEDICINE_TO_SELECT = "Enter medicine to search";
	/**
	 * Same text as STRING_OK, so either compares equal to the other.
	 */
	public static final String OK="OK";
	public static final String CANCEL="Cancel";
	public static final String THANKS_FOR_SUBMITTING_A_MEDICINE="Thanks for submitting a medicine, This medicine will be reviewed by our experts and available for search shortly.";
	
	// Alert Menu Constant
	public static final String ALERT="Alert!"; 
	public static final String ADD_TO_FAVRATIES="medicine added to favorites.";
	public static final String MEDICINELIST="MedicineList";
	public static final String DELETE_MEDICINE_FROM_FAVRATIES="Do you want to delete this medicine from your favorites?";
	public static final String CONSULT_YOUR_PHARMACIST="Consult Your Doctor";
	public static final String RETRY="Retry";
	public static final String GO_BACK="GoBack";
	
	public static final String APPLICATIONS="Applications";
	public static final String APP_NAME="GetMed";
	public static final String SCREEN_NAME="srcname";
	public static final String SEARCH_CRITERIA="SEARCH_CRITERIA";
	
	// terms of use
	public static final String TERMSOFUSE = "Terms of use";
	/**
	 * The "\n\n" splits the text into two paragraphs, and the runs of several spaces are part of
	 * the value.
	 */
	public static final String TERMS_AND_CONDITIONS ="The data of this application is being ascertained regularly from different authorised pharmacy/pharmacist(s)  and processed  and made available by  Sample Health Data Corp.    This data is now the property of  Sample Health Data Corp  in the current format .   Any distribution of the content  of  this application by anyone  is  strictly prohibited   unless  authorised by the  terms of use.   Various  checks have been made  to control  the misuse  or further  distribution of the same and any such act  may attract  legal action.  Further , references have also been  taken from FDA(U.S Food and Drug Administration).\n\nThis  database is intend to  provide  information  to users  for reference  pupose s only  and not should be construed  it   confirmed.  Every efforts has been made to  ensure accuracy of  data in this application.  However, these need to be finally verified by  and supplement with  the  healthcare professionals. Sample Health Data Corp will not be responsible for  any  decision or claim that is based on the basis of displayed data.   This disclaimer is valid for all the  pages/data in this application. " ;

}
