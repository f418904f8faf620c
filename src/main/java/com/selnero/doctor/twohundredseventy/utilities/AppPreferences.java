/*
 * Keeps the signed-in user's profile, chat credentials, tokens and upload bookkeeping in one
 * private SharedPreferences file, reached through a single lazily created instance. Callers first
 * get the instance with getInstance, then read through typed getters that fall back to fixed
 * defaults (null, empty string, 0 or "none"). Writes go through one shared editor that commits
 * each change synchronously. setUserDetail copies a whole UserDetail at once, while the
 * single-field setters overwrite individual keys later. A static helper, independent of the stored
 * state, turns coordinates into a multi-line address string through the platform Geocoder.
 */
package com.selnero.doctor.twohundredseventy.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.selnero.doctor.twohundredseventy.datamodels.UserDetail;

import java.util.List;
import java.util.Locale;

public class AppPreferences {

    /**
     * Created on the first getInstance call and reused from then on, so only the first context
     * passed in decides which preferences are opened; later contexts are ignored.
     */
    private static AppPreferences _instance;
    private final String USER_PREFS = "M_BROADCAST_PREFS";

    private SharedPreferences appSharedPrefs;
    /**
     * Shared by every setter; each put is followed straight away by commit, so every write is on
     * disk before the setter returns and no edits are left pending between calls.
     */
    private SharedPreferences.Editor prefsEditor;

    private final String gcmRegId = "gcm_reg_id";

    private final String user_id = "user_id";
    private final String mobile_no = "mobile_no";
    private final String user_name = "username";
    private final String is_exist = "is_exist";
    private final String isVerified = "isVerified";
    private final String email = "email";
    private final String image = "image";
    private final String ROLE_ID = "role_id";
    private final String FIREBASE_CHAT_PASSWORD = "firebase_chat_password";
    private final String FIREBASE_CHAT_EMAIL = "firebase_chat_email";
    private final String ADMIN_FIREBASE_CHAT_EMAIL = "admin_firebase_chat_email";
    private final String MBROADCAST_APP_ID = "mbroadcast_app_id";
    private final String WEBSITE_URL = "website_url";
    private final String FACEBOOK_URL = "facebook_url";
    private final String FIREBASE_TOKEN = "firebase_token";
    private final boolean APPOINTMENT_HELP1 = true;
    private final String ADDRESS = "address";
    private final String OCCUPATION = "occupation";


