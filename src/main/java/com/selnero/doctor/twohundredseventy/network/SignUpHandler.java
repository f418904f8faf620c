/*
 * Runs a sign-up request on a background thread and hands the reply to a listener on the UI
 * thread. doInBackground first ensures a GCM registration id is available, stored in AppGlobals
 * and in preferences so later runs reuse it. It then fills a CMDSignUp command with the mobile
 * number, name and device identifiers and posts its JSON to the path named by the command. A data
 * field in the reply is mapped to a UserDetail. Instances come from getInstance, which sets the
 * listener, context and inputs before execute is called.
 */
package com.selnero.doctor.twohundredseventy.network;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.iid.FirebaseInstanceId;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.datamodels.UserDetail;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDSignUp;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

public class SignUpHandler extends AsyncTask<Void, Void, NetworkResponse> {

	private WSEventListener signUpEventListener;
	private Context context;
	private String mNumber, nName;
	/**
	 * Starts null for each task made by getInstance, so the registration block runs on every
	 * execution.
	 */
	private GoogleCloudMessaging  gcm;



	/**
	 * The listener must be non-null, since onPostExecute calls it without a check.
	 */
	public static SignUpHandler getInstance(Context context, String mNumber, String name, WSEventListener listener) {

		SignUpHandler regTask = new SignUpHandler();
		regTask.signUpEventListener = listener;
		regTask.context = context;
		regTask.mNumber = mNumber;
		regTask.nName = name;

		return regTask;

	}

	@Override
	protected NetworkResponse doInBackground(Void... arg0) {
		NetworkResponse response = null;

		try {

			if(gcm == null)
			{
				gcm = GoogleCloudMessaging.getInstance(context);
				// The saved id is tried first, and a network registration only happens when none
				// was stored.
				AppGlobals.gcmRegId = AppPreferences.getInstance(context).getGcmRegisteredId();

				if (AppGlobals.gcmRegId == null)
				{
					AppGlobals.gcmRegId = gcm.register("YOUR_GCM_SENDER_ID");
					AppPreferences.getInstance(context).setGcmRegisteredId(AppGlobals.gcmRegId);
					Log.v("GCM Registered Id:->", "Device registered, registration success");
				}
			}


			Cmd cmd = new CMDSignUp(); // Create a comD obj
			cmd.addData("app_id", "YOUR_APP_ID");
			cmd.addData("username", "sampleuser");
			cmd.addData("mobile", mNumber);
			cmd.addData("username", nName);
			cmd.addData("device_token", AppGlobals.gcmRegId);
			String unique_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			cmd.addData("device_unique_id", unique_id);
			cmd.addData("package_name",context.getPackageName());
            String IID_TOKEN = FirebaseInstanceId.getInstance().getToken();
            Log.e("token", IID_TOKEN != null ? "received" : "missing");
            cmd.addData("firebase_token",IID_TOKEN);
			// The URL is the service path plus the command name from getCmd, and the body is the
			// collected data as JSON.
			response = NetworkMgr.httpPost("https://api.example/doctor/services/" + cmd.getCmd(), cmd.getJsonData());
			String dataStr = response.getJsonDataString();
			if (dataStr != null) {
				// Set only when the reply has a data field; otherwise data stays null.
				response.data = Util.getJsonToClassObject(dataStr, UserDetail.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null reply, yields an empty response, so isSuccess is false
			// and getMessage gives the fallback text.
			response = new NetworkResponse();
		}

		return response;
	}

	@Override
	protected void onPostExecute(NetworkResponse result)
	{
		super.onPostExecute(result);

		// result is never null here, because every failure above is replaced with an empty
		// response.
		signUpEventListener.onWSResultEvent(result);

	}

}
