/*
 * Declares public static final String constants whose names mark them as table column keys, plus a
 * set of short constants named by letter groups. Each value is a plain upper-case literal, and
 * several values differ from their constant names, so code should go through the constant rather
 * than retype the literal. Because each is a compile-time constant, Java copies its value into
 * every class that reads it, so a changed value only takes effect in classes recompiled
 * afterwards.
 */
package com.belvalix.application.common;

/**
 * Holds only static constants; it has no instance state or methods.
 */
public class CommonTableColumns {

	public static final String COLUMN_NAME									= "NAME";
	/**
	 * Column values run words together with no underscore, e.g. MEDICINEID and CHEMISTID, even
	 * where the constant name splits them.
	 */
	public static final String COLUMN_MEDICINEID							= "MEDICINEID";
	public static final String COLUMN_DISPLAY_ORDER							= "DISPLAYORDER";
	public static final String COLUMN_EMAIL									= "EMAIL";
	public static final String COLUMN_PHONE									= "PHONE";
	public static final String COLUMN_PROFILE								= "PROFILE";
	public static final String COLUMN_FIRM									= "FIRM";
	public static final String COLUMN_ADDRESS								= "ADDRESS";
	public static final String COLUMN_PINCODE								= "PINCODE";
	public static final String COLUMN_CITY									= "CITY";
	public static final String COLUMN_STATE									= "STATE";
	public static final String COLUMN_CHEMIST_ID							= "CHEMISTID";
	public static final String COLUMN_COUNTRY_NAME							= "COUNTRYNAME";
	public static final String COLUMN_COUNTRYID								= "COUNTRYID";
	public static final String COLUMN_INGREDIENT_NAME						= "INGREDIENTNAME";
	public static final String COLUMN_INGREDIENTID							= "INGREDIENTID";
	/**
	 * STATE, STATENAME and STATEID are three separate keys, so COLUMN_STATE cannot stand in for
	 * either of these two.
	 */
	public static final String COLUMN_STATE_NAME							= "STATENAME";
	public static final String COLUMN_STATE_ID								= "STATEID";
	public static final String COLUMN_CITY_NAME								= "CITYNAME";
	public static final String COLUMN_CITY_ID								= "CITYID";
	public static final String COLUMN_COMPANYID 							= "COMPANYID";
	public static final String COLUMN_COMPANY_NAME							= "COMPANYNAME";
	/**
	 * The value STRENGTHQUANTITYVALUE carries a VALUE suffix that the constant name lacks.
	 */
	public static final String COLUMN_STRENGTH_QUANTITY						= "STRENGTHQUANTITYVALUE";
	public static final String COLUMN_STRENGTH_FORM							= "STRENGTHFORM";
	/**
	 * COLUMN_PACKAGING maps to PACKING, not PACKAGING, so a text search for the literal based on
	 * the constant name will miss it.
	 */
	public static final String COLUMN_PACKAGING								= "PACKING";
	/**
	 * The value is spelled CATAGORY, as the constant is; any change to it changes the key every
	 * reader of this constant gets.
	 */
	public static final String COLUMN_CATAGORY								= "CATAGORY";
	public static final String COLUMN_DATE									= "DATE";
	public static final String COLUMN_FORM									= "FORM";
	/**
	 * From here to the end, each constant's value repeats its own name exactly, for example QQ_PP
	 * holds the text QQ_PP, so a name and its value should be edited together.
	 */
	public static final String CID											= "CID";
	public static final String QQ_PP                                         = "QQ_PP";
	public static final String PS_T                                          = "PS_T";
	public static final String P_AZ                                          = "P_AZ"; 
	public static final String A_MT                                          = "A_MT"; 
	public static final String FFP_T                                         = "FFP_T";
	public static final String FF_JJ                                         = "FF_JJ";
	public static final String FF_JK                                         = "FF_JK";
	public static final String DD_FF                                         = "DD_FF"; 
	public static final String FF_GMT                                        = "FF_GMT"; 
	public static final String PPS_T                                         = "PPS_T"; 
	public static final String MM_PP                                         = "MM_PP"; 
	public static final String MM_PPS                                        = "MM_PPS"; 
	public static final String MN_QP                                         = "MN_QP"; 
	public static final String Q_Z                                           = "Q_Z"; 
	public static final String LOM_PQ                                        = "LOM_PQ"; 
	public static final String PPT_Z                                         = "PPT_Z"; 
	public static final String PQ_RST                                        = "PQ_RST"; 
	public static final String FF_M                                          = "FF_M"; 
	public static final String PP_MNT_T                                      = "PP_MNT_T";
	public static final String AZP_MT                                        = "AZP_MT"; 
	public static final String A_TO_G                                        = "A_TO_G"; 
	public static final String INT_P                                         = "INT_P"; 
	public static final String FF_GTS                                        = "FF_GTS";
	public static final String CCP_TTM                                       = "CCP_TTM"; 
	public static final String CCNT_NTP                                      = "CCNT_NTP"; 
	public static final String STP_TM                                        = "STP_TM"; 
	public static final String PP_QQ                                         = "PP_QQ"; 
	public static final String FF_P                                          = "FF_P"; 
	public static final String FDC_I                                         = "FDC_I"; 
	public static final String QQ_MM                                         = "QQ_MM"; 
	public static final String G                                             = "G"; 
	public static final String IMAGE_POP 									 = "IMAGE_POP";
	public static final String EE_P 									 = "EE_P";
	public static final String EE_Q 									 = "EE_Q";
	
}
