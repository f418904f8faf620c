package com.selnero.doctor.twohundredseventy.appointment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Setting;
import com.selnero.doctor.twohundredseventy.activities.Appointment_setting_activity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** A staff member's booking setting, opened from the new hub's settings (job 15). */
public class DoctorBookingSettingTest extends AppTest {

    private String consultation, staffId;

    @Before
    public void practiceSetting() {
        backend.state().config.addProperty("advance_quick_appointment", "YES");
        consultation = String.valueOf(backend.state().insert("appointment_services", service("Consultation")));
        backend.state().insert("appointment_services", service("Vaccination"));
        JsonObject address = new JsonObject();
        address.addProperty("address", "12 Park Road");
        address.addProperty("from_time", "10:00");
        address.addProperty("to_time", "11:00");
        backend.state().insert("appointment_addresses", address);
        JsonObject staff = new JsonObject();
        staff.addProperty("name", "Dr. Sen");
        staff.addProperty("education", "MBBS");
        staffId = String.valueOf(backend.state().insert("appointment_staff", staff));
    }

    private static JsonObject service(String name) {
        JsonObject service = new JsonObject();
        service.addProperty("name", name);
        service.addProperty("service_amount", "300");
        service.addProperty("service_duration", "30");
        return service;
    }

    @After
    public void clear() {
        backend.state().config.remove("advance_quick_appointment");
        backend.state().table("appointment_services").clear();
        backend.state().table("appointment_addresses").clear();
        backend.state().table("appointment_staff").clear();
        backend.state().table("doctor_settings").clear();
    }

    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int chipColour(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.txttags_selected)).getCurrentTextColor();
    }

    private static void done(Activity screen, View button) {
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAdminOffersOnlyConsultationOnMondaysAndTuesdays() throws Exception {
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876680850"));
        DrawerActivity home = signIn("Dr. Roy", "9876680850");
        waitFor(() -> home.findViewById(R.id.dashboard_grid) != null);
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals("Quick Appointment")) {
                grid.performItemClick(null, i, i);
            }
        }
        New_Quick_Appointment_Activity hub = Robolectric.buildActivity(New_Quick_Appointment_Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        hub.findViewById(R.id.menu_icon).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.appointment_setting));
        Activity settings = start(hub, Appointment_setting_activity.class);
        final ListView staff = (ListView) settings.findViewById(R.id.list);
        waitFor(() -> staff.getAdapter() != null && staff.getAdapter().getCount() == 1);
        staff.performItemClick(staff.getAdapter().getView(0, null, staff), 0, 0);
        final Activity screen = start(settings, New_Quick_Appointment_Setting.class);
        final RecyclerView services = (RecyclerView) screen.findViewById(R.id.service_recyler);
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getItemCount() == 2);

        // both services unticked: refused before anything is sent
        tap(services, 0);
        tap(services, 1);
        done(screen, screen.findViewById(R.id.done_listner));
        assertEquals(screen.getString(R.string.select_service_minimum), ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.state().table("doctor_settings").size());

        // Consultation back on, and the repeat dialog adds Tuesday to Monday
        tap(services, 0);
        screen.findViewById(R.id.repeat_listner).performClick();
        Dialog repeat = ShadowDialog.getLatestDialog();
        tap((RecyclerView) repeat.findViewById(R.id.day_date_wise_recycler), 1);
        done(screen, repeat.findViewById(R.id.done_listner));
        waitFor(() -> backend.state().table("doctor_settings").size() == 2);
        List<String> days = new ArrayList<>();
        for (JsonObject row : backend.state().table("doctor_settings").values()) {
            days.add(row.get("key").getAsString());
            assertEquals(staffId, row.get("doctor_id").getAsString());
            JsonArray offered = row.getAsJsonArray("services");
            assertEquals(1, offered.size());
            assertEquals(consultation, offered.get(0).getAsString());
        }
        assertEquals("[1, 2]", days.toString());
        waitFor(() -> "Appointment setting updated".equals(ShadowToast.getTextOfLatestToast()) && !repeat.isShowing());

        // the reloaded Tuesday offers Consultation only
        final RecyclerView strip = (RecyclerView) screen.findViewById(R.id.day_date_recycler);
        final Object before = services.getAdapter();
        tap(strip, 1);
        waitFor(() -> services.getAdapter() != before);
        assertEquals(Color.WHITE, chipColour(services, 0));
        assertNotEquals(Color.WHITE, chipColour(services, 1));
    }
}
