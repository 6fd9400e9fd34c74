/*
 * Part of the stand-in service (see StandInService): the pharmacy operations. Pharmacies are kept
 * per user (RequestHeader.UserID).
 */
package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PharmacyEndpoints {

	static final int DELETED = 3;
	/** Pharmacies by ID, and the user who saved each. */
	static final Map<Integer, JSONObject> pharmacies = new LinkedHashMap<Integer, JSONObject>();
	static final Map<Integer, Integer> owners = new HashMap<Integer, Integer>();
	static int lastId;

	static void register() {
		StandInService.register("SavePharmacy", call -> {
			JSONObject pharmacy = call.object();
			int id = pharmacy.optInt("ID");
			if (call.userId() < 1) {
				return StandInService.fail("Please sign in");
			}
			if (id == 0) {
				id = ++lastId;
				pharmacy.put("ID", id);
				owners.put(id, call.userId());
			} else if (mine(call, id) == null) {
				return StandInService.fail("No such pharmacy");
			}
			pharmacy.remove("Racks");
			pharmacy.put("Email", pharmacy.optString("Email"));
			pharmacies.put(id, pharmacy);
			return StandInService.ok(id);
		});
		StandInService.register("GetPharmacyForUser", call -> StandInService.ok(pharmaciesOf(call, true, null)));
		StandInService.register("GetPharmacy", call -> StandInService.ok(pharmaciesOf(call, false, call.object().optString("SearchString"))));
		StandInService.register("UpdatePharmacyStatus", call -> {
			JSONObject pharmacy = mine(call, call.object().optInt("ID"));
			if (pharmacy == null) {
				return StandInService.fail("No such pharmacy");
			}
			pharmacy.put("Status", call.object().getInt("Status"));
			return StandInService.ok(pharmacy.getInt("ID"));
		});
	}

	/** The signed-in user's pharmacy of that id, or null. */
	static JSONObject mine(StandInService.Call call, int id) {
		Integer owner = owners.get(id);
		return owner != null && owner == call.userId() ? pharmacies.get(id) : null;
	}

	/** Pharmacies not deleted: the user's own, or else other users' in the given country. */
	static JSONArray pharmaciesOf(StandInService.Call call, boolean own, String countryId) throws Exception {
		JSONArray found = new JSONArray();
		for (JSONObject pharmacy : pharmacies.values()) {
			boolean isMine = owners.get(pharmacy.getInt("ID")) == call.userId();
			JSONObject country = pharmacy.getJSONObject("Address").optJSONObject("Country");
			if (pharmacy.getInt("Status") != DELETED && isMine == own
					&& (own || country != null && country.optString("ID").equals(countryId))) {
				found.put(pharmacy);
			}
		}
		return found;
	}
}
