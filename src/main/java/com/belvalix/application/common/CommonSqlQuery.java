/*
 * Holds shared SQL text as string constants: full queries on prescriptions, notifications,
 * favourites, device registrations and medicine data, plus bare where-clause and sort fragments.
 * Callers bind each ? placeholder in order, append an id where a query ends in "=", and fill the
 * %s slot before running the ingredient-filtered medicine query.
 */
package com.belvalix.application.common;

public class CommonSqlQuery {

	/**
	 * Only the sort expression is given, without the ORDER BY keyword, so it suits an API that
	 * takes the ordering as a separate argument.
	 */
	public static final String NOTIFICATION_ID_ASC_ORDER = "NOTIFICATION_ID ASC";
	public static final String IS_PRESCRIPTION_EXIST_QUERY = "SELECT * FROM PRESCRIPTION WHERE PRES_ID=?";
	/**
	 * Only the condition is given, without WHERE, so the prescription id is bound separately as
	 * the single argument.
	 */
	public static final String PRESCRIPTION_ID_WHERE_ARG = "PRES_ID=?";
	public static final String LOAD_PRESCRIPTION_BY_ID_QUERY = "SELECT * FROM PRESCRIPTION where PRES_ID=?";
	public static final String SELECT_PRESCRIPTION_QUERY = "SELECT * FROM PRESCRIPTION WHERE PRES_ID=?";
	public static final String PRESCRIPTION_ID_DESC_ORDER = "PRES_ID DESC";
	/**
	 * Ends at "=", so the ingredient id must be appended to the text rather than bound as a
	 * parameter.
	 */
	public static final String IS_INGREDIENT_EXIST_QUERY = "SELECT * FROM FAVRATIESINGREDIENT WHERE INGREDIENT_ID =";

	
	/**
	 * The two ? are bound in order, status first and then entity type; rows come oldest first by
	 * DATE.
	 */
	public static final String SELECT_GCM_NOTIFICATION_SORTED_QUERY = "SELECT * FROM GCM_NOTIFICATION where STATUS=? and ENTITY_TYPE=? ORDER BY DATE ASC";
	public static final String SELECT_GCM_NOTIFICATION_QUERY = "SELECT * FROM GCM_NOTIFICATION where STATUS=? ORDER BY DATE ASC";
	public static final String LOAD_FAVRATIES_MEDICINE_QUERY = "SELECT * FROM FAVRATIESMEDICINE ORDER BY DATE desc";
	public static final String LOAD_FAVRATIES_INGREDIENT_QUERY = "SELECT * FROM FAVRATIESINGREDIENT ORDER BY DATE desc";
	public static final String SELECT_DEVICE_REGISTRATION_QUERY = "SELECT * FROM DEVICEREGISTRATION";
	/**
	 * Like the ingredient check above, the medicine id is appended directly after "=".
	 */
	public static final String IS_MEDICINE_EXIST_QUERY = "SELECT * FROM FAVRATIESMEDICINE WHERE MEDICINE_ID =";
	/**
	 * The %s slot takes a list of ingredient ids, for example "3,7". The subquery finds every
	 * medicine mapped to any of them, and the outer query then returns all ingredient rows of
	 * those medicines, including ingredients outside the list.
	 */
	public static final String SELECT_MEDICINE_INGREDIENT_QUERY = "SELECT medicine.NAME,medicine.COMPANYID,"
			+ "strengthform.STRENGTHFORM,strengthquantity.STRENGTHQUANTITYVALUE,"
			+ "form.FORM,packing.PACKING,medingmapping.DISPLAYORDER,"
			+ "medingmapping.INGREDIENTMAPPINGID,medingmapping.MEDICINEID,"
			+ "INGREDIENTID,ingredients.INGREDIENTNAME,company.NAME AS COMPANYNAME"
			+ " FROM medicine,strengthform,strengthquantity,form,packing,ingredients,company"
			+ " INNER JOIN medingmapping" + "\tON medicine.MEDICINEID=medingmapping.MEDICINEID "
			+ "AND medingmapping.INGREDIENTMAPPINGID=ingredients.INGREDIENTID AND "
			+ "medingmapping.STRENGTHFORMID=\tstrengthform.STRENGTHFORMID "
			+ "AND medingmapping.STRENGTHQUANTITYID=strengthquantity.STRENGTHQUANTITYID "
			+ "AND medicine.FORM=form.FORMID AND medicine.PACKINGID=packing.PACKINGID "
			+ "AND medicine.COMPANYID=company.COMPANYID "
			+ "where medingmapping.MEDICINEID IN("
			+ "SELECT medingmapping.MEDICINEID   from medingmapping  where INGREDIENTMAPPINGID IN (%s))";

	/**
	 * Uses the same columns and joins as the ingredient-filtered query but has no WHERE clause, so
	 * it returns the rows for every medicine.
	 */
	public static final String SELECT_MEDICINE_QUERY = "SELECT medicine.NAME,medicine.COMPANYID,"
			+ "strengthform.STRENGTHFORM,strengthquantity.STRENGTHQUANTITYVALUE,"
			+ "form.FORM,packing.PACKING,medingmapping.DISPLAYORDER,"
			+ "medingmapping.INGREDIENTMAPPINGID,medingmapping.MEDICINEID,"
			+ "INGREDIENTID,ingredients.INGREDIENTNAME,company.NAME AS COMPANYNAME"
			+ " FROM medicine,strengthform,strengthquantity,form,packing,ingredients,company"
			+ " INNER JOIN medingmapping" + "\tON medicine.MEDICINEID=medingmapping.MEDICINEID "
			+ "AND medingmapping.INGREDIENTMAPPINGID=ingredients.INGREDIENTID AND "
			+ "medingmapping.STRENGTHFORMID=\tstrengthform.STRENGTHFORMID "
			+ "AND medingmapping.STRENGTHQUANTITYID=" + "\tstrengthquantity.STRENGTHQUANTITYID "
			+ "AND medicine.FORM=form.FORMID AND medicine.PACKINGID=packing.PACKINGID "
			+ "AND medicine.COMPANYID=company.COMPANYID";

}
