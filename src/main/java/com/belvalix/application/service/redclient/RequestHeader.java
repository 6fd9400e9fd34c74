/*
 * Builds a JSON header object holding the stored registration id, the current user id and the last
 * saved latitude and longitude. These values are read again from app-private SharedPreferences on
 * every toJson call and nested under a single RequestHeader key. RedContext.appContext must be set
 * before toJson runs.
 */
package com.belvalix.application.service.redclient;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvalix.application.common.RedContext;
import com.belvalix.application.login.SignInManager;

import java.util.Locale;

import org.json.JSONObject;

public class RequestHeader implements IRequest {

    private String deviceRegistrationId;
    private static final String applicationName = RedContext.getApplicationName();
    private static final String deviceOSVersion = RedContext.getDeviceSoftwareVersion();
    private static final String deviceLocale = Locale.getDefault().getDisplayCountry();
    private static final String deviceLanguage = Locale.getDefault().getDisplayLanguage();
    /**
     * Static and shared by all instances; it is -1 when no logged-in user is seen, otherwise
     * the id of the logged-in user.
     */
    private static int UserID=-1;
    private static final SecurityParameters securityParameters = new SecurityParameters();

    @Override
    public JSONObject toJson() {
        JSONObject requestedHeader = new JSONObject();
        try {
            JSONObject jObjectType = new JSONObject();
            SharedPreferences settings = RedContext.appContext.getSharedPreferences("GCM_RED_USER_REGISTRATION", Context.MODE_PRIVATE);
            // With no stored id, the default is the key's own name, so the header always carries a
            // string.
            deviceRegistrationId = settings.getString("REGISTRATION_ID", "REGISTRATION_ID");
            SharedPreferences locationprefs = RedContext.appContext.getSharedPreferences("LOCATION", Context.MODE_PRIVATE);
            // Coordinates stay strings; when none are saved, each defaults to "0.0" and is sent as
            // is.
            String latitude = locationprefs.getString("LAT", "0.0");
            String longitude = locationprefs.getString("LONG", "0.0");
            // Both checks must pass; a non-null user whose session is not logged in still gives
            // -1.
            if(SignInManager.getLoggedInUser()!=null && SignInManager.isUserLoggedIn(RedContext.appContext)){
                UserID = SignInManager.getLoggedInUser().getId();
            } else {
                UserID = -1;
            }

            jObjectType.put("RegistrationID", deviceRegistrationId);
            jObjectType.put("UserID", UserID);
            jObjectType.put("Lat", latitude);
            jObjectType.put("Long", longitude);
            // This is added last, so an exception in any earlier step leaves the returned object
            // empty, because the catch below ignores it.
            requestedHeader.put("RequestHeader", jObjectType);
        } catch (Exception e) {

        }

        return requestedHeader;
    }
}
