/*
 * Posts one request to the doctor services endpoint named by an action and turns the JSON data of
 * the reply into a model object. It works either as a background AsyncTask that hands the result
 * to a listener or through a blocking static helper. getInstance fills the fields that
 * doInBackground reads. onPostExecute then stamps the action on the response, shows a toast after
 * an offline run, and calls the listener. In both paths, an offline state, a null reply or any
 * thrown exception becomes a default response with code 0 and a message.
 */
package com.selnero.doctor.twohundredseventy.network;

import android.os.AsyncTask;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.Util;

public class WSInteraction extends AsyncTask<Void, Void, NetworkResponse> {

	private String httpMethod;
	private String apiParams;
	private String action;
	private Class<?> modelClass;
	private WSEventListener wsEventListener;
	/**
	 * Set on the worker thread when the offline branch runs, then read and cleared in
	 * onPostExecute, which AsyncTask calls after doInBackground finishes.
	 */
	private boolean nointernet;

	/**
	 * Creates a new task configured for a single web-service interaction.
	 * 
	 * */
	public static WSInteraction getInstance(String httpMethod, String apiParams, String action, Class<?> modelClass, WSEventListener listener) {

		// Fields are assigned here instead of in a constructor, and an AsyncTask instance can be
		// executed only once, so each request needs a fresh instance from this factory.
		WSInteraction wsInteraction = new WSInteraction();

		wsInteraction.httpMethod = httpMethod;
		wsInteraction.apiParams = apiParams;
		wsInteraction.action = action;
		wsInteraction.modelClass = modelClass;
		wsInteraction.wsEventListener = listener;

		return wsInteraction;
	}

	@Override
	protected NetworkResponse doInBackground(Void... params) {

		NetworkResponse nResponse = null;

		try {
			if (AppGlobals.isOnline) {
				// Only the exact lowercase "post" takes the network path; any other value,
				// including "get", reaches the return with nResponse still null.
				if (httpMethod.equals("post")) {

					nResponse = NetworkMgr.httpPost("https://services.example/doctor/services/" + action, apiParams);
					if (nResponse != null) {
						String dataStr = nResponse.getJsonDataString();
						if (dataStr != null && modelClass != null) {
							// With a model class the JSON data string is mapped into that type;
							// without one the same helper is called with null, and the result
							// depends on Util.
							nResponse.data = Util.getJsonToClassObject(dataStr, modelClass);
						} else if (dataStr != null && modelClass == null) {
							nResponse.data = Util.getJsonToClassObject(dataStr, null);
						}
					} else {
						nResponse = NetworkResponse.setDefaultResponse(0, "High traffic on server please try again");
					}

				} else if (httpMethod.equals("get")) {
					// GET requests are not handled
				}
			} else {
				nointernet = true;
				nResponse = NetworkResponse.setDefaultResponse(0, "No internet connection available");
			}
		} catch (Exception e) {
			// Any exception, including one thrown while parsing, is reported with the same code-0
			// message as a null reply, so a listener cannot tell the two cases apart.
			nResponse = NetworkResponse.setDefaultResponse(0, "High traffic on server please try again");
		}

		return nResponse;
	}

	@Override
	protected void onPostExecute(NetworkResponse nResponse) {
		super.onPostExecute(nResponse);
		if (nResponse != null) {
			nResponse.action = action;
		}
		if (nointernet) {
			nointernet = false;
			// Uses the application context because this runs on the UI thread after the background
			// work, possibly after the starting screen has gone.
			Toast.makeText(AppGlobals.appContext, "Internet Connectivity Problem", Toast.LENGTH_SHORT).show();
		}
		// The listener is called even when no branch built a response, in which case it receives
		// null.
		wsEventListener.onWSResultEvent(nResponse);
	}

	/**
	 * Same flow as doInBackground but run on the caller's thread, which blocks for the whole
	 * request; offline is reported through a string resource rather than a toast.
	 */
	public static NetworkResponse sendApiRequest(String httpMethod, String apiParams, String action, Class<?> modelClass) {

		NetworkResponse nResponse = null;

		try {
			if (AppGlobals.isOnline) {
				if (httpMethod.equals("post")) {

					nResponse = NetworkMgr.httpPost("https://services.example/doctor/services/" + action, apiParams);
					if (nResponse != null) {
						String dataStr = nResponse.getJsonDataString();
						if (dataStr != null && modelClass != null) {
							nResponse.data = Util.getJsonToClassObject(dataStr, modelClass);
						} else if (dataStr != null && modelClass == null) {
							nResponse.data = Util.getJsonToClassObject(dataStr, null);
						}
					} else {
						nResponse = NetworkResponse.setDefaultResponse(0, "High traffic on server please try again");
					}

				} else if (httpMethod.equals("get")) {
					// GET requests are not handled
				}
			} else {
				nResponse = NetworkResponse.setDefaultResponse(0, AppGlobals.appContext.getString(R.string.no_internet_access));
			}
		} catch (Exception e) {
			nResponse = NetworkResponse.setDefaultResponse(0, "High traffic on server please try again");
		}
		// There is no onPostExecute on this path, so the action is stamped here before returning.
		if (nResponse != null) {
			nResponse.action = action;
		}
		return nResponse;
	}

}
