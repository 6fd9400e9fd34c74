/*
 * Part of the stand-in service (see StandInService): device registration, the app version check
 * and the geography and currency lists from seed.json.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CommonEndpoints {

	/** Server registration id per DeviceID, and the notification registration id kept for it. */
	static final Map<String, String> registrations = new HashMap<String, String>();
	static final Map<String, String> notificationIds = new HashMap<String, String>();

	static void register() {
		StandInService.register("RegisterDevice", call -> {
			JSONObject data = call.object();
			String deviceId = data.getJSONObject("DeviceInfo").getString("DeviceID");
			String registrationId = registrations.get(deviceId);
			if (registrationId == null) {
				registrationId = "REG-" + (registrations.size() + 1);
				registrations.put(deviceId, registrationId);
			}
			JSONObject app = data.optJSONObject("ApplicationInfo");
			if (app != null && app.optString("NotificationRegistrationId").length() > 0) {
				notificationIds.put(deviceId, app.getString("NotificationRegistrationId"));
			}
			return StandInService.ok(registrationId);
		});
		StandInService.register("CheckAppVersion", call -> StandInService.ok(StandInService.seed.getJSONObject("AppVersion")));
		StandInService.register("GetCountries", call -> StandInService.ok(StandInService.seed("Countries")));
		StandInService.register("GetStates", call -> StandInService.ok(within(StandInService.seed("States"), "CountryID", call.param("countryId"))));
		StandInService.register("GetCities", call -> StandInService.ok(within(StandInService.seed("Cities"), "StateID", call.param("stateId"))));
		StandInService.register("GetCurrencies", call -> StandInService.ok(within(StandInService.seed("Currencies"), "CountryID", call.param("countryId"))));
	}

	/** The items whose parent key equals the asked id; every item when the id is empty or 0. */
	static JSONArray within(JSONArray items, String parentKey, String parentId) throws Exception {
		if (parentId.isEmpty() || parentId.equals("0")) {
			return items;
		}
		JSONArray found = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).optString(parentKey).equals(parentId)) {
				found.put(items.getJSONObject(i));
			}
		}
		return found;
	}
}
