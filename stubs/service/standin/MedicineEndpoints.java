/*
 * Part of the stand-in service (see StandInService): the medicine catalogue. Medicines, companies
 * and ingredients (with their details) start from seed.json; medicines added, prices saved and
 * medicines suggested for review are kept in memory.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MedicineEndpoints {

	/** The catalogue, other areas read it too; the suggestions as {"DeviceID","Name"}. */
	static List<JSONObject> medicines;
	static List<JSONObject> companies;
	static List<JSONObject> ingredients;
	static final List<JSONObject> suggestions = new ArrayList<JSONObject>();
	static int lastPriceId;

	static void register() throws Exception {
		medicines = list(StandInService.seed("Medicines"));
		companies = list(StandInService.seed("Companies"));
		ingredients = list(StandInService.seed("Ingredients"));
		for (JSONObject medicine : medicines) {
			for (JSONObject price : list(medicine.getJSONArray("Prices"))) {
				lastPriceId = Math.max(lastPriceId, price.getInt("priceId"));
			}
		}
		StandInService.register("SearchMedicine", call -> StandInService.ok(new JSONArray(searchMedicines(call.object()))));
		StandInService.register("SearchCompanies", call -> data(byName(companies, call.object())));
		StandInService.register("SearchIngredients", call -> data(byName(ingredients, call.object())));
		StandInService.register("GetIngredientDetail", call -> {
			for (JSONObject ingredient : ingredients) {
				if (ingredient.optString("Ingredientid").equals(call.arg(0))) {
					return StandInService.ok(ingredient);
				}
			}
			return StandInService.fail("No ingredient " + call.arg(0));
		});
		StandInService.register("GetPricingInfo", call -> {
			JSONObject medicine = medicine(call.arg(0));
			if (medicine == null) {
				return StandInService.fail("No medicine " + call.arg(0));
			}
			return StandInService.ok(new JSONArray().put(new JSONObject().put("Prices", medicine.getJSONArray("Prices"))));
		});
		StandInService.register("SavePrice", call -> {
			JSONObject price = call.object();
			JSONObject medicine = medicine(price.optString("medicineId"));
			if (medicine == null) {
				return StandInService.fail("No medicine " + price.optString("medicineId"));
			}
			savePrice(medicine, price);
			return StandInService.ok("Price saved");
		});
		StandInService.register("AddMedicine", call -> {
			JSONObject medicine = call.object();
			addMedicine(medicine);
			return StandInService.ok(medicine.getInt("id"));
		});
		StandInService.register("AddNewMedicineForReview", call -> {
			String name = call.arg(1).replace('_', ' ');
			suggestions.add(new JSONObject().put("DeviceID", call.arg(0)).put("Name", name));
			return StandInService.ok("Thanks, " + name + " will be reviewed");
		});
	}

	/**
	 * The medicines that the criteria (SEARCHCRITERIA ordinal) picks, in name order: ALL names
	 * starting with the text (any when empty), INGREDIENTS those having every listed ingredient id,
	 * COMPANY those of any listed company id, MEDICINE and FAVRATIES the listed medicine ids (the
	 * favourites the device keeps), MULTISEARCH names starting with any of the comma separated
	 * terms, ATOZ names starting with the letter or digit,
	 * ALTERNATE the others having every ingredient of the medicine whose id is given. Ids may be
	 * quoted: "'4','9',".
	 */
	static List<JSONObject> searchMedicines(JSONObject search) throws Exception {
		String text = search.optString("SearchString").trim();
		int criteria = search.optInt("SearchCriteria");
		List<String> ids = ids(text);
		List<String> wanted = ids;
		if (criteria == 8) {
			JSONObject of = medicine(text);
			wanted = of == null ? ids : ingredientIds(of);
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject medicine : medicines) {
			String name = medicine.optString("Name").toLowerCase();
			String id = medicine.optString("id");
			boolean match;
			switch (criteria) {
			case 1:
				match = ingredientIds(medicine).containsAll(ids);
				break;
			case 2:
				match = ids.contains(medicine.getJSONObject("Company").optString("ID"));
				break;
			case 3:
			case 5:
				match = ids.contains(id);
				break;
			case 4:
				match = false;
				for (String term : ids) {
					match |= name.startsWith(term.toLowerCase());
				}
				break;
			case 8:
				match = !ids.contains(id) && ingredientIds(medicine).containsAll(wanted);
				break;
			default:
				match = name.startsWith(text.toLowerCase());
			}
			if (match) {
				found.add(medicine);
			}
		}
		found.sort(Comparator.comparing(medicine -> medicine.optString("Name").toLowerCase()));
		return found;
	}

	/** Companies or ingredients: FAVRATIES gives all, else those whose name starts with the text. */
	static List<JSONObject> byName(List<JSONObject> items, JSONObject search) {
		String text = search.optString("SearchString").trim().toLowerCase();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject item : items) {
			if (search.optInt("SearchCriteria") == 5 || item.optString("Name").toLowerCase().startsWith(text)) {
				found.add(item);
			}
		}
		found.sort(Comparator.comparing(item -> item.optString("Name").toLowerCase()));
		return found;
	}

	/** The answer that Companies and Ingredients read: [{"Data":[...]}]. */
	static JSONObject data(List<JSONObject> items) throws Exception {
		return StandInService.ok(new JSONObject().put("Data", new JSONArray(items)));
	}

	static JSONObject medicine(String id) throws Exception {
		for (JSONObject medicine : medicines) {
			if (medicine.optString("id").equals(id)) {
				return medicine;
			}
		}
		return null;
	}

	/**
	 * Keeps a price of the medicine: one with a priceId that the medicine has replaces it, any
	 * other gets a new priceId.
	 */
	static void savePrice(JSONObject medicine, JSONObject price) throws Exception {
		JSONArray prices = medicine.getJSONArray("Prices");
		price.put("medicineId", medicine.getInt("id"));
		for (int i = 0; i < prices.length(); i++) {
			if (prices.getJSONObject(i).getInt("priceId") == price.optInt("priceId")) {
				prices.put(i, price);
				return;
			}
		}
		prices.put(price.put("priceId", ++lastPriceId));
	}

	/**
	 * Adds a medicine as Medicine.toJson writes it, in the shape the app's parsers read: the
	 * catalogue's next id (the app sends a temporary one, and its list opens only positive ids),
	 * a Form, a Company, Ingredients numbered by DisplayOrder, its prices kept as saved prices.
	 */
	static void addMedicine(JSONObject medicine) throws Exception {
		int id = 0;
		for (JSONObject kept : medicines) {
			id = Math.max(id, kept.getInt("id"));
		}
		medicine.put("id", id + 1);
		if (!medicine.has("Form")) {
			medicine.put("Form", new JSONObject().put("ID", 0).put("Name", "").put("Plural", ""));
		}
		if (!medicine.has("Company")) {
			medicine.put("Company", new JSONObject().put("ID", "0").put("Name", ""));
		}
		List<JSONObject> ingredientList = list(medicine.has("Ingredients") ? medicine.getJSONArray("Ingredients") : new JSONArray());
		for (int i = 0; i < ingredientList.size(); i++) {
			ingredientList.get(i).put("DisplayOrder", String.valueOf(i + 1));
		}
		medicine.put("Ingredients", new JSONArray(ingredientList));
		List<JSONObject> posted = list(medicine.has("Prices") ? medicine.getJSONArray("Prices") : new JSONArray());
		medicine.put("Prices", new JSONArray());
		for (JSONObject price : posted) {
			savePrice(medicine, price);
		}
		medicines.add(medicine);
	}

	static List<String> ingredientIds(JSONObject medicine) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (JSONObject ingredient : list(medicine.getJSONArray("Ingredients"))) {
			ids.add(ingredient.optString("Ingredientid"));
		}
		return ids;
	}

	/** The comma separated terms of a search string, unquoted and trimmed, empty ones left out. */
	static List<String> ids(String text) {
		List<String> ids = new ArrayList<String>();
		for (String id : Arrays.asList(text.replace("'", "").split(","))) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	static List<JSONObject> list(JSONArray array) throws Exception {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			items.add(array.getJSONObject(i));
		}
		return items;
	}
}
