/*
 * Part of the stand-in service (see StandInService): the pharmacy operations. Pharmacies are kept
 * per user (RequestHeader.UserID), racks per pharmacy, each rack holding its medicines with their
 * stock details (ProductDetails), and shortages per pharmacy and date; the medicines of racks and
 * shortages are the catalogue's, by id, with the quantity and notes sent. A pharmacy registered here
 * (SavePharmacy) is in the service's network; the seed's pharmacies, owned by no user, say whether
 * they are. Forms, sub-forms, strengths, packing measures and containers come from seed.json.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PharmacyEndpoints {

	static final int DELETED = 3;
	/** Pharmacies by ID, and the user who saved each. */
	static final Map<Integer, JSONObject> pharmacies = new LinkedHashMap<Integer, JSONObject>();
	static final Map<Integer, Integer> owners = new HashMap<Integer, Integer>();
	/** Racks by structureId: {structureId, rackNo, rackName, pharmacyid, Medicines}. */
	static final Map<Integer, JSONObject> racks = new LinkedHashMap<Integer, JSONObject>();
	/** Shortages: {pharmacyId, ShortageDate, ShortageItems}. */
	static final List<JSONObject> shortages = new ArrayList<JSONObject>();
	static int lastId;

	static void register() throws Exception {
		for (JSONObject pharmacy : MedicineEndpoints.list(StandInService.seed("Pharmacies"))) {
			lastId = Math.max(lastId, pharmacy.getInt("ID"));
			pharmacies.put(pharmacy.getInt("ID"), pharmacy);
			owners.put(pharmacy.getInt("ID"), 0);
		}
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
			pharmacy.put("Email", pharmacy.optString("Email")).put("InNetwork", true);
			pharmacies.put(id, pharmacy);
			return StandInService.ok(id);
		});
		StandInService.register("GetPharmacyForUser", call -> StandInService.ok(pharmaciesOf(call, true, "")));
		StandInService.register("GetPharmacy", call -> StandInService.ok(pharmaciesOf(call, false, call.object().optString("SearchString"))));
		StandInService.register("GetPharmacyByID", call -> {
			JSONObject pharmacy = pharmacies.get(Integer.valueOf(call.arg(0)));
			return pharmacy == null ? StandInService.fail("No such pharmacy") : StandInService.ok(new JSONArray().put(pharmacy));
		});
		StandInService.register("UpdatePharmacyStatus", call -> {
			JSONObject pharmacy = mine(call, call.object().optInt("ID"));
			if (pharmacy == null) {
				return StandInService.fail("No such pharmacy");
			}
			pharmacy.put("Status", call.object().getInt("Status"));
			return StandInService.ok(pharmacy.getInt("ID"));
		});
		StandInService.register("SaveRack", call -> {
			int pharmacyId = call.object().optInt("ID");
			if (mine(call, pharmacyId) == null) {
				return StandInService.fail("No such pharmacy");
			}
			JSONArray sent = call.object().optJSONArray("Racks");
			for (int i = 0; sent != null && i < sent.length(); i++) {
				JSONObject rack = rack(call, sent.getJSONObject(i).optInt("structureId"));
				if (rack == null) {
					rack = new JSONObject().put("structureId", ++lastId).put("rackNo", "").put("pharmacyid", pharmacyId)
							.put("Medicines", new JSONArray());
					racks.put(lastId, rack);
				}
				rack.put("rackName", sent.getJSONObject(i).getString("rackName"));
			}
			return StandInService.ok();
		});
		StandInService.register("GetPharmacyRacks", call -> {
			JSONArray found = new JSONArray();
			for (JSONObject rack : racksOf(call, call.object().optInt("ID"))) {
				found.put(new JSONObject(rack.toString()).put("MedicineCount", String.valueOf(rack.getJSONArray("Medicines").length()))
						.put("Medicines", new JSONArray()));
			}
			return StandInService.ok(found);
		});
		StandInService.register("DeleteRack", call -> {
			JSONObject rack = rack(call, call.object().optInt("structureId"));
			if (rack == null) {
				return StandInService.fail("No such rack");
			}
			racks.remove(rack.getInt("structureId"));
			return StandInService.ok();
		});
		StandInService.register("AddMedicineToRack", call -> {
			JSONObject rack = rack(call, call.object().optInt("structureId"));
			if (rack == null) {
				return StandInService.fail("No such rack");
			}
			JSONArray sent = call.object().optJSONArray("Medicines");
			for (int i = 0; sent != null && i < sent.length(); i++) {
				JSONObject medicine = catalogued(sent.getJSONObject(i));
				if (find(rack.getJSONArray("Medicines"), "id", medicine.optInt("id")) < 0) {
					rack.getJSONArray("Medicines").put(medicine.put("ProductDetails", new JSONArray()));
				}
			}
			return StandInService.ok();
		});
		StandInService.register("SearchRackMedicines", call -> {
			JSONObject rack = rack(call, call.object().optInt("ID"));
			return rack == null ? StandInService.fail("No such rack") : StandInService.ok(rack.getJSONArray("Medicines"));
		});
		StandInService.register("DeleteMedicinesFromRack", call -> {
			JSONObject rack = rack(call, call.object().optInt("structureId"));
			if (rack == null) {
				return StandInService.fail("No such rack");
			}
			JSONArray sent = call.object().getJSONArray("Medicines");
			for (int i = 0; i < sent.length(); i++) {
				int at = find(rack.getJSONArray("Medicines"), "id", sent.getJSONObject(i).optInt("id"));
				if (at >= 0) {
					rack.getJSONArray("Medicines").remove(at);
				}
			}
			return StandInService.ok();
		});
		StandInService.register("GetProductDetailList", call -> {
			JSONObject medicine = medicineIn(call, call.object());
			return medicine == null ? StandInService.fail("The medicine is not in this rack")
					: StandInService.ok(answerRack(racks.get(call.object().optInt("structureId")), new JSONArray().put(medicine)));
		});
		StandInService.register("SaveProductDetail", call -> {
			JSONObject medicine = medicineIn(call, call.object());
			if (medicine == null) {
				return StandInService.fail("The medicine is not in this rack");
			}
			JSONArray sent = call.object().getJSONArray("Medicines").getJSONObject(0).getJSONArray("ProductDetails");
			for (int i = 0; i < sent.length(); i++) {
				JSONObject detail = sent.getJSONObject(i).put("RackId", call.object().optInt("structureId"));
				int at = find(medicine.getJSONArray("ProductDetails"), "ID", detail.optInt("ID"));
				if (detail.optInt("ID") == 0) {
					detail.put("ID", ++lastId);
				}
				medicine.getJSONArray("ProductDetails").put(at < 0 ? medicine.getJSONArray("ProductDetails").length() : at, detail);
			}
			return StandInService.ok();
		});
		StandInService.register("DeleteProductDetail", call -> {
			for (JSONObject rack : racks.values()) {
				JSONArray medicines = rack.getJSONArray("Medicines");
				for (int i = 0; rack(call, rack.getInt("structureId")) != null && i < medicines.length(); i++) {
					int at = find(medicines.getJSONObject(i).getJSONArray("ProductDetails"), "ID", call.object().optInt("ID"));
					if (at >= 0) {
						medicines.getJSONObject(i).getJSONArray("ProductDetails").remove(at);
						return StandInService.ok();
					}
				}
			}
			return StandInService.fail("No such detail");
		});
		StandInService.register("SearchMedicineInPharmacy", call -> {
			List<String> ids = Arrays.asList(call.object().optString("SearchString").split(","));
			return stock(racksOf(call, call.object().optInt("ID")), (medicine, detail) -> ids.contains(medicine.optString("id")));
		});
		StandInService.register("GetExpiredMedicineInPharmacy", call -> expiring(call, racksOf(call, call.object().optInt("ID"))));
		StandInService.register("GetExpiredMedicineInRack", call -> {
			JSONObject rack = rack(call, call.object().optInt("ID"));
			return rack == null ? StandInService.fail("No such rack") : expiring(call, Collections.singletonList(rack));
		});
		StandInService.register("AddShortageToPharmacy", call -> {
			JSONObject shortage = shortage(call, true);
			if (shortage == null) {
				return StandInService.fail("No such pharmacy");
			}
			JSONArray sent = call.object().optJSONArray("ShortageItems");
			JSONArray items = shortage.getJSONArray("ShortageItems");
			for (int i = 0; sent != null && i < sent.length(); i++) {
				JSONObject item = catalogued(sent.getJSONObject(i));
				int at = find(items, "id", item.optInt("id"));
				items.put(at < 0 ? items.length() : at, item);
			}
			return StandInService.ok();
		});
		StandInService.register("SearchShortageDateList", call -> {
			JSONArray found = new JSONArray();
			for (JSONObject shortage : shortages) {
				if (shortage.getInt("pharmacyId") == call.object().optInt("ID") && mine(call, shortage.getInt("pharmacyId")) != null) {
					found.put(shortage);
				}
			}
			return StandInService.ok(found);
		});
		StandInService.register("SearchShortageForPharmacy", call -> {
			call.object().put("pharmacyId", call.object().optInt("ID")).put("ShortageDate", call.object().optString("SearchString"));
			JSONObject shortage = shortage(call, false);
			return StandInService.ok(shortage == null ? new JSONArray() : shortage.getJSONArray("ShortageItems"));
		});
		StandInService.register("DeleteShortage", call -> {
			JSONObject shortage = shortage(call, false);
			return shortage != null && shortages.remove(shortage) ? StandInService.ok() : StandInService.fail("No such shortage");
		});
		StandInService.register("DeleteShortageDetailFromPharmacy", call -> {
			JSONObject shortage = shortage(call, false);
			if (shortage == null) {
				return StandInService.fail("No such shortage");
			}
			JSONArray sent = call.object().getJSONArray("ShortageItems");
			for (int i = 0; i < sent.length(); i++) {
				int at = find(shortage.getJSONArray("ShortageItems"), "id", sent.getJSONObject(i).optInt("id"));
				if (at >= 0) {
					shortage.getJSONArray("ShortageItems").remove(at);
				}
			}
			return StandInService.ok();
		});
		StandInService.register("GetForms", call -> StandInService.ok(StandInService.seed("Forms")));
		StandInService.register("GetSubForms", call -> StandInService.ok(StandInService.seed("SubForms")));
		StandInService.register("GetStrengthForms", call -> StandInService.ok(StandInService.seed("StrengthForms")));
		StandInService.register("GetPackingMeasure", call -> StandInService.ok(
				CommonEndpoints.within(StandInService.seed("PackingMeasures"), "FormID", call.object().optString("ID"))));
		StandInService.register("GetPackingContainer", call -> StandInService.ok(
				CommonEndpoints.within(StandInService.seed("PackingContainers"), "FormID", call.object().optString("ID"))));
	}

	interface Match {
		boolean test(JSONObject medicine, JSONObject detail) throws Exception;
	}

	/** Index of the item whose key holds the value, or -1. */
	static int find(JSONArray items, String key, int value) throws Exception {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).optInt(key) == value) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The catalogue's medicine of the sent one's id, with the quantity and notes sent for it; a
	 * medicine the catalogue lacks is kept as sent.
	 */
	static JSONObject catalogued(JSONObject sent) throws Exception {
		JSONObject medicine = MedicineEndpoints.medicine(sent.optString("id"));
		if (medicine == null) {
			return sent.put("Ingredients", sent.optJSONArray("Ingredients") != null ? sent.get("Ingredients") : new JSONArray());
		}
		JSONObject kept = new JSONObject(medicine.toString());
		for (String key : new String[] { "QTY", "Notes" }) {
			kept.putOpt(key, sent.opt(key));
		}
		return kept;
	}

	/** The kept medicine that a sent rack ({structureId, Medicines:[one]}) names, or null. */
	static JSONObject medicineIn(StandInService.Call call, JSONObject sent) throws Exception {
		JSONObject rack = rack(call, sent.optInt("structureId"));
		JSONArray medicines = sent.optJSONArray("Medicines");
		if (rack == null || medicines == null || medicines.length() == 0) {
			return null;
		}
		int at = find(rack.getJSONArray("Medicines"), "id", medicines.getJSONObject(0).optInt("id"));
		return at < 0 ? null : rack.getJSONArray("Medicines").getJSONObject(at);
	}

	/** A rack as Rack.fromJson reads it, holding the given medicines. */
	static JSONObject answerRack(JSONObject rack, JSONArray medicines) throws Exception {
		return new JSONObject().put("structureId", rack.getInt("structureId")).put("rackNo", "").put("rackName", rack.getString("rackName"))
				.put("MedicineCount", "0").put("Medicines", medicines);
	}

	/** The racks holding matching medicines, each medicine with only its matching details (all when the detail is null). */
	static JSONObject stock(List<JSONObject> from, Match match) throws Exception {
		JSONArray found = new JSONArray();
		for (JSONObject rack : from) {
			JSONArray medicines = new JSONArray();
			for (int i = 0; i < rack.getJSONArray("Medicines").length(); i++) {
				JSONObject medicine = new JSONObject(rack.getJSONArray("Medicines").getJSONObject(i).toString());
				JSONArray details = new JSONArray();
				for (int d = 0; d < medicine.getJSONArray("ProductDetails").length(); d++) {
					if (match.test(medicine, medicine.getJSONArray("ProductDetails").getJSONObject(d))) {
						details.put(medicine.getJSONArray("ProductDetails").getJSONObject(d));
					}
				}
				if (match.test(medicine, null) || details.length() > 0) {
					medicines.put(medicine.put("ProductDetails", details));
				}
			}
			if (medicines.length() > 0) {
				found.put(answerRack(rack, medicines));
			}
		}
		return StandInService.ok(found);
	}

	/** Stock whose ExpiryDate falls within the "fromMs,toMs" of the search string. */
	static JSONObject expiring(StandInService.Call call, List<JSONObject> from) throws Exception {
		String[] range = call.object().optString("SearchString").split(",");
		long start = Long.parseLong(range[0].trim());
		long end = Long.parseLong(range[1].trim());
		return stock(from, (medicine, detail) -> detail != null && detail.optString("ExpiryDate").matches("\\d+")
				&& Long.parseLong(detail.getString("ExpiryDate")) >= start && Long.parseLong(detail.getString("ExpiryDate")) <= end);
	}

	/** The shortage of the sent pharmacyId and ShortageDate in the user's pharmacy; made when asked. */
	static JSONObject shortage(StandInService.Call call, boolean make) throws Exception {
		int pharmacyId = call.object().optInt("pharmacyId");
		String date = call.object().optString("ShortageDate");
		if (mine(call, pharmacyId) == null) {
			return null;
		}
		for (JSONObject shortage : shortages) {
			if (shortage.getInt("pharmacyId") == pharmacyId && shortage.getString("ShortageDate").equals(date)) {
				return shortage;
			}
		}
		JSONObject shortage = new JSONObject().put("pharmacyId", pharmacyId).put("ShortageDate", date).put("ShortageItems", new JSONArray());
		if (make) {
			shortages.add(shortage);
		}
		return make ? shortage : null;
	}

	/** The rack of that id in one of the signed-in user's pharmacies, or null. */
	static JSONObject rack(StandInService.Call call, int structureId) throws Exception {
		JSONObject rack = racks.get(structureId);
		return rack != null && mine(call, rack.getInt("pharmacyid")) != null ? rack : null;
	}

	/** The racks of one of the signed-in user's pharmacies. */
	static List<JSONObject> racksOf(StandInService.Call call, int pharmacyId) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject rack : racks.values()) {
			if (rack.getInt("pharmacyid") == pharmacyId && mine(call, pharmacyId) != null) {
				found.add(rack);
			}
		}
		return found;
	}

	/** The signed-in user's pharmacy of that id, or null. */
	static JSONObject mine(StandInService.Call call, int id) {
		Integer owner = owners.get(id);
		return owner != null && owner == call.userId() ? pharmacies.get(id) : null;
	}

	/**
	 * Pharmacies not deleted: the user's own, or else other users' in the country of the given id
	 * or whose name holds the given text, ignoring case.
	 */
	static JSONArray pharmaciesOf(StandInService.Call call, boolean own, String search) throws Exception {
		JSONArray found = new JSONArray();
		for (JSONObject pharmacy : pharmacies.values()) {
			boolean isMine = owners.get(pharmacy.getInt("ID")) == call.userId();
			JSONObject country = pharmacy.getJSONObject("Address").optJSONObject("Country");
			boolean named = !search.isEmpty() && pharmacy.optString("Name").toLowerCase().contains(search.toLowerCase());
			if (pharmacy.getInt("Status") != DELETED && isMine == own
					&& (own || named || country != null && country.optString("ID").equals(search))) {
				found.put(pharmacy);
			}
		}
		return found;
	}
}
