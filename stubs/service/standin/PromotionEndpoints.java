/*
 * Part of the stand-in service (see StandInService): the promotion operations. Packages come
 * from seed.json ("PromotionPackages", each with the number of displays it buys); promotions are
 * kept per user (the header's UserID), a promotion is active while its displays stay below what
 * its purchases bought, GetAd answers the latest active promotion and OnPromoDisplay counts a
 * display.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PromotionEndpoints {

	/** The saved promotions, in Promotion's JSON keys plus "Owner" and "Allowance". */
	static final List<JSONObject> promotions = new ArrayList<JSONObject>();

	static void register() {
		StandInService.register("GetPromotionPackages", call -> StandInService.ok(StandInService.seed("PromotionPackages")));
		StandInService.register("SavePromo", call -> {
			JSONObject sent = call.object();
			int id = sent.optInt("ID");
			JSONObject bought = pack(sent.optJSONObject("AdPackage") == null ? 0 : sent.getJSONObject("AdPackage").optInt("ID"));
			JSONObject promotion = id == 0 ? new JSONObject(sent.toString()).put("Owner", call.userId()).put("Allowance", 0) : find(id);
			if (call.userId() <= 0) {
				return StandInService.fail("Please sign in");
			}
			if (bought == null) {
				return StandInService.fail("Unknown package");
			}
			if (promotion == null || promotion.getInt("Owner") != call.userId()) {
				return StandInService.fail("Unknown promotion");
			}
			if (id == 0) {
				promotion.put("ID", promotions.size() + 1).put("ImpressionCount", 0);
				promotion.put("CreationDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				promotions.add(promotion);
			}
			// A new promotion gets the displays of its package; a refill adds them again.
			promotion.put("AdPackage", bought);
			promotion.put("Allowance", promotion.getInt("Allowance") + bought.getInt("Impressions"));
			return StandInService.ok(answer(promotion));
		});
		StandInService.register("GetPromoList", call -> {
			JSONArray mine = new JSONArray();
			for (JSONObject promotion : promotions) {
				if (promotion.getInt("Owner") == call.userId()) {
					mine.put(answer(promotion));
				}
			}
			return StandInService.ok(mine);
		});
		StandInService.register("GetAd", call -> {
			for (int i = promotions.size() - 1; i >= 0; i--) {
				if (active(promotions.get(i))) {
					return StandInService.ok(answer(promotions.get(i)));
				}
			}
			return StandInService.ok();
		});
		StandInService.register("OnPromoDisplay", call -> {
			JSONObject promotion = find(call.object().optInt("ID"));
			if (promotion == null) {
				return StandInService.fail("Unknown promotion");
			}
			promotion.put("ImpressionCount", promotion.getInt("ImpressionCount") + 1);
			return StandInService.ok();
		});
	}

	static boolean active(JSONObject promotion) throws Exception {
		return promotion.getInt("ImpressionCount") < promotion.getInt("Allowance");
	}

	/** A promotion as the app reads it: without the stand-in's own keys, IsActive worked out. */
	static JSONObject answer(JSONObject promotion) throws Exception {
		JSONObject answer = new JSONObject(promotion.toString()).put("IsActive", active(promotion));
		answer.remove("Owner");
		answer.remove("Allowance");
		return answer;
	}

	static JSONObject find(int id) {
		return id > 0 && id <= promotions.size() ? promotions.get(id - 1) : null;
	}

	static JSONObject pack(int id) throws Exception {
		JSONArray packages = StandInService.seed("PromotionPackages");
		for (int i = 0; i < packages.length(); i++) {
			if (packages.getJSONObject(i).getInt("ID") == id) {
				return packages.getJSONObject(i);
			}
		}
		return null;
	}
}
