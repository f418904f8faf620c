package com.selnero.doctor.twohundredseventy.appointment;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppTest;

import org.junit.After;
import org.junit.Before;

/** A practice with one service (Consultation, 300, 30 minutes) at one address open 10:00 to 11:00. */
public abstract class PracticeTest extends AppTest {

    private static final String[] TABLES = {"appointment_services", "appointment_addresses", "appointments",
            "appointment_reminders", "blocked_slots", "blocked_dates"};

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
        backend.state().config.remove("advance_quick_appointment");
        for (String table : TABLES) {
            backend.state().table(table).clear();
        }
    }
}
