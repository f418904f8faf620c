/*
 * Base for the appointment tests. Before each test it stores one service and one address in the
 * backend state, and after each test it empties the appointment tables and drops one config key.
 * booking builds a full appointment row for today at 10:00 and inserts it. The row takes its
 * service and address ids from the first rows of those tables, so it depends on practiceSetting
 * having run first.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppTest;

import org.junit.After;
import org.junit.Before;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A practice with one service (Consultation, 300, 30 minutes) at one address open 10:00 to 11:00. */
public abstract class PracticeTest extends AppTest {

    /**
     * Every table named here is emptied after each test. A table left off this list keeps its rows
     * into the next test.
     */
    private static final String[] TABLES = {"appointment_services", "appointment_addresses", "appointments",
            "appointment_reminders", "blocked_slots", "blocked_dates"};

    /**
     * The seeded address's id, as a string of the int that insert returned.
     */
    protected String addressId;

    @Before
    public void practiceSetting() {
        JsonObject service = new JsonObject();
        service.addProperty("name", "Consultation");
        service.addProperty("service_amount", "300");
        service.addProperty("service_duration", "30");
        backend.state().insert("appointment_services", service);
        JsonObject address = new JsonObject();
        address.addProperty("address", "12 Park Road");
        address.addProperty("from_time", "10:00");
        address.addProperty("to_time", "11:00");
        addressId = String.valueOf(backend.state().insert("appointment_addresses", address));
    }

    @After
    public void clear() {
        // Removes a config key that a test may set, so that it does not carry over to the next
        // test.
        backend.state().config.remove("advance_quick_appointment");
        for (String table : TABLES) {
            backend.state().table(table).clear();
        }
    }

    /** Today's 10:00 booking of a patient (made by user bookedBy, "0" for the practice), as add_new_appointment stores it. */
    static JsonObject booking(String name, String mobile, String bookedBy) {
        Calendar today = Calendar.getInstance();
        JsonObject row = new JsonObject();
        row.addProperty("customer_name", name);
        row.addProperty("customer_mobile", mobile);
        row.addProperty("customer_gender", "MALE");
        row.addProperty("customer_profile", "");
        row.addProperty("children_id", "0");
        row.addProperty("children_appointment", "NO");
        // Reads the id from the first service row, which practiceSetting stored before the test
        // began.
        row.addProperty("service_id", backend.state().rows("appointment_services").get(0).getAsJsonObject().get("id").getAsString());
        row.addProperty("service_name", "Consultation");
        row.addProperty("service_amount", "300");
        row.addProperty("service_duration", "30");
        row.addProperty("address_id", backend.state().rows("appointment_addresses").get(0).getAsJsonObject().get("id").getAsString());
        // booking_date uses yyyy-MM-dd and appointment_datetime uses dd-MMM-yyyy. Locale.US keeps
        // the month abbreviation in English whatever the device locale.
        row.addProperty("booking_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today.getTime()));
        row.addProperty("appointment_datetime", new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(today.getTime()));
        row.addProperty("appointment_time", "10:00 AM");
        row.addProperty("queue_number", "1");
        row.addProperty("doctor_id", "0");
        row.addProperty("staff_name", "");
        row.addProperty("booked_by", bookedBy);
        row.addProperty("status", "BOOKED");
        // Starts as Pending with CASH; the payment test expects SUCCESS after the cash payment and
        // REFUNDED after the refund.
        row.addProperty("payment_status", "Pending");
        row.addProperty("payment_via", "CASH");
        row.addProperty("show_fees", "YES");
        row.addProperty("cancel", "YES");
        row.addProperty("reschedule", "YES");
        row.addProperty("pay", "NO");
        row.addProperty("booking_validity_attempt", "1");
        row.addProperty("folder_id", "0");
        row.addProperty("is_skip", "NO");
        // insert is given "appointment_id" as a third argument, and the reminder test later reads
        // appointment_id from this returned row. customer_id is set from insert's return value, so
        // it is added only after the insert.
        row.addProperty("customer_id", String.valueOf(backend.state().insert("appointments", row, "appointment_id")));
        return row;
    }
}
