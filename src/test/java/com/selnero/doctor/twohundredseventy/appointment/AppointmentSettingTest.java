/*
 * Covers two screens that read the backend's appointment tables. An admin signs in, opens Quick
 * Appointment, reaches the settings screen through the hub's popup menu, and deletes the one staff
 * row by confirming a dialog; appointment_staff must then be empty. Another user opens Hospital
 * Addresses, sees the seeded address in a RecyclerView and taps it. The detail page must receive
 * the row's id as its ID extra and load the address text. clear empties the staff, service and
 * address tables after each test.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Appointment_activity;
import com.selnero.doctor.twohundredseventy.activities.Appointment_setting_activity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.HospitalAddressDetailPage;
import com.selnero.doctor.twohundredseventy.activities.HospitalStaffAddressListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub opened from the old hub's menu, and the hospital addresses. */
public class AppointmentSettingTest extends AppTest {

    @After
    public void clear() {
        backend.state().table("appointment_staff").clear();
        backend.state().table("appointment_services").clear();
        backend.state().table("appointment_addresses").clear();
    }

    @Test
    public void theAdminDeletesAStaffMemberFromTheSettings() throws Exception {
        JsonObject service = new JsonObject();
        service.addProperty("name", "Consultation");
        service.addProperty("service_amount", "300");
        service.addProperty("service_duration", "30");
        backend.state().insert("appointment_services", service);
        JsonObject address = new JsonObject();
        address.addProperty("address", "12 Park Road");
        address.addProperty("from_time", "10:00");
        address.addProperty("to_time", "11:00");
        backend.state().insert("appointment_addresses", address);
        JsonObject staff = new JsonObject();
        staff.addProperty("name", "Dr. Sen");
        staff.addProperty("education", "MBBS");
        backend.state().insert("appointment_staff", staff);
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876534001"));
        DrawerActivity home = signIn("Dr. Bose", "9876534001");
        Activity hub = openEntry(home, "Quick Appointment");
        assertTrue(hub instanceof Appointment_activity);
        hub.findViewById(R.id.menu_icon).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item is delivered through the listener the popup's shadow holds, as a tap on
        // that item would deliver it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.appointment_setting));
        Activity settings = startNext(hub);
        assertTrue(settings instanceof Appointment_setting_activity);
        final ListView list = (ListView) settings.findViewById(R.id.list);
        // Waits for exactly one row, the seeded staff member.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row bound to position 0; clicks on its
        // views reach the listeners the adapter set.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Dr. Sen", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.delete_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> backend.state().table("appointment_staff").isEmpty());
    }

    @Test
    public void theHospitalAddressesListAndOpenAnAddress() throws Exception {
        JsonObject address = new JsonObject();
        address.addProperty("place", "City Clinic");
        address.addProperty("address", "4 Mall Road");
        address.addProperty("from_time", "09:00");
        address.addProperty("to_time", "17:00");
        // insert returns the new row's id, which is compared later with the detail page's ID
        // extra.
        int id = backend.state().insert("appointment_addresses", address);
        DrawerActivity home = signIn("Asha", "9876534002");
        Activity screen = openEntry(home, "Hospital Addresses");
        assertTrue(screen instanceof HospitalStaffAddressListActivity);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.mainrec);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out by hand before getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        assertEquals("City Clinic", ((TextView) row.findViewById(R.id.palace)).getText().toString());
        row.findViewById(R.id.crdmain).performClick();
        final Activity detail = startNext(screen);
        assertTrue(detail instanceof HospitalAddressDetailPage);
        // Both sides are turned into strings, so the ID extra passes whether it was put as a
        // number or as text.
        assertEquals(String.valueOf(id), String.valueOf(detail.getIntent().getExtras().get("ID")));
        waitFor(() -> ((TextView) detail.findViewById(R.id.address)).getText().toString().equals("4 Mall Road"));
    }
}
