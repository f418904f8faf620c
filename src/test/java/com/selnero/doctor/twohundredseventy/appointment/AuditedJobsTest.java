package com.selnero.doctor.twohundredseventy.appointment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.twohundredseventy.activities.Quick_Payment_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs the audit found without a test: a patient pays a booking from the new hub's own list (jobs 10, 13). */
public class AuditedJobsTest extends PracticeTest {

    @Test
    public void aPatientPaysABookingFromMyAppointments() throws Exception {
        backend.state().config.addProperty("advance_quick_appointment", "YES");
        signIn("Meera", "9876881801");
        JsonObject row = PatientHistoryActionsTest.booking("Meera", "+919876881801");
        row.addProperty("pay", "YES");
        New_Quick_Appointment_Activity hub = Robolectric.buildActivity(New_Quick_Appointment_Activity.class,
                new Intent().putExtra("update_notification", "quick_payment").putExtra("appointment_id", "0")).setup().get();
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.viewPager)).getCurrentItem());
        final ListView list = (ListView) hub.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View item = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.pay).getVisibility());
        assertEquals(hub.getString(R.string.payment) + " Pending", ((TextView) item.findViewById(R.id.payment_status)).getText().toString());
        item.findViewById(R.id.pay).performClick();
        Intent payment = shadowOf(hub).getNextStartedActivity();
        assertEquals(Quick_Payment_Activity.class.getName(), payment.getComponent().getClassName());
        assertEquals("300", payment.getStringExtra("price"));
        assertEquals(row.get("appointment_id").getAsString(), payment.getStringExtra("appointment_id"));
        assertEquals("patient_list", payment.getStringExtra("patient_list"));
        assertEquals("Pending", row.get("payment_status").getAsString());
    }
}
