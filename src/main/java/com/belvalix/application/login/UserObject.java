/*
 * Holds one user's account fields and converts them to and from the JSON used by the REST client,
 * so the same object serves as request and response. The JSON keys ("ID", "Email", "FirstName" and
 * so on) differ from the preference keys SignInManager uses for the same fields.
 */
package com.belvalix.application.login;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserObject implements IResponse, IRequest, ILoginResponse
{
	private static final long serialVersionUID = 1L;
	private int id;
	private String firstName;
	private String lastName;
	private String email;
	private String password;
	private String confirmPassword;
	private String phone;
	private SecurityQuestion securityQuestion;
	private boolean termsCondition;
	private boolean isLoggedIn = false;
	/**
	 * Stored as an int rather than a boolean; isAdminUser in SignInManager treats only 1 as an
	 * administrator.
	 */
	private int isAdmin = 0;
	private String actKey;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public boolean isTermsCondition()
	{
		return termsCondition;
	}

	public void setTermsCondition(boolean termsCondition)
	{
		this.termsCondition = termsCondition;
	}

	public SecurityQuestion getSecurityQuestion()
	{
		return securityQuestion;
	}

	public void setSecurityQuestion(SecurityQuestion securityQuestion)
	{
		this.securityQuestion = securityQuestion;
	}

	public String getConfirmPassword()
	{
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword)
	{
		this.confirmPassword = confirmPassword;
	}

	public int isAdmin()
	{
		return isAdmin;
	}

	public void setAdmin(int isAdmin)
	{
		this.isAdmin = isAdmin;
	}

	@Override
	public JSONObject toJson()
	{

		// confirmPassword and termsCondition are never written, so they do not reach the server
		// through this method.
		JSONObject headObject = new JSONObject();
		try
		{
			headObject.put("ID", id);
			headObject.put("Email", email);
			headObject.put("FirstName", firstName);
			headObject.put("LastName", lastName);
			headObject.put("Password", password);
			headObject.put("Phone", phone);
			headObject.put("IsAdmin", isAdmin);
			headObject.put("IsLoggedIn", isLoggedIn);
			headObject.put("ActKey", actKey);
			// The nested object is left out entirely when no question is set.
			if (securityQuestion != null)
			{
				headObject.put("SecurityQuestion", securityQuestion.toJson());
			}
		}
		catch (Exception e)
		{
		}
		return headObject;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject)
	{
		try
		{
			// The opt getters fill missing keys with 0, false or an empty string instead of
			// throwing.
			this.id = jsonObject.optInt("ID");
			this.firstName = jsonObject.optString("FirstName");
			this.lastName = jsonObject.optString("LastName");
			this.password = jsonObject.optString("Password");
			this.phone = jsonObject.optString("Phone");
			this.email = jsonObject.optString("Email");
			this.isAdmin = jsonObject.optInt("IsAdmin");
			this.isLoggedIn = jsonObject.optBoolean("IsLoggedIn");
			this.actKey = jsonObject.optString("ActKey");
			SecurityQuestion sQuestion = new SecurityQuestion();
			// getJSONObject throws when "SecurityQuestion" is missing or not an object; the catch
			// then keeps the earlier question, while the fields above are already overwritten, and
			// this is still returned.
			this.securityQuestion = (SecurityQuestion) sQuestion
					.fromJson(jsonObject.getJSONObject("SecurityQuestion"));

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Returns the same instance, so callers cast it, as the login tasks do with UserObject.
		return this;
	}

	public boolean isLogedIn()
	{
		return isLoggedIn;
	}

	public void setLogedIn(boolean isLogedIn)
	{
		this.isLoggedIn = isLogedIn;
	}

	public String getActKey()
	{
		return actKey;
	}

	public void setActKey(String actKey)
	{
		this.actKey = actKey;
	}
}
