/*
 * Part of the stand-in service (see StandInService): the account operations. It keeps the user
 * records as UserObject writes them (ID, Email, Password, names, Phone, IsAdmin, IsLoggedIn and the
 * SecurityQuestion with its answer). There is no mail service here: a registered account can sign
 * in at once, and a reset by email only tells whether the account exists. Replies never carry the
 * password (JSON null); ActKey carries the key that a right security answer gives for UpdatePassword.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

class AccountEndpoints {

	/** The user records; a user's ID is its place in the list plus one. */
	static final List<JSONObject> users = new ArrayList<JSONObject>();

	static void register() {
		StandInService.register("saveUser", call -> {
			JSONObject sent = call.object();
			JSONObject user;
			if (sent.optInt("ID") == 0) {
				if (byEmail(sent.optString("Email")) != null) {
					return StandInService.fail("An account with this email already exists");
				}
				user = new JSONObject().put("ID", users.size() + 1).put("Email", sent.getString("Email"))
						.put("Password", sent.getString("Password")).put("IsAdmin", 0).put("IsLoggedIn", false);
				users.add(user);
			} else if ((user = byId(sent.optInt("ID"))) == null) {
				return StandInService.fail("No such user");
			}
			for (String key : new String[] { "FirstName", "LastName", "Phone", "SecurityQuestion" }) {
				user.put(key, sent.opt(key));
			}
			return StandInService.ok(reply(user, true));
		});
		StandInService.register("LoginUser", call -> {
			JSONObject user = byEmail(call.object().optString("Email"));
			if (user == null || !user.getString("Password").equals(call.object().optString("Password"))) {
				return StandInService.fail("Wrong email or password");
			}
			return StandInService.ok(reply(user.put("IsLoggedIn", true), true));
		});
		StandInService.register("LogoutUser", call -> {
			JSONObject user = byId(call.object().optInt("ID"));
			if (user == null) {
				return StandInService.fail("No such user");
			}
			return StandInService.ok(reply(user.put("IsLoggedIn", false), true));
		});
		StandInService.register("ResetPasswordByEmail", call -> byEmail(call.object().optString("Email")) == null
				? StandInService.fail("No account with this email") : StandInService.ok());
		StandInService.register("GetSecurityQuestionForUser", call -> {
			JSONObject user = byEmail(call.object().optString("Email"));
			return user == null ? StandInService.fail("No account with this email") : StandInService.ok(reply(user, false));
		});
		StandInService.register("ValidateSecurityQuestionAnswer", call -> {
			JSONObject user = byEmail(call.object().optString("Email"));
			JSONObject question = call.object().optJSONObject("SecurityQuestion");
			if (user == null || question == null || !user.getJSONObject("SecurityQuestion").getString("Answer").trim()
					.equalsIgnoreCase(question.optString("Answer").trim())) {
				return StandInService.fail("The answer is not right");
			}
			user.put("ActKey", UUID.randomUUID().toString());
			return StandInService.ok(reply(user, false).put("ActKey", user.getString("ActKey")));
		});
		StandInService.register("UpdatePassword", call -> {
			JSONObject user = byId(call.object().optInt("ID"));
			if (user == null || !user.has("ActKey") || !user.getString("ActKey").equals(call.object().optString("ActKey"))) {
				return StandInService.fail("Answer the security question first");
			}
			user.put("Password", call.object().getString("Password")).remove("ActKey");
			return StandInService.ok();
		});
	}

	private static JSONObject byEmail(String email) {
		for (JSONObject user : users) {
			if (user.optString("Email").equalsIgnoreCase(email.trim())) {
				return user;
			}
		}
		return null;
	}

	private static JSONObject byId(int id) {
		return id > 0 && id <= users.size() ? users.get(id - 1) : null;
	}

	/** A copy of the user to answer with: no password and no reset key, and the answer only if asked. */
	private static JSONObject reply(JSONObject user, boolean withAnswer) throws Exception {
		JSONObject copy = new JSONObject(user.toString()).put("Password", JSONObject.NULL);
		copy.remove("ActKey");
		if (!withAnswer) {
			copy.getJSONObject("SecurityQuestion").remove("Answer");
		}
		return copy;
	}
}