    private AppPreferences(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(
                USER_PREFS, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    public static AppPreferences getInstance(Context context) {
        if (_instance == null) {
            _instance = new AppPreferences(context);
        }
        return _instance;
    }

    /**
     * A null detail leaves every stored value unchanged. Each field is committed on its own, so if
     * one commit fails the keys written before it stay updated. is_exist, isVerified and role_id
     * are stored as ints, which lets isExist and isVerified below compare them with 1.
     */
    public void setUserDetail(UserDetail userDetail) {

        if (userDetail != null) {

            prefsEditor.putString(this.user_id, userDetail.getUser_id()).commit();
            prefsEditor.putString(this.user_name, userDetail.getUsername()).commit();
            prefsEditor.putString(this.mobile_no, userDetail.getMobile()).commit();
            prefsEditor.putInt(this.is_exist, userDetail.is_exist()).commit();

            prefsEditor.putString(this.email, userDetail.getEmail()).commit();
            prefsEditor.putString(this.image, userDetail.getImage()).commit();
            prefsEditor.putInt(this.isVerified, userDetail.getIsVerified()).commit();
            prefsEditor.putInt(this.ROLE_ID, userDetail.getRole_id()).commit();
            prefsEditor.putString(this.FIREBASE_CHAT_EMAIL, userDetail.getFirebase_chat_email()).commit();
            prefsEditor.putString(this.FIREBASE_CHAT_PASSWORD, userDetail.getFirebase_chat_password()).commit();
            prefsEditor.putString(this.ADMIN_FIREBASE_CHAT_EMAIL, userDetail.getAdmin_firebase_chat_email()).commit();
            prefsEditor.putInt(this.MBROADCAST_APP_ID, userDetail.getMbroadcast_app_id()).commit();
            prefsEditor.putString(this.FACEBOOK_URL, userDetail.getFacebook_url()).commit();
            prefsEditor.putString(this.WEBSITE_URL, userDetail.getWebsite_url()).commit();
            prefsEditor.putString(this.FIREBASE_TOKEN, userDetail.getFirebase_token()).commit();
            prefsEditor.putString(this.ADDRESS, userDetail.getAddress()).commit();
            prefsEditor.putString(this.OCCUPATION, userDetail.getOccupation()).commit();
        }
    }

    public String getADDRESS() {
        // Unlike most string getters here, this one falls back to an empty string rather than
        // null, so callers can display it without a null check.
        return appSharedPrefs.getString(this.ADDRESS, "");
    }

    public void setAddress(String Address) {
        prefsEditor.putString(this.ADDRESS, Address).commit();
    }

    public String getOCCUPATION() {
        return appSharedPrefs.getString(this.OCCUPATION, "");
    }

    public void setOCCUPATION(String Occupation) {
        prefsEditor.putString(this.OCCUPATION, Occupation).commit();
    }

    public String getGcmRegisteredId() {
        return appSharedPrefs.getString(this.gcmRegId, null);
    }

    public void setGcmRegisteredId(String gcmRegisterdId) {
        prefsEditor.putString(this.gcmRegId, gcmRegisterdId).commit();
    }

    public int get_Mbroadcast_App_Id() {
        // A result of 0 means either that no id was ever stored or that 0 itself was stored; the
        // two cases cannot be told apart.
        return appSharedPrefs.getInt(this.MBROADCAST_APP_ID, 0);
    }

    public void set_Mbroadcast_App_Id(int _mbroadcastAppId) {
        prefsEditor.putInt(this.MBROADCAST_APP_ID, _mbroadcastAppId).commit();
    }

    public int getRoleId() {
        return appSharedPrefs.getInt(this.ROLE_ID, 0);
    }

    public String getFirebaseEmailId() {
        return appSharedPrefs.getString(this.FIREBASE_CHAT_EMAIL, null);
    }

    public void setFirebaseEmailId(String firebaseEmailId) {
        prefsEditor.putString(this.FIREBASE_CHAT_EMAIL, firebaseEmailId).commit();
    }

    public String getFacebookUrl() {
        return appSharedPrefs.getString(this.FACEBOOK_URL, null);
    }

    public String getWebsiteurl() {
        return appSharedPrefs.getString(this.WEBSITE_URL, null);
    }

    public String getAdminFirebaseEmailId() {
        return appSharedPrefs.getString(this.ADMIN_FIREBASE_CHAT_EMAIL, null);
    }

    public void setAdminFirebaseEmailId(String firebaseEmailId) {
        prefsEditor.putString(this.ADMIN_FIREBASE_CHAT_EMAIL, firebaseEmailId).commit();
    }


    public String getFirebasePassword() {
        return appSharedPrefs.getString(this.FIREBASE_CHAT_PASSWORD, null);
    }

    public void setFirebasePassword(String chatPassword) {
        prefsEditor.putString(this.FIREBASE_CHAT_PASSWORD, chatPassword).commit();
    }


    public String getUserId() {
        return appSharedPrefs.getString(this.user_id, null);
    }

    public void setUserId(String userId) {
        prefsEditor.putString(this.user_id, userId).commit();
    }

    public String getUserName() {
        return appSharedPrefs.getString(this.user_name, "");
    }

    public void setUserName(String userName) {
        prefsEditor.putString(this.user_name, userName).commit();
    }

    public String getMobileNo() {
        return appSharedPrefs.getString(this.mobile_no, null);
    }

    public void setMobileNo(String mobileNo) {
        prefsEditor.putString(this.mobile_no, mobileNo).commit();
    }

    public String getFirebaseToken() {
        return appSharedPrefs.getString(this.FIREBASE_TOKEN, null);
    }

    public void setFirebaseToken(String mobileNo) {
        prefsEditor.putString(this.FIREBASE_TOKEN, mobileNo).commit();
    }
    public boolean isExist() {
        // Only a stored value of exactly 1 counts as true; 0, the missing-key default, or any
        // other number such as 2 gives false.
        int isExist = appSharedPrefs.getInt(this.is_exist, 0);
        return isExist == 1;
    }

    public void setExist(int exist) {
        prefsEditor.putInt(this.is_exist, exist).commit();
    }

    public String getEmailId() {
        return appSharedPrefs.getString(this.email, "");
    }

    public void setEmailId(String emailId) {
        prefsEditor.putString(this.email, emailId).commit();
    }

    public String getProfileImage() {
        return appSharedPrefs.getString(this.image, null);
    }

    public void setProfileImage(String imageUrl) {
        prefsEditor.putString(this.image, imageUrl).commit();
    }

    public boolean isVerified() {
        int isVerifiedUser = appSharedPrefs.getInt(this.isVerified, 0);
        return isVerifiedUser == 1;

    }

    /**
     * Always writes 0, clearing the verified flag, and always returns false whatever the commit
     * result; setisVerified stores a chosen value instead.
     */
    public boolean SetisVerified() {
        prefsEditor.putInt(this.isVerified, 0).commit();
        return false;

    }

    public boolean isDataFound() {
        // The key is a literal rather than a field, so it must match the literal used in
        // SetisDataFound exactly.
        int is_data_found = appSharedPrefs.getInt("is_data_found", 0);
        return is_data_found == 1;

    }


    public boolean SetisDataFound(int is_data_found) {

        prefsEditor.putInt("is_data_found", is_data_found).commit();

        // Returns false whatever value was stored.
        return false;

    }

    public static String getCompleteAddressString(Context c, double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        // Using the default locale makes the returned address lines follow the device language.
        Geocoder geocoder = new Geocoder(c, Locale.getDefault());
        try {
            // Asks for at most one result; this call runs synchronously and may wait on a lookup,
            // and any exception it throws is caught below, leaving the empty string as the result.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                // An empty but non-null list makes get(0) throw IndexOutOfBoundsException, which
                // the catch below turns into the empty-string result.
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                // getMaxAddressLineIndex() is the index of the last line, so it is included
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    // Each line is followed by a newline, so a two-line address "A", "B" becomes
                    // "A\nB\n", ending with a newline.
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                Log.d("Address", "" + strReturnedAddress.toString());
            } else {
                Log.w("", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("address", "Canont get Address!");
        }
        // An empty string means no address was found or the lookup failed.
        return strAdd;
    }

    public void setisVerified(int exist) {
        prefsEditor.putInt(this.isVerified, exist).commit();
    }

    /**
     * Each call replaces the previously stored id and type; until the first call the getters below
     * return "none".
     */
    public void setCurrentUploadInfo(String uploadId, String UploadType) {
        prefsEditor.putString("upload_id", uploadId).commit();
        prefsEditor.putString("upload_type", UploadType).commit();
    }

    public String getCurrentUploadId() {
        // "none" rather than null marks that no upload has been recorded, so callers can compare
        // strings without a null check.
        return appSharedPrefs.getString("upload_id", "none");
    }

    public String getCurrentUploadType() {
        return appSharedPrefs.getString("upload_type", "none");

    }

}
