/*
 * Sends an add_user_log command on a background thread, with the device's Android ID added to the
 * common fields. It maps the reply's JSON data to UserDetail and hands the response to the
 * listener on the UI thread. getInstance must supply the context and listener before execute is
 * called.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selnero.doctor.twohundredseventy.datamodels.UserDetail;
import com.selnero.doctor.twohundredseventy.network.NetworkMgr;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.utilities.Util;

public class AddUserlogHandler extends AsyncTask<Void, Void, NetworkResponse> {

	private WSEventListener appVersionListener;
	private Context context;
	private GoogleCloudMessaging gcm;
	private String mNumber, nName;

	public static AddUserlogHandler getInstance(Context context, WSEventListener listener) {
		AddUserlogHandler regTask = new AddUserlogHandler();
		regTask.appVersionListener = listener;
		regTask.context = context;

		return regTask;
	}

	@Override
	protected NetworkResponse doInBackground(Void... params) {
		NetworkResponse response;
		try {

			PackageInfo pInfo = null;
			try {
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String versionName = pInfo.versionName;
			Cmd cmd = new AddUserLog();
			// ANDROID_ID is sent as device_id next to the common fields set by AbstractCmd's
			// constructor.
			String unique_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			cmd.addData("device_id", unique_id);

			// The endpoint name comes from getCmd() and the body from the command's JSON map, the
			// same pattern WSInteraction uses with an action string.
			response = NetworkMgr.httpPost("https://services.example/doctor/services/" + cmd.getCmd(), cmd.getJsonData());
			String dataStr = response.getJsonDataString();

			if (dataStr != null) {
				response.data = Util.getJsonToClassObject(dataStr, UserDetail.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception in the try block, including one from a null reply or a failed parse,
			// yields a blank NetworkResponse, so the listener never receives null.
			response = new NetworkResponse();
		}

		return response;
	}

	@Override
	protected void onPostExecute(NetworkResponse result) {
		super.onPostExecute(result);

		// onPostExecute runs on the UI thread, so the listener can update views directly.
		appVersionListener.onWSResultEvent(result);
	}
}
