/*
 * Wraps the raw body of an HTTP reply as a string and reads a JSON object with status, message and
 * data fields from it on demand. The parsed object is built on first access and cached in a
 * transient field, so after deserialization it is rebuilt from respStr. isSuccess, getStatusCode
 * and getMessage first check for an empty body, then fall back to a fixed result when parsing or
 * lookup fails.
 */
package com.selnero.doctor.twohundredseventy.network;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkResponse implements Serializable{

private static final long serialVersionUID = 1L;
	public int netRespCode = -1;

	public String action = null;
	public String respStr = null;
	/**
	 * Not serialized; when it is null, getJsonObject parses respStr again.
	 */
	private transient JSONObject jsonObject = null;
	public Object data = null;
	
	
	public NetworkResponse() {

		netRespCode = -1;
		respStr = null;

		data = null;
		action = null;
	}

	/**
	 * Builds a reply locally with no network call, so isSuccess is true only when status is 1, and
	 * getMessage returns message.
	 */
	public static NetworkResponse setDefaultResponse(int status, String message) {
		NetworkResponse response = new NetworkResponse();
		try {
			response.netRespCode = -1;
			JSONObject dataObj = new JSONObject();
			dataObj.put("status", status);
			dataObj.put("message", message);
			response.respStr = dataObj.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	public JSONObject getJsonObject() {
		if (jsonObject == null) {
			toJson();
		}
		return jsonObject;
	}

	/**
	 * Parse errors are swallowed, leaving jsonObject null, so getJsonObject returns null for an
	 * invalid body.
	 */
	private void toJson() {
		try {
			if (respStr != null) {
				jsonObject = new JSONObject(respStr);
			}
		} catch (Exception e) {
		}
	}

	public String getJsonDataString() {
		String dataObj = null;
		try {
			// org.json coerces a nested object to its JSON text, and a missing key throws and
			// yields null.
			dataObj = getJsonObject().getString("data");
		} catch (JSONException e) {
		}
		return dataObj;
	}

	public boolean isSuccess() {
		boolean success = true;
		if (respStr == null || TextUtils.isEmpty(respStr)) {
			success = false;
		} else {
			try {
				// Only a status of exactly 1 counts as success; a missing or non-numeric status
				// throws and is caught as failure.
				int status = getJsonObject().getInt("status");
				if (status != 1) {
					success = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}

		}
		return success;
	}

	public int getStatusCode() {
		// 0 is returned for an empty body or any parse failure, so it matches a real status of 0.
		int statusCode = 0;

		if (respStr == null || TextUtils.isEmpty(respStr)) {

		} else {
			try {
				statusCode = getJsonObject().getInt("status");
			} catch (Exception e) {
			}

		}

		return statusCode;
	}

	public String getMessage() {
		String message;
		if (respStr == null || TextUtils.isEmpty(respStr)) {
			message = "Server not responding";
		} else {
			try {
				// The cast throws if message is not a string, which also falls back to the fixed
				// text.
				message = (String) getJsonObject().get("message");
			} catch (Exception e) {
				e.printStackTrace();
				message = "Server not responding";
			}
		}
		return message;
	}

}
