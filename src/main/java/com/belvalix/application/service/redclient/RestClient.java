/*
 * Sends the HTTP request described by a RequestObject through the Apache DefaultHttpClient and
 * returns the body, either decoded into a ResponseObject or as a raw string. Each public call
 * builds a new client into the shared client field, sets a connection timeout and checks
 * CommonUtility.isInternetOn before sending. The response body is read through
 * convertStreamToString. The HTTP status line is read but never decides the result, so an error
 * page body is handled like any other.
 */
package com.belvalix.application.service.redclient;

import android.util.Log;

import com.belvalix.application.common.CommonUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public final class RestClient {
	private RequestObject _requestObject;

	public RestClient(RequestObject requestObject) {
		this._requestObject = requestObject;
	}

	HttpClient client;

	/*
	 * SendRequestJson method is used get response JSON from REST calls
	 */
	public ResponseObject SendRequestJson() {
		try {
			// A 10 ms pause before each send; an interrupt is printed and the send still goes
			// ahead.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		ResponseObject responseObject = null;

		String responseString = null;
		client = new DefaultHttpClient();
		// Only limits how long opening the connection may take, in milliseconds; reading the
		// response is not bounded here.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); // Timeout
																				// Limit
		try {
			if (CommonUtility.isInternetOn()) {
				String reqxml = _requestObject.getRequestJson();
				String url = _requestObject.getRequestUrl();
				// The StringEntity constructor can throw UnsupportedEncodingException, which the
				// first catch turns into a FAILURE object.
				StringEntity se = new StringEntity(reqxml);
				HttpPost post = new HttpPost(url);
				post.setEntity(se);

				post.setHeader("Accept", "text/json");
				post.setHeader("Content-Type", "text/json");

				HttpResponse response = client.execute(post);

				int responseStatusCode = response.getStatusLine()
						.getStatusCode();
				String responseReasonPhrase = response.getStatusLine()
						.getReasonPhrase();
				HttpEntity entity = response.getEntity();

				if (entity != null) {
					InputStream instream = entity.getContent();
					responseString = convertStreamToString(instream);
					instream.close();
					responseObject = new ResponseObject(responseString);
				}
			} else {
				// Nothing reads this string afterwards, so the offline path returns a null
				// responseObject rather than a message.
				responseString = "Internet connection lost";
			}
		} catch (UnsupportedEncodingException ex) {
			
			// Each catch builds the same FAILURE object; its code stays null and its data stays an
			// empty array.
			responseObject = new ResponseObject();
			responseObject.setResponseMessage(ex.getMessage());
			responseObject.setStatus(RESPONSESTATUS.FAILURE);
		} catch (ClientProtocolException ex) {
			ex.printStackTrace();
			responseObject = new ResponseObject();
			responseObject.setResponseMessage(ex.getMessage());
			responseObject.setStatus(RESPONSESTATUS.FAILURE);
		} catch (IOException ex) {
			ex.printStackTrace();
			responseObject = new ResponseObject();
			responseObject.setResponseMessage(ex.getMessage());
			responseObject.setStatus(RESPONSESTATUS.FAILURE);
		} catch (Exception ex) {
			ex.printStackTrace();
			responseObject = new ResponseObject();
			responseObject.setResponseMessage(ex.getMessage());
			responseObject.setStatus(RESPONSESTATUS.FAILURE);
		}

		return responseObject;
	}
	
	/*
	 * GetRequestJson method is used get response JSON from REST calls
	 */
	
	public ResponseObject GetRequestJson() {
		ResponseObject responseObject = null;

		client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); // Timeout
																				// Limit
		try {
			// The HttpGet is built before the connectivity check, so a malformed URL throws even
			// when offline and comes back as a FAILURE object.
			HttpGet get = new HttpGet(_requestObject.getRequestUrl());

			Log.d("Request String", _requestObject.getRequestUrl());

			if (CommonUtility.isInternetOn()) {

				HttpResponse response = client.execute(get);

				int responseStatusCode = response.getStatusLine()
						.getStatusCode();
				String responseReasonPhrase = response.getStatusLine()
						.getReasonPhrase();
				HttpEntity entity = response.getEntity();

				if (entity != null) {
					InputStream instream = entity.getContent();
					String responseString = convertStreamToString(instream);

					instream.close();

					Log.d("Response String", responseString);
					responseObject = new ResponseObject(responseString);
					responseObject.getResponseData();
				}
			}
		} catch (UnsupportedEncodingException ex) {
			
			responseObject = new ResponseObject();
			responseObject.setResponseMessage(ex.getMessage());
			responseObject.setStatus(RESPONSESTATUS.FAILURE);
		} catch (ClientProtocolException ex) {
			ex.printStackTrace();
			responseObject = new ResponseObject();
			responseObject.setResponseMessage(ex.getMessage());
			responseObject.setStatus(RESPONSESTATUS.FAILURE);
		} catch (IOException ex) {
			ex.printStackTrace();
			responseObject = new ResponseObject();
			responseObject.setResponseMessage(ex.getMessage());
			responseObject.setStatus(RESPONSESTATUS.FAILURE);
		} catch (Exception ex) {
			ex.printStackTrace();
			responseObject = new ResponseObject();
			responseObject.setResponseMessage(ex.getMessage());
			responseObject.setStatus(RESPONSESTATUS.FAILURE);
		}
		return responseObject;
	}

	/*
	 * GetRequest method is used get response from REST calls
	 */
	
	public String GetRequest() {
		String responseString = null;
		client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); // Timeout
																				// Limit
		try {
			HttpGet get = new HttpGet(_requestObject.getRequestUrl());

			if (CommonUtility.isInternetOn()) {

				HttpResponse response = client.execute(get);

				int responseStatusCode = response.getStatusLine()
						.getStatusCode();
				String responseReasonPhrase = response.getStatusLine()
						.getReasonPhrase();
				HttpEntity entity = response.getEntity();

				if (entity != null) {
					InputStream instream = entity.getContent();
					responseString = convertStreamToString(instream);
					instream.close();
				}
			} else {
				responseString = "Internet connection lost";
			}
		} catch (UnsupportedEncodingException ex) {
		} catch (ClientProtocolException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return responseString;
	}

	/*
	 * SendRequest method is used get response XML from REST calls
	 */
	
	public String SendRequest() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		String responseString = null;

		
		client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000); // Timeout
																				// Limit
		try {
			if (CommonUtility.isInternetOn()) {
				String reqxml = _requestObject.getRequestJson();
				String url = _requestObject.getRequestUrl();
				StringEntity se = new StringEntity(reqxml);
				HttpPost post = new HttpPost(url);
				post.setEntity(se);

				post.setHeader("Accept", "text/xml");
				post.setHeader("Content-Type", "text/xml");

				HttpResponse response = client.execute(post);

				int responseStatusCode = response.getStatusLine()
						.getStatusCode();
				String responseReasonPhrase = response.getStatusLine()
						.getReasonPhrase();
				HttpEntity entity = response.getEntity();

				if (entity != null) {
					InputStream instream = entity.getContent();
					responseString = convertStreamToString(instream);
					instream.close();
				}
			} else {
				responseString = "Internet connection lost";
			}
		} catch (UnsupportedEncodingException ex) {

		} catch (ClientProtocolException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Covers both a thrown exception and an empty entity, so callers always get a non-null
		// string, unlike GetRequest.
		if (responseString == null)
			responseString = "<NetworkFail>false</NetworkFail>";

		return responseString;
	}

	/*
	 * convertStreamToString method is used to convert InputStream to String using String builder
	 */
	
	private String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {

		} finally {
			try {
				// Closing here means the caller's own later close acts on a stream that is already
				// closed.
				is.close();
			} catch (IOException e) {
			
			}
		}

		return sb.toString();
	}
}
