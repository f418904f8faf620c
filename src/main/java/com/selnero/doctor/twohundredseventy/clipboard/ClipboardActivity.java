package com.selnero.doctor.twohundredseventy.clipboard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.activities.BaseActivity;
import com.wacom.bootstrap.lib.InvalidLicenseException;
import com.wacom.cdl.InkDeviceInfo;

/**
 * Pairing screen of the pen clipboard. The ink device client needs the SDK's licence; when the
 * licence is refused, no client is made and the user is told so.
 */
public class ClipboardActivity extends BaseActivity {

    public static ClipboardActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppGlobals.getInstance().switchActivityContext(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * The device asked for a tap to confirm the connection: build the client for it.
     */
    public void ConnectDevice() {
        try {
            AppGlobals.getInstance().createInkDeviceClient(new InkDeviceInfo());
            AppGlobals.is_Device_Connected = true;
        } catch (InvalidLicenseException e) {
            AppGlobals.is_Device_Connected = false;
            Toast.makeText(this, "Clipboard licence is not valid", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The connection was confirmed on the device: go on to the live page.
     */
    public void MoveToLiveMode() {
        startActivity(new Intent(this, LiveModeActivity.class));
        finish();
    }
}
