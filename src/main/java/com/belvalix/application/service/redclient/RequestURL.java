/*
 * Maps each request type to an endpoint string, mostly by reading Android string resources through
 * RedContext.appContext, which must be initialized first or the getString calls throw
 * NullPointerException. getRequestUrl is the main lookup. getRequestNameSpace returns fixed schema
 * strings for GetIngredientDetail and RegisterDevice, the MEDICINE_DETAIL_URL resource for
 * GetMedicineDetail, and an empty string otherwise. All methods are static and keep no state
 * between calls.
 */
package com.belvalix.application.service.redclient;

import com.belvalix.app.getmed.R;
import com.belvalix.application.common.RedContext;

import java.io.Serializable;

public class RequestURL implements Serializable {

    /**
     * An explicit id keeps Java serialization from deriving one from the class's shape.
     */
    private static final long serialVersionUID = 101L;

    /**
     * Looks up one request type's endpoint by switching on the enum. A null argument throws
     * NullPointerException at the switch, since Java switch unboxes the enum through its ordinal.
     */
    public static String getRequestUrl(RequestTypeName requestTypeName) {

        // Starts empty, so the method returns a non-null value even when no case matches.
        String Url = "";

        // Every case assigns and then breaks; without the break, control would fall into the next
        // case and overwrite Url with a later endpoint.
        switch (requestTypeName) {

            // Example: GetIngredientDetail reads R.string.INGREDIENT_DETAIL_URL from the app's
            // resources and returns that text unchanged; no path or query is added here.
            case GetIngredientDetail:
                // getString resolves against the current configuration, so any value defined in
                // qualified resource folders, such as per-locale overrides, is picked up without
                // code changes.
                Url = RedContext.appContext.getString(R.string.INGREDIENT_DETAIL_URL);
                break;
            case GetMedicineDetail:
                Url = RedContext.appContext.getString(R.string.MEDICINE_DETAIL_URL);
                break;
            case RegisterDevice:
                Url = RedContext.appContext.getString(R.string.REGISTER_DEVICE);
                break;
            case GetLatestMedicines:
                Url = RedContext.appContext.getString(R.string.GET_NEW_MEDICINE);
                break;
            case RequestForDBUpdate:
                Url = RedContext.appContext.getString(R.string.REQUEST_FOR_DB_UPDATE);
                break;
            case GetPricingInfo:
                Url = RedContext.appContext.getString(R.string.GET_PRICING_INFO);
                break;
            case AddNewMedicineForReview:
                Url = RedContext.appContext.getString(R.string.ADD_MEDICINE_FOR_REVIEW);
                break;
            case AddMedicine:
                Url = RedContext.appContext.getString(R.string.Add_MEDICINE);
                break;
            case SavePrice:
                Url = RedContext.appContext.getString(R.string.SAVE_PRICE);
                break;
            case GetPendingNotificationForDevice:
                Url = RedContext.appContext.getString(R.string.GET_PENDING_NOTIFICATION_FOR_DEVICE);
                break;
            case SearchMedicine:
                Url = RedContext.appContext.getString(R.string.SEARCH_MEDICINE);
                break;
            case SearchCompanies:
                Url = RedContext.appContext.getString(R.string.SEARCH_COMPANIES);
                break;
            case SearchIngredients:
                Url = RedContext.appContext.getString(R.string.SEARCH_INGREDIENTS);
                break;
            case SavePharmacy:
                Url = RedContext.appContext.getString(R.string.CREATE_PHARMACY_SERVICE_URL);
                break;
            case SaveOrder:
                Url = RedContext.appContext.getString(R.string.CREATE_ORDER_SERVICE_URL);
                break;
            case UpdateOrderStatus:
                Url = RedContext.appContext.getString(R.string.UPDATE_ORDER_STATUS);
                break;
            // Resource names do not always mirror case names: GetPharmacy reads GET_SUPPLIER.
            // Check the resource, not the case label, when changing an endpoint.
            case GetPharmacy:
                Url = RedContext.appContext.getString(R.string.GET_SUPPLIER);
                break;
            case ReceivedOrder:
                Url = RedContext.appContext.getString(R.string.RECEIVED_ORDER);
                break;
            case GetPharmacyByID:
                Url = RedContext.appContext.getString(R.string.GET_PHARMACY_BY_ID);
                break;
            // UpdateNotificationStatus reads the GCM_NOTIFICATION_RECEIVED_STATUS resource.
            case UpdateNotificationStatus:
                Url = RedContext.appContext.getString(R.string.GCM_NOTIFICATION_RECEIVED_STATUS);
                break;
            case UpdatePharmacyStatus:
                Url = RedContext.appContext.getString(R.string.UPDATE_PHARMACY_STATUS);
                break;
            // SaveOrderWithPharmacy reads SAVE_ORDER_WITH_NO_PHARMACY, another label and resource
            // pair whose names differ.
            case SaveOrderWithPharmacy:
                Url = RedContext.appContext.getString(R.string.SAVE_ORDER_WITH_NO_PHARMACY);
                break;
            case GetDoctors:
                Url = RedContext.appContext.getString(R.string.GET_DOCTOR);
                break;
            case SaveDoctor:
                Url = RedContext.appContext.getString(R.string.SAVE_DOCTOR);
                break;
            case SavePatient:
                Url = RedContext.appContext.getString(R.string.SAVE_PATIENT);
                break;
            case SaveAppointment:
                Url = RedContext.appContext.getString(R.string.SAVE_APPOINTMENT);
                break;
            case GetAppointment:
                Url = RedContext.appContext.getString(R.string.GET_APPOINTMENT);
                break;
            case GetHospital:
                Url = RedContext.appContext.getString(R.string.GET_HOSPITAL);
                break;

            // Rack operations each read their own resource; AddMedicineToRack reads the plural
            // ADD_MEDICINES_TO_RACK.
            case SaveRack:
                Url = RedContext.appContext.getString(R.string.SAVE_RACK);
                break;

            case DeleteRack:
                Url = RedContext.appContext.getString(R.string.DELETE_RACK);
                break;
            case GetPharmacyRacks:
                Url = RedContext.appContext.getString(R.string.GET_PHARMACY_RACKS);
                break;
            case DeleteMedicinesFromRack:
                Url = RedContext.appContext.getString(R.string.DELETE_MEDICINES_FROM_RACK);
                break;
            case AddMedicineToRack:
                Url = RedContext.appContext.getString(R.string.ADD_MEDICINES_TO_RACK);
                break;
            case SearchRackMedicines:
                Url = RedContext.appContext.getString(R.string.SEARCH_RACK_MEDICINES);
                break;
            case AddShortageToPharmacy:
                Url = RedContext.appContext.getString(R.string.ADD_SHORTAGE_TO_PHARMACY);
                break;
            case DeleteShortage:
                Url = RedContext.appContext.getString(R.string.DELETE_SHORTAGE);
                break;
            case SearchShortageForPharmacy:
                Url = RedContext.appContext.getString(R.string.SEARCH_SHORTAGE_FOR_PHARMACY);
                break;
            case DeleteShortageDetailFromPharmacy:
                Url = RedContext.appContext.getString(R.string.DELETE_SHORTAGE_DETAIL_FROM_PHARMACY);
                break;
            case SearchShortageDateList:
                Url = RedContext.appContext.getString(R.string.SEARCH_SHORTAGE_DATE_LIST);
                break;
            // Case labels must match the enum constant's spelling exactly, including this
            // lower-camel saveUser.
            case saveUser:
                Url = RedContext.appContext.getString(R.string.SAVE_USER);
                break;
            // Login, logout, security-question and password flows each read a separate resource,
            // so editing one endpoint leaves the others untouched.
            case LoginUser:
                Url = RedContext.appContext.getString(R.string.LOGIN_USER);
                break;
            case LogoutUser:
                Url = RedContext.appContext.getString(R.string.LOGOUT_USER);
                break;
            case GetSecurityQuestionForUser:
                Url = RedContext.appContext.getString(R.string.GET_SECURITY_QUES_FOR_USER);
                break;
            case ValidateSecurityQuestionAnswer:
                Url = RedContext.appContext.getString(R.string.VALIDATE_SECURITY_QUES_ANSWER);
                break;
            case ResetPasswordByEmail:
                Url = RedContext.appContext.getString(R.string.RESET_PASSWORD_BY_EMAIL);
                break;
            case UpdatePassword:
                Url = RedContext.appContext.getString(R.string.UPDATE_PASSWORD);
                break;
            case GetPharmacyForUser:
                Url = RedContext.appContext.getString(R.string.GET_PHARMACY_FOR_USER);
                break;

            case SaveProductDetail:
                // This is the one case returning a literal instead of a resource. It does not read
                // appContext, ignores resource overrides, and changing it means editing code
                // rather than the string resources.
                Url = "http://pharmacy-api.example/PharmacyService.svc/SaveProductDetail";
                break;
            case DeleteProductDetail:
                Url = RedContext.appContext.getString(R.string.DELETE_PRODUCT_DETAIL);
                break;
            case SearchMedicineInPharmacy:
                Url = RedContext.appContext.getString(R.string.SEARCH_MED_IN_PHARMACY);
                break;
            case GetProductDetailList:
                Url = RedContext.appContext.getString(R.string.GET_PRODUCT_DETAIL_LIST);
                break;
            case GetExpiredMedicineInPharmacy:
                Url = RedContext.appContext.getString(R.string.GET_EXPIRED_IN_PHARMACY);
                break;
            case GetExpiredMedicineInRack:
                Url = RedContext.appContext.getString(R.string.GET_EXPIRED_IN_RACK);
                break;
            // Lookup lists for forms, packaging and geography each come from their own resource,
            // read fresh on every call.
            case GetForms:
                Url = RedContext.appContext.getString(R.string.GET_FORMS);
                break;
            case GetSubForms:
                Url = RedContext.appContext.getString(R.string.GET_SUB_FORMS);
                break;
            case GetStrengthForms:
                Url = RedContext.appContext.getString(R.string.GET_STRENGTH_FORMS);
                break;
            case GetPackingContainer:
                Url = RedContext.appContext.getString(R.string.GET_PACKAGING_CONTAINER);
                break;
            case GetPackingMeasure:
                Url = RedContext.appContext.getString(R.string.GET_PACKAGING_MEASURE);
                break;
            case GetCountries:
                Url = RedContext.appContext.getString(R.string.GET_COUNTRIES);
                break;
            case GetCities:
                Url = RedContext.appContext.getString(R.string.GET_CITIES);
                break;
            case GetStates:
                Url = RedContext.appContext.getString(R.string.GET_STATES);
                break;
            // Promotion and ad endpoints follow the same pattern: one resource per request type.
            case SavePromo:
                Url = RedContext.appContext.getString(R.string.SAVE_PROMO);
                break;
            case GetAd:
                Url = RedContext.appContext.getString(R.string.GET_AD);
                break;
            case GetPromoList:
                Url = RedContext.appContext.getString(R.string.GET_PROMO_LIST);
                break;
            case OnPromoClick:
                Url = RedContext.appContext.getString(R.string.ON_PROMO_CLICK);
                break;
            case OnPromoDisplay:
                Url = RedContext.appContext.getString(R.string.ON_PROMO_DISPLAY);
                break;
            case CheckAppVersion:
                Url = RedContext.appContext.getString(R.string.CHECK_APP_VERSION);
                break;
            case GetCurrencies:
                Url = RedContext.appContext.getString(R.string.GET_CURRENCIES);
                break;

            // This is reached by any constant without a case above, so Url keeps its initial empty
            // value.
            default:
                break;

        }

        // Callers get "" rather than null for an unmapped type, so an emptiness check, not a null
        // check, detects it.
        return Url;

    }

    /**
     * Returns an empty string for any type other than the three cases below; unlike getRequestUrl,
     * there is no default label, which Java allows for enum switches.
     */
    public static String getRequestNameSpace(RequestTypeName requestTypeName) {

        String nameSpace = "";

        // As in getRequestUrl, a null argument throws NullPointerException here.
        switch (requestTypeName) {
            case GetIngredientDetail:
                nameSpace = "http://schemas.datacontract.org/2004/07/com.belvalix.application.pharmacy.businessentity";
                break;
            case GetMedicineDetail:
                // For this type the result comes from the MEDICINE_DETAIL_URL resource, so it
                // needs appContext, while the other two cases use fixed strings.
                nameSpace = RedContext.appContext.getString(R.string.MEDICINE_DETAIL_URL);
                break;
            case RegisterDevice:
                nameSpace = "http://schemas.datacontract.org/2004/07/com.belvalix.application.systemdataservice";
                break;


        }

        return nameSpace;

    }

    public static String getTypeName(RequestTypeName requestTypeName) {

        String type = "";
        int i = requestTypeName.ordinal();
        return type;
    }
}
