/*
 * Shows a stored HTML message in a dialog the user cannot cancel, chosen by audience: "ALL" shows
 * it to everyone, "ADMIN" only to role id 5 and "USER" only to role id 1. Both the message and the
 * audience are read from "MyPrefs". The close button overwrites both values so later launches
 * match no branch, then dismisses the dialog and finishes the activity. onDestroy dismisses a
 * dialog that is still showing so it does not outlive the activity.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

public class OpenCustomMessageDialog extends BaseActivity {
    /**
     * Set only by createNotificationDialog; the close listener and onDestroy read it.
     */
    Dialog custom_msg_dialog;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_custom_message_dialog);

        try {
            sharedpreferences = this.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
            String custom_message = sharedpreferences.getString("CUSTOM_MESSAGE", null);
            String show_custom_message_to = sharedpreferences.getString("SHOW_CUSTOM_MESSAGE_TO", null);
            // On a fresh onCreate this field is still null, so the dismiss only runs if a dialog
            // was already built.
            if(custom_msg_dialog!=null){
                custom_msg_dialog.dismiss();
            }
            // Any other audience value shows nothing, and the activity then stays open showing
            // only its own layout.
            if (show_custom_message_to.equalsIgnoreCase("ALL")) {
                createNotificationDialog(custom_message, OpenCustomMessageDialog.this);
            } else if (show_custom_message_to.equalsIgnoreCase("ADMIN") && AppPreferences.getInstance(getApplicationContext()).getRoleId() == 5) {
                createNotificationDialog(custom_message, OpenCustomMessageDialog.this);
            } else if (show_custom_message_to.equalsIgnoreCase("USER") && AppPreferences.getInstance(getApplicationContext()).getRoleId() == 1) {
                createNotificationDialog(custom_message, OpenCustomMessageDialog.this);
            }

        } catch (Exception e) {
            // Exceptions from reading preferences or building the dialog are printed and
            // swallowed, which leaves the activity open.
            e.printStackTrace();
        }
    }


    public void createNotificationDialog(String message, OpenCustomMessageDialog context) {
        custom_msg_dialog = new Dialog(context);
        custom_msg_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = (LayoutInflater) (context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewScheduleDialog = mInflater.inflate(R.layout.notification_layout_dialog, null);
        custom_msg_dialog.setContentView(viewScheduleDialog);
        // Back presses and outside taps do not dismiss it, so the close button is the only way
        // out.
        custom_msg_dialog.setCancelable(false);
        custom_msg_dialog.getWindow().setBackgroundDrawable(null);
        WebView webview = (WebView) custom_msg_dialog.findViewById(R.id.message);
        webview.getSettings().setJavaScriptEnabled(true);
        // The message is loaded as HTML with no base URL, and because JavaScript was enabled
        // above, scripts in it run.
        webview.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);

        CircleImageView close_dialog = custom_msg_dialog.findViewById(R.id.close_dialog);
        TextView show_app_name = custom_msg_dialog.findViewById(R.id.show_app_name);
        show_app_name.setText(getApplicationContext().getResources().getString(R.string.app_name));

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear the stored message so it is not shown again
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("CUSTOM_MESSAGE", "NULL");
                // "OTHER" matches none of the three branches in onCreate, so the dialog does not
                // appear again until these keys are rewritten.
                editor.putString("SHOW_CUSTOM_MESSAGE_TO", "OTHER");
                // commit writes synchronously, so the cleared values are stored before the
                // activity finishes.
                editor.commit();
                custom_msg_dialog.dismiss();
                closeActivity();
            }
        });

        custom_msg_dialog.show();
        // The size is set after show(), once the window exists, to stretch the dialog to full
        // width with its height fitted to its content.
        custom_msg_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (custom_msg_dialog != null && custom_msg_dialog.isShowing()) {
            custom_msg_dialog.dismiss();
        }
        super.onDestroy();
    }
}
