/*
 * Holds a security question with its id and answer, and converts to and from the JSON keys "ID",
 * "Question" and "Answer".
 */
package com.belvalix.application.login;

import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The user's security question and answer; JSON keys "ID", "Question" and "Answer".
 */
public class SecurityQuestion implements Serializable, IRequest, IResponse
{
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0 until set or read, and toJson writes that 0 as well.
	 */
	private int id;
	private String question;
	private String answer;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getQuestion()
	{
		return question;
	}

	public void setQuestion(String question)
	{
		this.question = question;
	}

	public String getAnswer()
	{
		return answer;
	}

	public void setAnswer(String answer)
	{
		this.answer = answer;
	}

	@Override
	public JSONObject toJson()
	{
		JSONObject headObject = new JSONObject();
		try
		{
			// put, unlike putOpt, always writes the int id. A null question or answer makes put
			// remove that key, so the key ends up absent.
			headObject.put("ID", id);
			headObject.put("Question", question);
			headObject.put("Answer", answer);
		}
		catch (Exception e)
		{
		}
		return headObject;
	}

	@Override
	public IResponse fromJson(JSONObject jsonObject)
	{
		// jsonObject must not be null, or this line throws NullPointerException. Missing keys give
		// 0 for the id and "" for the strings.
		this.id = jsonObject.optInt("ID");
		this.question = jsonObject.optString("Question");
		this.answer = jsonObject.optString("Answer");
		return this;
	}
}
