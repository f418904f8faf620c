/*
 * A base screen that, on every resume, sends a pending user log, reapplies the saved language and
 * walks a chain of runtime permission requests before asking the server for the app's version and
 * maintenance state. The chain goes phone state, then SMS, storage and contacts. Each step either
 * requests its permission or, when it is already granted, calls the next step, and
 * onRequestPermissionsResult picks the chain up again after each grant. Only once contacts is
 * granted are the account email and line number stored in AppGlobals and the version check sent.
 * The reply drives is_show_data, which shows or dismisses a blocking update dialog or a
 * maintenance dialog, using AppGlobals flags that every screen shares.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.network.AppVersionCheckHandler;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.cmds.AddUserlogHandler;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    /**
     * Request codes for the four permission steps. onRequestPermissionsResult tells the steps
     * apart by these values, so each must stay distinct from the others.
     */
    private final int READ_SMS_PERMISSION = 2;
    private final int READ_PHONE_STATE_PERMISSION = 596;
    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 1;
    private final int STORAGE_PERMISSION_RC = 112;

    /**
     * dialog holds the update prompt and dialog1 the maintenance notice. Both stay null until
     * first shown, which is why is_show_data null-checks them before dismissing.
     */
    Dialog dialog, dialog1;
    /**
     * Set by onRequestPermissionsResult for any of the four request codes and cleared by the next
     * onResume. This keeps that resume from restarting a chain the result handler has already
     * moved on.
     */
    private boolean permissionResultReceived;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag stays true until a log request succeeds, so a failed request is sent again on
        // the next resume of any screen built on this class.
        if (AppGlobals.add_user_log){
            addUserLog();
        }
        // Language comes from the "MyPrefs" file under key "LANGUAGE". When Util.hasText
        // returns true, only the values HINDI ("hi") and ENGLISH ("en") change the locale and are
        // written back; any other value leaves the locale as it is. Otherwise English is applied
        // and stored.
        SharedPreferences langsharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String selected_lang = langsharedPref.getString("LANGUAGE", "");
        if (Util.hasText(selected_lang)){
            if (selected_lang.equalsIgnoreCase("HINDI")) {
                AppGlobals.getInstance().updateLocale("hi", BaseActivity.this);
                SharedPreferences.Editor lang_editor = langsharedPref.edit();
                lang_editor.putString("LANGUAGE", "HINDI");
                lang_editor.commit();
                AppGlobals.setLocale("hi", BaseActivity.this);

            } else if (selected_lang.equalsIgnoreCase("ENGLISH")) {
                AppGlobals.getInstance().updateLocale("en", BaseActivity.this);
                AppGlobals.setLocale("en", BaseActivity.this);
                SharedPreferences.Editor lang_editor = langsharedPref.edit();
                lang_editor.putString("LANGUAGE", "ENGLISH");
                lang_editor.commit();
            }
        }else {
            AppGlobals.getInstance().updateLocale("en", BaseActivity.this);
            SharedPreferences.Editor lang_editor = langsharedPref.edit();
            lang_editor.putString("LANGUAGE", "ENGLISH");
            lang_editor.commit();
            AppGlobals.setLocale("en", BaseActivity.this);

        }
        // A resume starts the permission chain (phone state, then SMS, storage and contacts),
        // except the resume that follows a permission result, which the result itself handles.
        // The version check runs only after the last of these is granted.
        if (permissionResultReceived) {
            permissionResultReceived = false;
        } else {
            getAppVersion();
        }
    }

    /**
     * Reads the whole database root once. For each top-level child it shows the child's key as a
     * toast and writes null to its "status" child, which the Firebase client treats as removing
     * that value. A cancelled read is ignored.
     */
    private void updateOnline(){
        DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference();
        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                     Toast.makeText(BaseActivity.this,""+ds.getKey(),Toast.LENGTH_SHORT).show();
                    ds.child("status").getRef().setValue(null);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        rootRef.addListenerForSingleValueEvent(eventListener);
    }


    /**
     * Entry point of the permission chain. The version request itself is sent only from the end of
     * the chain, either in getPermissionToReadUserContacts or in the contacts result.
     */
    public void getAppVersion() {
        getpermissionforPhone();
    }
    /**
     * Sends the version check and handles the JSON reply. data.status, maintenance_message,
     * is_support_user and active_login are all read up front, so one missing key throws
     * JSONException and the whole reply is dropped with a stack trace. Unsuccessful responses are
     * ignored.
     */
    public void getAppVersionAfterPermission() {


            AppVersionCheckHandler appVersoinHandler = AppVersionCheckHandler.getInstance(this, new WSEventListener() {
                @Override
                public void onWSResultEvent(NetworkResponse nResponse) {
                    if (nResponse.isSuccess()) {
                        try {
                            JSONObject obj = new JSONObject(nResponse.respStr);
                            int status=obj.getJSONObject("data").getInt("status");
                            String maintenance_message=obj.getString("maintenance_message");
                            String is_support_user=obj.getString("is_support_user");
                            String is_active_login=obj.getString("active_login");
                            // Marks data as found once, the first time a verified user receives a
                            // successful reply.
                            if (!AppPreferences.getInstance(getApplicationContext()).isDataFound() && AppPreferences.getInstance(getApplicationContext()).isVerified()) {
                                AppPreferences.getInstance(getApplicationContext()).SetisDataFound(1);

                            }
                            // An INACTIVE login for a verified user clears all app data on KitKat
                            // and up, without showing any dialog; below KitKat nothing happens. An
                            // unverified user falls through to the usual dialog handling.
                            if (is_active_login.equalsIgnoreCase("INACTIVE")){
                                if (AppPreferences.getInstance(getApplicationContext()).isVerified()) {
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData(); // note: it has a return value!
                                    }
                                } else {
                                    is_show_data(status,maintenance_message,is_support_user,obj);
                                }
                            }else {
                                is_show_data(status,maintenance_message,is_support_user,obj);
                            }




                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            appVersoinHandler.execute();


    }
    /**
     * Builds a new non-cancelable update dialog on each call, so the back key does not close it.
     * It is dismissed only by is_show_data once status becomes 1. The button opens this package's
     * store page and leaves the dialog in place.
     */
    public void showInputDialog() {

        dialog = new Dialog(BaseActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.updatedialog);
        dialog.setCancelable(false);

        TextView    txtCCNext = (TextView) dialog.findViewById(R.id.txtCCNext);

        txtCCNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String url = "http://play.google.com/store/apps/details?id=" + getPackageName();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);


            }
        });

        dialog.show();
        Window window = dialog.getWindow();
        // The width is set on the dialog's window after show(), so the dialog spans the full
        // screen width.
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Any maintenance dialog already showing is dismissed first, so only one stays on screen. The
     * update layout is reused with the message filled in and the store button hidden, and the
     * dialog cannot be cancelled.
     */
    public void showMaintenanceDialog(String message) {

        if (dialog1!= null && dialog1.isShowing()){
            dialog1.dismiss();
            dialog1 = null;
        }
        dialog1 = new Dialog(BaseActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.updatedialog);
        TextView txt = (TextView)dialog1.findViewById(R.id.message);
        txt.setText(message);
        dialog1.setCancelable(false);

        TextView txtCCNext = (TextView) dialog1.findViewById(R.id.txtCCNext);
        txtCCNext.setVisibility(View.GONE);

        dialog1.show();
        Window window = dialog1.getWindow();
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Sends the user log. On success it clears AppGlobals.add_user_log, so later resumes on any
     * screen stop sending it.
     */
    public void addUserLog() {


        AddUserlogHandler signUpHandler = AddUserlogHandler.getInstance(this, new WSEventListener() {
            @Override
            public void onWSResultEvent(NetworkResponse nResponse) {
                if (nResponse.isSuccess()) {
                    AppGlobals.add_user_log=false;
                }
            }

        });
        signUpHandler.execute();

    }

    /**
     * Applies the server state. A non-empty is_support_user is stored, and chat support is turned
     * on for "YES" or for role id 5 and off otherwise; an empty value leaves both untouched. A
     * non-empty chat_reference replaces the stored one.
     */
    public void is_show_data(int status,String maintenance_message,String is_support_user,JSONObject obj){
        if (is_support_user != null && is_support_user.length()>0 && !is_support_user.equalsIgnoreCase("")){
            AppGlobals.is_support_user = is_support_user;
            if (is_support_user.equalsIgnoreCase("YES") || AppPreferences.getInstance(BaseActivity.this).getRoleId()==5) {
                DrawerActivity.showChatSupport("YES");
            }
            else {
                DrawerActivity.showChatSupport("NO");
            }
        }

        try {
            String chat_reference=obj.getString("chat_reference");

            if (chat_reference != null && chat_reference.length()>0 && !chat_reference.equalsIgnoreCase("")) {
                AppGlobals.chat_reference=chat_reference;
            }
            // Any is_maintenance value other than "NO" shows the maintenance message. A missing
            // chat_reference or is_maintenance key throws and skips all the dialog handling below.
            if (obj.getString("is_maintenance").equalsIgnoreCase("NO")) {

                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                AppGlobals.isMaintenanceDialogOpen = false;
                // Status 1 dismisses the update dialog, and any other status shows it. For
                // example, status 0 with is_maintenance "NO" dismisses the maintenance dialog and
                // then opens the update prompt.
                if (status == 1) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AppGlobals.isUpdateDialogOpen = false;
                } else {
                    // This activity's own dialog stops a new one from stacking on every resume
                    // while it shows. The global flag is not asked: another screen's dialog does
                    // not show on this one.
                    if (dialog == null || !dialog.isShowing()) {
                        AppGlobals.isUpdateDialogOpen = true;
                        AppGlobals.isMaintenanceDialogOpen = false;
                        showInputDialog();
                    }

                }
            } else {
                // This is guarded by the global flag rather than by dialog1, so a maintenance
                // dialog opened from any screen keeps this one from showing another. The flag is
                // cleared only when a reply says "NO".
                if (!AppGlobals.isMaintenanceDialogOpen) {
                    AppGlobals.isMaintenanceDialogOpen = true;
                    showMaintenanceDialog(maintenance_message);
                    AppGlobals.isUpdateDialogOpen = false;

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the name of the first Google-type account, or null when there is none or the lookup
     * throws. The split check rejects only names that split into nothing; "@" alone, for example,
     * gives an empty array and so returns null.
     */
    public String getUserEmailId() {
        List<String> emailList=null;
        final String possibleEmail;
        try {
            Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            emailList = new LinkedList<String>();
            for (Account account : accounts) {
                emailList.add(account.name);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (emailList != null)
                emailList.clear();
        }
        if (emailList != null && !emailList.isEmpty() && emailList.get(0) != null) {
            String email = emailList.get(0);
            String[] parts = email.split("@");
            if (parts.length > 0 && parts[0] != null) {
                possibleEmail = emailList.get(0);
            }
            else {
                possibleEmail = null;
            }
        } else {
            possibleEmail = null;
        }

        return possibleEmail;
    }
    /**
     * Returns the line number exactly as the telephony service reports it, which may be null when
     * the device has none.
     */
    private String getMyPhoneNumber(){
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager)
                this.getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getLine1Number();
    }

    /**
     * Returns getMyPhoneNumber's value unchanged, with no trimming or formatting.
     */
    private String getMy10DigitPhoneNumber(){
        String s = getMyPhoneNumber();
        return s;
    }


    /**
     * Last step of the chain. When contacts is already granted, it stores the account email and
     * line number in AppGlobals and sends the version check. Otherwise it requests the permission,
     * and the result handler continues from there.
     */
    @TargetApi(23)
    public void getPermissionToReadUserContacts() {
        // 1) Use the support library version ContextCompat.checkSelfPermission(...) to avoid
        // checking the build version since Context.checkSelfPermission(...) is only available
        // in Marshmallow. 2) Always check for permission (even if permission has already been
        // granted) since the user can revoke permissions at any time through settings.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            // The permission has not been granted. It's time to request it.
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_CONTACTS)) {

            }

            requestPermissions(
                    new String[]{Manifest.permission.READ_CONTACTS},
                    READ_CONTACTS_PERMISSIONS_REQUEST);


        } else {
            AppGlobals.email_id = getUserEmailId();
            AppGlobals.device_mobile=getMy10DigitPhoneNumber();
            getAppVersionAfterPermission();
        }


    }


    /**
     * Second step: with SMS granted it moves on to storage; otherwise it requests READ_SMS and
     * waits for the result.
     */
    @TargetApi(23)
    public void getpermissionforSms() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {

            // The permission has not been granted. It's time to request it.
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_SMS)) {

            }

            requestPermissions(
                    new String[]{Manifest.permission.READ_SMS},
                    READ_SMS_PERMISSION);

        } else {
            getpermissionforStorage();
        }


    }


    /**
     * First step: with phone state granted it moves on to SMS; otherwise it requests
     * READ_PHONE_STATE.
     */
    @TargetApi(23)
    public void getpermissionforPhone() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            // The permission has not been granted. It's time to request it.
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_PHONE_STATE)) {

            }

            requestPermissions(
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    READ_PHONE_STATE_PERMISSION);

        } else {
            getpermissionforSms();
        }


    }
    /**
     * Third step: with storage granted it moves on to contacts; otherwise it requests
     * READ_EXTERNAL_STORAGE.
     */
    @TargetApi(23)
    public void getpermissionforStorage() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // The permission has not been granted. It's time to request it.
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

            }

            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_RC);

        } else {
            getPermissionToReadUserContacts();
        }


    }

    /**
     * Continues the chain after each answer. A grant calls the next step. On Marshmallow and up, a
     * denial opens the app settings only when no rationale would be shown; when a rationale would
     * be shown the chain stops and restarts on a later resume. Below Marshmallow, a denial asks
     * for the same step again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (requestCode == READ_PHONE_STATE_PERMISSION || requestCode == READ_SMS_PERMISSION
                || requestCode == STORAGE_PERMISSION_RC || requestCode == READ_CONTACTS_PERMISSIONS_REQUEST) {
            permissionResultReceived = true;
        }
        if (requestCode==READ_PHONE_STATE_PERMISSION) {

            // Received permission result for phone state permission
            // Check if the only required permission has been granted
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getpermissionforSms();

            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (permissions.length > 0) {
                        boolean showRationale = this.shouldShowRequestPermissionRationale(permissions[0]);

                        if (!showRationale) {
                            OpenPermissionScreen();
                        }
                    }}
                else{
                    getpermissionforPhone();
                }

            }
        }
        else if (requestCode==READ_SMS_PERMISSION) {

            // Received permission result for SMS permission
            // Check if the only required permission has been granted
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                getpermissionforStorage();

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (permissions.length > 0) {
                        boolean showRationale = this.shouldShowRequestPermissionRationale(permissions[0]);

                        if (!showRationale) {
                            OpenPermissionScreen();
                        }
                    }
                } else{
                    getpermissionforSms();
                }
            }
        }
        else if (requestCode==STORAGE_PERMISSION_RC) {

            // Received permission result for storage permission
            // Check if the only required permission has been granted
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                getPermissionToReadUserContacts();

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (permissions.length > 0) {
                        boolean showRationale = this.shouldShowRequestPermissionRationale(permissions[0]);

                        if (!showRationale) {
                            OpenPermissionScreen();
                        }

                    }
                } else{
                    getpermissionforStorage();
                }

            }
        }
        // This is a separate if rather than part of the else-if chain. As a result, every request
        // code except contacts reaches the super call in its else branch, including the three
        // earlier steps.
        if (requestCode == READ_CONTACTS_PERMISSIONS_REQUEST) {

            // Received permission result for contacts permission
            // Check if the only required permission has been granted
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // The email and number are captured only here and in
                // getPermissionToReadUserContacts, just before the version check.
                AppGlobals.email_id = getUserEmailId();
                AppGlobals.device_mobile=getMy10DigitPhoneNumber();
                getAppVersionAfterPermission();

            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (permissions.length > 0) {
                        boolean showRationale = this.shouldShowRequestPermissionRationale(permissions[0]);

                        if (!showRationale) {
                            OpenPermissionScreen();
                        }

                    }
                } else{
                    getPermissionToReadUserContacts();
                }

            }
        } else {
            // Not the contacts permission request
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }




    /**
     * Opens this app's system settings page, where a permanently denied permission can be granted,
     * and shows a toast. The chain is not resumed here; it starts again on a later resume.
     */
    public void OpenPermissionScreen(){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",
                getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        Toast.makeText(getApplicationContext(),"Please provide first required permissions",Toast.LENGTH_SHORT).show();
    }
}
