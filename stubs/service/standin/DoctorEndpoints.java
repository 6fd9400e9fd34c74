/*
 * Part of the stand-in service (see StandInService): the doctor operations. Doctors, patients and
 * appointments are kept by their "ID" as the app posts them, starting with the doctors of
 * seed.json (registered on other devices); SearchDoctor (a GET on
 * DoctorService.svc/SearchDoctor/<text>, the text encoded as a path segment) answers from the
 * kept doctors whose name contains the text.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class DoctorEndpoints {

	static final Map<String, JSONObject> doctors = new LinkedHashMap<String, JSONObject>();
	static final Map<String, JSONObject> patients = new LinkedHashMap<String, JSONObject>();
	static final Map<String, JSONObject> appointments = new LinkedHashMap<String, JSONObject>();

	static void register() throws Exception {
		JSONArray seeded = StandInService.seed("Doctors");
		for (int i = 0; i < seeded.length(); i++) {
			keep(doctors, seeded.getJSONObject(i));
		}
		StandInService.register("SaveDoctor", call -> keep(doctors, call.object()));
		StandInService.register("SavePatient", call -> keep(patients, call.object()));
		StandInService.register("SaveAppointment", call -> keep(appointments, call.object()));
		StandInService.register("SearchDoctor", call -> {
			String text = call.arg(0).toLowerCase();
			JSONArray found = new JSONArray();
			for (JSONObject doctor : doctors.values()) {
				if (doctor.optString("Name").toLowerCase().contains(text)) {
					found.put(listed(doctor));
				}
			}
			return StandInService.ok(new JSONObject().put("DoctorsList", found));
		});
	}

	/** Adds or replaces the posted item under its ID. */
	static JSONObject keep(Map<String, JSONObject> items, JSONObject item) throws Exception {
		if (item.optString("ID").isEmpty()) {
			return StandInService.fail("ID is required");
		}
		items.put(item.getString("ID"), item);
		return StandInService.ok(item);
	}

	/** A kept doctor in the names Doctor.fromJson reads: addressLine1, addressLine2 and pincode. */
	static JSONObject listed(JSONObject doctor) throws Exception {
		JSONArray addresses = new JSONArray();
		JSONArray saved = doctor.optJSONArray("Addresses");
		for (int i = 0; saved != null && i < saved.length(); i++) {
			JSONObject address = saved.getJSONObject(i);
			addresses.put(new JSONObject().put("addressLine1", address.optString("Line1"))
					.put("addressLine2", address.optString("Line2")).put("pincode", address.optString("Pin")));
		}
		return new JSONObject().put("ID", doctor.getString("ID")).put("Name", doctor.optString("Name"))
				.put("Addresses", addresses).put("Emails", doctor.optJSONArray("Emails"))
				.put("Phones", doctor.optJSONArray("Phones"));
	}
}
