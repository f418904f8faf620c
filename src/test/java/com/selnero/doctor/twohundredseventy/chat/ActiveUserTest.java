/*
 * Tests the logged-in devices screen reached from the home, where a device is logged out only
 * after an OTP is entered. Each test seeds a login_stats row for a +91 number, signs in with the
 * same number without the prefix, opens the screen with openDevices(), and walks the confirm and
 * OTP dialogs through otpDialog(). The correct code is read from the backend user record. One test
 * covers a successful log-out after a resend; the other covers an empty code and a wrong one.
 */
package com.selnero.doctor.twohundredseventy.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ActiveUserActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Logged-in devices from the home: logging one out with the OTP sent to the number. */
public class ActiveUserTest extends ChatTest {

    /**
     * The row starts with is_active "ACTIVE". The returned object is watched for the change to
     * INACTIVE after the log-out.
     */
    private static JsonObject addDevice(String mobile, String model) {
        JsonObject row = new JsonObject();
        row.addProperty("active_user_name", "Old phone");
        row.addProperty("active_user_mobile", mobile);
        row.addProperty("mobile_model", model);
        row.addProperty("mobile_emei", "356938035643809");
        row.addProperty("mobile_brand", "Acme");
        row.addProperty("is_active", "ACTIVE");
        backend.state().insert("login_stats", row, "login_stats_id");
        return row;
    }

    /**
     * Waits until the adapter holds the expected number of rows, then measures and lays out the
     * RecyclerView so that its row views exist and getChildAt(0) returns them.
     */
    private static ActiveUserActivity openDevices(DrawerActivity home, final int rows) throws Exception {
        Intent open = tapHomeEntry(home, home.getString(R.string.active_user_title));
        final ActiveUserActivity devices = Robolectric.buildActivity(ActiveUserActivity.class, open).setup().get();
        final RecyclerView list = (RecyclerView) devices.findViewById(R.id.active_user_list);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return devices;
    }

    /** Taps the first device's log-out, confirms, and returns the OTP dialog that the sent code opens. */
    private static Dialog otpDialog(RecyclerView list) throws Exception {
        // Tapping the first row's log-out opens the confirm dialog, and its positive button starts
        // the OTP send.
        list.getChildAt(0).findViewById(R.id.active_inactive_click).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The latest dialog counts as the OTP dialog only once it shows and holds the code field,
        // which tells it apart from the confirm dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.et_verificationCode) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aDeviceIsLoggedOutWithAResentOtp() throws Exception {
        JsonObject device = addDevice("+919770000111", "Pixel 2");
        DrawerActivity home = signIn("Anil", "9770000111");
        ActiveUserActivity devices = openDevices(home, 1);
        RecyclerView list = (RecyclerView) devices.findViewById(R.id.active_user_list);
        assertEquals("Pixel 2", ((TextView) list.getChildAt(0).findViewById(R.id.active_user_model)).getText().toString());

        final Dialog otp = otpDialog(list);
        // once the 30 s countdown has run out, the code is sent again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Resending is tried only after the looper has idled 31 s. The toast below confirms that a
        // new code went out.
        otp.findViewById(R.id.resend_sms).performClick();
        waitFor(() -> "Verification code sent by SMS".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ((EditText) otp.findViewById(R.id.et_verificationCode)).setText(user("+919770000111").get("otp").getAsString());
        otp.findViewById(R.id.btn_submit).performClick();
        // Success needs both the backend row turning INACTIVE and the dialog closing.
        waitFor(() -> "INACTIVE".equals(device.get("is_active").getAsString()) && !otp.isShowing());
        // The reloaded list still has one row, now labelled INACTIVE rather than removed.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildAt(0) != null
                && "INACTIVE".equals(((TextView) list.getChildAt(0).findViewById(R.id.active_inactive)).getText().toString()));
    }

    @Test
    public void theOtpIsRequiredAndAWrongOneKeepsTheDevice() throws Exception {
        JsonObject device = addDevice("+919770000112", "Moto G");
        DrawerActivity home = signIn("Bina", "9770000112");
        ActiveUserActivity devices = openDevices(home, 1);
        RecyclerView list = (RecyclerView) devices.findViewById(R.id.active_user_list);
        final Dialog otp = otpDialog(list);
        EditText code = (EditText) otp.findViewById(R.id.et_verificationCode);
        // Submitting with the field empty sets an error on the field instead of sending anything.
        otp.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter otp", code.getError().toString());

        // Picks a code that is sure to differ from the real one: if the stored OTP is "0000" the
        // test types "1111", otherwise it types "0000".
        code.setText("0000".equals(user("+919770000112").get("otp").getAsString()) ? "1111" : "0000");
        otp.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Invalid OTP".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // A rejected code leaves the device ACTIVE and the dialog open for another try.
        assertEquals("ACTIVE", device.get("is_active").getAsString());
        assertNotNull(otp);
        assertEquals(true, otp.isShowing());
    }
}
