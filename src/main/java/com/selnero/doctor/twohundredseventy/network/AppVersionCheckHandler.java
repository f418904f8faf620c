/*
 * Runs a version-check request off the main thread and hands the result to a listener on the UI
 * thread. A caller gets a task from getInstance, which stores the context and listener, and then
 * starts it. doInBackground first collects the app's version name and the device's ANDROID_ID. In
 * one preference state it also collects hardware and carrier details. It posts all of this as a
 * CheckAppVersion command and decodes any returned data as a UserDetail. onPostExecute passes the
 * response to the listener, or an empty response if an exception occurred.
 */
package com.selnero.doctor.twohundredseventy.network;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.datamodels.UserDetail;
import com.selnero.doctor.twohundredseventy.network.cmds.CheckAppVersion;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

public class AppVersionCheckHandler extends AsyncTask<Void, Void, NetworkResponse> {

    private GoogleCloudMessaging gcm;
    private String mNumber;
    private String nName;
    private WSEventListener appVersionListener;
    private Context context;

    /**
     * Builds a fresh task on every call, because an AsyncTask instance can only be executed once.
     */
    public static AppVersionCheckHandler getInstance(Context context, WSEventListener listener) {
        AppVersionCheckHandler regTask = new AppVersionCheckHandler();
        regTask.appVersionListener = listener;
        regTask.context = context;

        return regTask;
    }

    /**
     * The outer catch turns any exception raised in this body into a new empty NetworkResponse, so
     * the listener is still called with a non-null result.
     */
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

            Cmd cmd = new CheckAppVersion();
            String version = pInfo.versionName;

            String unique_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Device details are sent only when no data is recorded yet and the user is verified;
            // is_data_insert marks which payload shape was sent.
            if (AppPreferences.getInstance(context).isDataFound() == false && AppPreferences.getInstance(context).isVerified() == true) {
                final TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String imei_number = telephonyManager.getDeviceId();
                String operator_name = telephonyManager.getNetworkOperatorName();
                ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                actManager.getMemoryInfo(memInfo);
                // totalMem is in bytes, and dividing by 10^9 gives decimal gigabytes:
                // 3,900,000,000 bytes gives 3.9, which the ram field rounds up to " 4 GB ".
                float totalMemory = (float) memInfo.totalMem / (float) 1000000000;
                String cpu = Build.CPU_ABI.toString();
                String osCodeName = "";
                // Scans the VERSION_CODES constants for the one whose value equals the running SDK
                // level and uses that field's name as the OS code name; if none matches, the name
                // stays empty.
                for (Field field : Build.VERSION_CODES.class.getFields()) {
                    try {
                        if (field.getInt(null) == android.os.Build.VERSION.SDK_INT) {
                            osCodeName = field.getName();
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String os = " " + Build.VERSION.RELEASE + " " + osCodeName;
                String ram = " " + (int) Math.ceil(totalMemory) + " GB ";
                String modal_name = Build.MANUFACTURER + " " + Build.MODEL;
                cmd.addData("modal_name", modal_name);
                cmd.addData("imei", imei_number);
                cmd.addData("os", os);
                cmd.addData("operator_name", operator_name);
                cmd.addData("cpu", cpu);
                cmd.addData("ram", ram);
                cmd.addData("brand_name", Build.BRAND);
                cmd.addData("mobile_number", AppGlobals.device_mobile);
                cmd.addData("google_email", AppGlobals.email_id);
                cmd.addData("is_data_insert", "YES");

            } else {
                cmd.addData("is_data_insert", "NO");
            }

            // Sets check_active_status from the verified flag alone, independently of the branch
            // above.
            if (AppPreferences.getInstance(context).isVerified() == true) {
                cmd.addData("check_active_status", "YES");
            } else {
                cmd.addData("check_active_status", "NO");
            }

            cmd.addData("version_name", version);
            cmd.addData("device_id", unique_id);

            // The command name is appended to the base path to form the endpoint URL.
            response = NetworkMgr.httpPost("https://api.example/doctor/services/" + cmd.getCmd(), cmd.getJsonData());

            String dataStr = response.getJsonDataString();
            // Data is decoded into a UserDetail only when the response carries a JSON data string;
            // otherwise the data is left untouched here.
            if (dataStr != null) {
                response.data = Util.getJsonToClassObject(dataStr, UserDetail.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = new NetworkResponse();
        }

        return response;
    }

    /**
     * Runs on the UI thread and calls the listener without a null check, so getInstance must have
     * been given a listener.
     */
    @Override
    protected void onPostExecute(NetworkResponse result) {

        super.onPostExecute(result);

        appVersionListener.onWSResultEvent(result);

    }


}
