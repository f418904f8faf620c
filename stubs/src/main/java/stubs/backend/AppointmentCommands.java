// Stand-in for the practice's backend: booking, the doctor's day list, cancel/close and reminders.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.backend.StartCommands.string;
import static stubs.backend.StartCommands.user;

/**
 * The appointment commands. The practice's setting is in the tables "appointment_services"
 * {name, service_amount, service_duration (minutes)} and "appointment_addresses" {address,
 * from_time, to_time ("HH:mm")}; a day's slots run from from_time to to_time in steps of the
 * service's duration. Bookings are in "appointments", blocked slots in "blocked_slots" and blocked
 * days in "blocked_dates", reminders in "appointment_reminders".
 */
final class AppointmentCommands {

    static final int DAYS = 7;

    private AppointmentCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();
        state.config.addProperty("payment_mode", "BOTH");
        state.config.addProperty("show_fees", "YES");

        server.on("new_quick_appointment", (request, reply) -> {
            String date = firstDay(state);
            JsonObject service = first(state, "appointment_services"), address = first(state, "appointment_addresses");
            if (service == null || address == null) {
                reply.fail("Appointment setting is not configured");
                return;
            }
            JsonObject data = lists(state, request, date, service, address);
            data.add("profile", profile(state, service));
            data.add("day_list", dayList(state, date));
            reply.data(data);
        });

        server.on("get_appointment_request_data", (request, reply) -> {
            String date = day(string(request, "date"));
            JsonObject service = pick(state, "appointment_services", string(request, "service_id"));
            JsonObject address = pick(state, "appointment_addresses", string(request, "address_id"));
            if (date == null || service == null || address == null) {
                reply.fail("Appointment setting is not configured");
                return;
            }
            reply.data(lists(state, request, date, service, address));
        });

        server.on("blocked_appointment_slot", (request, reply) -> {
            String date = day(string(request, "date"));
            if (date == null) {
                reply.fail("Invalid date");
                return;
            }
            if (string(request, "block_by").equalsIgnoreCase("DATE")) {
                JsonObject blocked = findBlockedDate(state, date);
                if (string(request, "slot_string").equals("CLEAR")) {
                    if (blocked != null) {
                        state.table("blocked_dates").remove(blocked.get("id").getAsInt());
                    }
                    reply.message("Date unblocked");
                } else {
                    if (blocked == null) {
                        JsonObject row = new JsonObject();
                        row.addProperty("date", date);
                        row.addProperty("message", string(request, "message"));
                        state.insert("blocked_dates", row);
                    }
                    reply.message("Date blocked");
                }
                return;
            }
            String addressId = string(request, "address_id");
            List<Integer> old = new ArrayList<>();
            for (JsonObject row : state.table("blocked_slots").values()) {
                if (string(row, "date").equals(date) && string(row, "address_id").equals(addressId)) {
                    old.add(row.get("id").getAsInt());
                }
            }
            for (Integer id : old) {
                state.table("blocked_slots").remove(id);
            }
            String slots = string(request, "slot_string");
            if (!slots.equals("CLEAR")) {
                for (String slot : slots.split(",")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("date", date);
                    row.addProperty("address_id", addressId);
                    row.addProperty("slot", slot.trim());
                    row.addProperty("message", string(request, "message"));
                    state.insert("blocked_slots", row);
                }
            }
            reply.message(slots.equals("CLEAR") ? "Slots unblocked" : "Slots blocked");
        });

        server.on("check_appointment_validity", (request, reply) -> {
            String date = day(string(request, "booking_date"));
            String problem = bookingProblem(state, request, date);
            if (problem != null) {
                reply.fail(problem);
                return;
            }
            int booked = 0;
            String mobile = patientMobile(request);
            for (JsonObject row : state.table("appointments").values()) {
                if (string(row, "status").equals("BOOKED") && string(row, "customer_mobile").equals(mobile)) {
                    booked++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total_booked_appointment", booked);
            data.addProperty("payment_mode", string(state.config, "payment_mode"));
            reply.data(data);
        });

        server.on("add_new_appointment", (request, reply) -> {
            String date = day(string(request, "booking_date"));
            String problem = bookingProblem(state, request, date);
            if (problem != null) {
                reply.fail(problem);
                return;
            }
            JsonObject service = pick(state, "appointment_services", string(request, "service_id"));
            JsonObject booker = user(state, request);
            JsonObject row = new JsonObject();
            JsonObject recent = recentPatient(state, request);
            row.addProperty("customer_name", recent != null ? string(recent, "customer_name") : string(request, "customer_name"));
            row.addProperty("customer_mobile", patientMobile(request));
            row.addProperty("customer_gender", recent != null ? string(recent, "customer_gender") : string(request, "gender"));
            row.addProperty("customer_dob", string(request, "customer_dob"));
            row.addProperty("customer_profile", "");
            row.addProperty("customer_id", recent != null ? string(recent, "customer_id") : "0");
            row.addProperty("children_id", string(request, "children_id"));
            row.addProperty("children_appointment", string(request, "appointment_for").equalsIgnoreCase("CHILD") ? "YES" : "NO");
            row.addProperty("service_id", string(service, "id"));
            row.addProperty("service_name", string(service, "name"));
            row.addProperty("service_amount", string(service, "service_amount"));
            row.addProperty("service_duration", string(service, "service_duration"));
            row.addProperty("address_id", string(request, "address_id"));
            row.addProperty("booking_date", date);
            row.addProperty("appointment_datetime", display(date));
            row.addProperty("appointment_time", string(request, "slot_time"));
            row.addProperty("queue_number", string(request, "queue_number"));
            JsonObject doctor = doctor(state);
            row.addProperty("doctor_id", doctor == null ? "0" : string(doctor, "user_id"));
            row.addProperty("staff_name", doctor == null ? "" : string(doctor, "username"));
            row.addProperty("booked_by", booker == null ? "" : string(booker, "user_id"));
            row.addProperty("status", "BOOKED");
            row.addProperty("payment_type", string(request, "payment_type"));
            row.addProperty("payment_status", "Pending");
            row.addProperty("payment_via", string(request, "payment_type"));
            row.addProperty("show_fees", string(state.config, "show_fees"));
            row.addProperty("cancel", "YES");
            row.addProperty("reschedule", "YES");
            row.addProperty("pay", string(request, "payment_type").equalsIgnoreCase("ONLINE") ? "YES" : "NO");
            row.addProperty("booking_validity_attempt", "1");
            row.addProperty("folder_id", "0");
            row.addProperty("is_skip", "NO");
            int id = state.insert("appointments", row, "appointment_id");
            row.addProperty("appointment_id", id);
            if (string(row, "customer_id").equals("0")) {
                // a new patient is known by the id of their first booking, as the recent list gives it
                row.addProperty("customer_id", String.valueOf(id));
            }
            JsonObject data = new JsonObject();
            data.addProperty("appointment_id", id);
            reply.message("Appointment booked for " + display(date) + " at " + string(request, "slot_time")).data(data);
        });

        server.on("new_get_doctor_appointment_list", (request, reply) -> {
            String date = string(request, "booking_date").isEmpty() ? firstDay(state) : day(string(request, "booking_date"));
            JsonObject service = pick(state, "appointment_services", string(request, "service_id"));
            JsonObject address = pick(state, "appointment_addresses", string(request, "address_id"));
            if (date == null || service == null || address == null) {
                reply.fail("Appointment setting is not configured");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("profile", profile(state, service));
            data.add("day_list", dayList(state, date));
            data.add("service_list", services(state));
            data.add("address_list", addresses(state));
            Map<String, Integer> counts = new LinkedHashMap<>();
            counts.put("ALL", 0);
            counts.put("BOOKED", 0);
            counts.put("CLOSED", 0);
            counts.put("CANCELED", 0);
            String status = string(request, "appointment_status");
            if (!counts.containsKey(status)) {
                status = "ALL";
            }
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("appointments").values()) {
                if (string(row, "booking_date").equals(date) && string(row, "service_id").equals(string(service, "id"))
                        && string(row, "address_id").equals(string(address, "id"))) {
                    counts.put("ALL", counts.get("ALL") + 1);
                    String s = string(row, "status");
                    if (counts.containsKey(s)) {
                        counts.put(s, counts.get(s) + 1);
                    }
                    if (status.equals("ALL") || status.equals(s)) {
                        list.add(row);
                    }
                }
            }
            JsonArray filters = new JsonArray();
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                JsonObject filter = new JsonObject();
                filter.addProperty("filter_name", count.getKey());
                filter.addProperty("filter_count", String.valueOf(count.getValue()));
                filters.add(filter);
            }
            data.add("filter_list", filters);
            data.add("appointment_list", list);
            reply.data(data);
        });

        server.on("get_customer_appointment_list", (request, reply) -> {
            JsonObject user = user(state, request);
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("appointments").values()) {
                if (user != null && (string(row, "booked_by").equals(string(user, "user_id"))
                        || string(row, "customer_mobile").equals(string(user, "mobile")))) {
                    JsonObject item = row.deepCopy();
                    item.addProperty("mobile", string(row, "customer_mobile"));
                    item.addProperty("designation", "");
                    item.addProperty("address", address(state, string(row, "address_id")));
                    item.addProperty("doctor_image", "");
                    if (!string(row, "status").equals("BOOKED")) {
                        item.addProperty("cancel", "NO");
                        item.addProperty("reschedule", "NO");
                        item.addProperty("pay", "NO");
                    }
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("appointment_list", list);
            reply.data(data);
        });

        server.on("cancel_appointment", (request, reply) -> {
            JsonObject row = state.find("appointments", "appointment_id", string(request, "appointment_id"));
            if (row == null || !string(row, "status").equals("BOOKED")) {
                reply.fail("Only a booked appointment can be cancelled");
                return;
            }
            row.addProperty("status", "CANCELED");
            row.addProperty("cancel_by", string(request, "cancel_by"));
            row.addProperty("cancel_message", string(request, "message"));
            reply.message("Appointment cancelled");
        });

        server.on("close_appointment", (request, reply) -> {
            JsonObject row = state.find("appointments", "appointment_id", string(request, "appointment_id"));
            if (row == null || !string(row, "status").equals("BOOKED")) {
                reply.fail("Only a booked appointment can be closed");
                return;
            }
            row.addProperty("status", "CLOSED");
            reply.message("Appointment closed");
        });

        server.on("new_get_doctor_appointment_schedule", (request, reply) -> {
            JsonArray list = new JsonArray();
            String today = key(Calendar.getInstance().getTime());
            for (JsonObject row : state.table("appointments").values()) {
                if (string(row, "status").equals("BOOKED") && string(row, "booking_date").compareTo(today) >= 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("date", string(row, "appointment_datetime"));
                    item.addProperty("appointment_time", string(row, "appointment_time"));
                    item.addProperty("customer_name", string(row, "customer_name"));
                    item.addProperty("service_name", string(row, "service_name"));
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("schedule_list", list);
            reply.data(data);
        });

        server.on("add_appointment_reminder", (request, reply) -> {
            JsonObject row = state.find("appointments", "appointment_id", string(request, "appointment_id"));
            if (row == null) {
                reply.fail("Appointment not found");
                return;
            }
            JsonObject reminder = new JsonObject();
            reminder.addProperty("appointment_id", string(request, "appointment_id"));
            reminder.addProperty("doctor_id", string(row, "doctor_id"));
            reminder.addProperty("customer_name", string(row, "customer_name"));
            reminder.addProperty("customer_mobile", string(row, "customer_mobile"));
            reminder.addProperty("profile_photo", string(row, "customer_profile"));
            reminder.addProperty("reminder_date", string(request, "reminder_date"));
            reminder.addProperty("reminder_message", string(request, "reminder_message"));
            state.insert("appointment_reminders", reminder);
            reply.message("Reminder added");
        });

        server.on("get_appointment_reminder_list", (request, reply) -> {
            String doctorId = string(request, "doctor_id");
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("appointment_reminders").values()) {
                if (doctorId.isEmpty() || doctorId.equals(string(row, "doctor_id"))) {
                    list.add(row);
                }
            }
            if (list.size() == 0) {
                reply.fail("No reminders");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("reminder_list", list);
            reply.data(data);
        });

        server.on("load_doctor_schedule_appointment", (request, reply) -> {
            JsonObject service = first(state, "appointment_services"), address = first(state, "appointment_addresses");
            if (service == null || address == null) {
                reply.fail("Appointment setting is not configured");
                return;
            }
            String date = firstDay(state);
            JsonObject doctor = doctor(state);
            JsonArray doctors = new JsonArray();
            JsonObject item = new JsonObject();
            item.addProperty("doctor_id", doctor == null ? "0" : string(doctor, "user_id"));
            item.addProperty("doctor_name", doctor == null ? "" : string(doctor, "username"));
            item.addProperty("profile_photo", "");
            item.addProperty("doctor_mobile", doctor == null ? "" : string(doctor, "mobile"));
            item.addProperty("service_name", string(service, "name"));
            item.addProperty("show_fees", string(state.config, "show_fees"));
            item.addProperty("service_amount", string(service, "service_amount"));
            item.addProperty("service_slot_duration", string(service, "service_duration"));
            doctors.add(item);
            JsonArray places = new JsonArray();
            for (JsonObject row : state.table("appointment_addresses").values()) {
                JsonObject place = new JsonObject();
                place.addProperty("address_id", string(row, "id"));
                place.addProperty("place", string(row, "address"));
                place.addProperty("address", string(row, "address"));
                place.addProperty("from_time", string(row, "from_time"));
                place.addProperty("to_time", string(row, "to_time"));
                places.add(place);
            }
            JsonObject data = new JsonObject();
            data.add("doctor_list", doctors);
            data.add("address_list", places);
            data.add("day_list", dayList(state, date));
            JsonObject counts = new JsonObject();
            data.add("appointment_list", dayAppointments(state, date, string(address, "id"), "Total", counts));
            data.add("appointment_counts", counts);
            reply.data(data);
        });

        server.on("get_doctor_appointment_list", (request, reply) -> {
            String date = day(string(request, "booking_date"));
            JsonObject address = pick(state, "appointment_addresses", string(request, "address_id"));
            if (date == null || address == null) {
                reply.fail("Invalid date");
                return;
            }
            JsonObject counts = new JsonObject();
            JsonArray list = dayAppointments(state, date, string(address, "id"), string(request, "appointment_status"), counts);
            JsonObject data = new JsonObject();
            data.add("appointment_list", list);
            data.addProperty("booking_date", display(date));
            data.add("appointment_counts", counts);
            if (list.size() == 0) {
                reply.fail("No appointment available");
            }
            reply.data(data);
        });

        server.on("get_customer_appointment_history", (request, reply) -> {
            boolean child = string(request, "user_type").equals("CHILDREN");
            String id = string(request, "customer_id");
            JsonObject patient = state.find("appointments", "appointment_id", id);
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("appointments").values()) {
                if (child ? string(row, "children_id").equals(id)
                        : patient != null && string(row, "customer_mobile").equals(string(patient, "customer_mobile"))) {
                    list.add(row);
                }
            }
            if (list.size() == 0) {
                reply.fail("No appointment available");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("appointment_list", list);
            reply.data(data);
        });

        server.on("refund_appointment", (request, reply) -> {
            JsonObject row = state.find("appointments", "appointment_id", string(request, "appointment_id"));
            if (row == null || !string(row, "payment_status").equals("SUCCESS")) {
                reply.fail("Only a paid appointment can be refunded");
                return;
            }
            row.addProperty("payment_status", "REFUNDED");
            reply.message("Payment refunded");
        });

        server.on("get_doctor_time_slot", (request, reply) -> {
            String date = day(string(request, "booking_date"));
            JsonObject address = pick(state, "appointment_addresses", string(request, "address_id"));
            JsonObject service = first(state, "appointment_services");
            if (date == null || address == null || service == null) {
                reply.fail("Invalid date");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("day_list", dayList(state, date));
            JsonArray slots = new JsonArray();
            List<String> labels = slotLabels(service, address);
            if (findBlockedDate(state, date) == null) {
                for (int i = 0; i < labels.size(); i++) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("slot", labels.get(i));
                    slot.addProperty("status", slotStatus(state, date, string(address, "id"), labels.get(i)));
                    slot.addProperty("queue_number", String.valueOf(i + 1));
                    slots.add(slot);
                }
            }
            data.add("slot_list", slots);
            reply.data(data);
        });

        server.on("reschedule_appointment", (request, reply) -> {
            JsonObject row = state.find("appointments", "appointment_id", string(request, "appointment_id"));
            String date = day(string(request, "booking_date"));
            if (row == null || date == null || !string(row, "status").equals("BOOKED")) {
                reply.fail("Only a booked appointment can be rescheduled");
                return;
            }
            if (!slotStatus(state, date, string(row, "address_id"), string(request, "slot_time")).equals("AVAILABLE")) {
                reply.fail("This slot is not available, please choose another");
                return;
            }
            row.addProperty("booking_date", date);
            row.addProperty("appointment_datetime", display(date));
            row.addProperty("appointment_time", string(request, "slot_time"));
            row.addProperty("queue_number", string(request, "queue_number"));
            row.addProperty("rescheduled", "YES");
            row.addProperty("reschedule_by", string(request, "reschedule_by"));
            reply.message("Appointment rescheduled");
        });
    }

    /** A day's appointments at an address under one of the old list's status filters; fills counts. */
    private static JsonArray dayAppointments(State state, String date, String addressId, String filter, JsonObject counts) {
        String[] names = {"Total", "New", "Confirm", "Reschedule", "Canceled", "Closed"};
        int[] n = new int[names.length];
        JsonArray list = new JsonArray();
        for (JsonObject row : state.table("appointments").values()) {
            if (!string(row, "booking_date").equals(date) || !string(row, "address_id").equals(addressId)) {
                continue;
            }
            String status = string(row, "status");
            boolean rescheduled = string(row, "rescheduled").equals("YES");
            boolean[] in = {true, status.equals("BOOKED") && !rescheduled, status.equals("BOOKED") && string(row, "payment_status").equals("SUCCESS"),
                    status.equals("BOOKED") && rescheduled, status.equals("CANCELED"), status.equals("CLOSED")};
            for (int i = 0; i < names.length; i++) {
                if (in[i]) {
                    n[i]++;
                    if (names[i].equalsIgnoreCase(filter.isEmpty() ? "Total" : filter)) {
                        list.add(row);
                    }
                }
            }
        }
        for (int i = 0; i < names.length; i++) {
            counts.addProperty(names[i], String.valueOf(n[i]));
        }
        return list;
    }

    /** The doctor's header of the booking page and the day list. */
    private static JsonObject profile(State state, JsonObject service) {
        JsonObject doctor = doctor(state);
        JsonObject profile = new JsonObject();
        profile.addProperty("doctor_name", doctor == null ? "" : string(doctor, "username"));
        profile.addProperty("education", string(state.config, "doctor_education"));
        profile.addProperty("profile_photo", "");
        profile.addProperty("experience", string(state.config, "doctor_experience"));
        profile.addProperty("fees", string(service, "service_amount"));
        profile.addProperty("show_fees", string(state.config, "show_fees"));
        return profile;
    }

    /** The lists below the chosen date: services, addresses, the slots and recent patients. */
    private static JsonObject lists(State state, JsonObject request, String date, JsonObject service, JsonObject address) {
        JsonObject data = new JsonObject();
        data.add("service_list", services(state));
        data.add("address_list", addresses(state));
        JsonArray slots = new JsonArray();
        List<String> blocked = new ArrayList<>();
        List<String> labels = slotLabels(service, address);
        for (int i = 0; i < labels.size(); i++) {
            String status = slotStatus(state, date, string(address, "id"), labels.get(i));
            if (status.equals("BLOCKED")) {
                blocked.add(labels.get(i));
            }
            JsonObject slot = new JsonObject();
            slot.addProperty("slot", labels.get(i));
            slot.addProperty("token", String.valueOf(i + 1));
            slot.addProperty("status", status);
            slots.add(slot);
        }
        data.add("slot_list", findBlockedDate(state, date) != null ? new JsonArray() : slots);
        data.addProperty("blocked_slot", String.join(",", blocked));
        JsonArray recent = new JsonArray();
        JsonObject user = user(state, request);
        List<String> seen = new ArrayList<>();
        for (JsonObject row : state.table("appointments").values()) {
            if (user != null && string(row, "booked_by").equals(string(user, "user_id")) && !seen.contains(string(row, "customer_mobile"))) {
                seen.add(string(row, "customer_mobile"));
                JsonObject patient = new JsonObject();
                patient.addProperty("customer_id", string(row, "appointment_id"));
                patient.addProperty("name", string(row, "customer_name"));
                patient.addProperty("profile_photo", "");
                patient.addProperty("gender", string(row, "customer_gender"));
                patient.addProperty("mobile", string(row, "customer_mobile"));
                patient.addProperty("user_type", "CUSTOMER");
                recent.add(patient);
            }
        }
        data.add("recent_list", recent);
        return data;
    }

    /** Why a booking of this slot is refused, or null. */
    private static String bookingProblem(State state, JsonObject request, String date) {
        JsonObject address = pick(state, "appointment_addresses", string(request, "address_id"));
        if (date == null || address == null || pick(state, "appointment_services", string(request, "service_id")) == null) {
            return "Invalid appointment request";
        }
        if (findBlockedDate(state, date) != null) {
            return "The doctor is not available on this date";
        }
        String status = slotStatus(state, date, string(address, "id"), string(request, "slot_time"));
        if (!status.equals("AVAILABLE")) {
            return "This slot is " + status.toLowerCase(Locale.US) + ", please choose another";
        }
        return null;
    }

    /** A recent patient picked by id (the id is the appointment the patient was first booked with). */
    private static JsonObject recentPatient(State state, JsonObject request) {
        String id = string(request, "customer_id");
        if (id.isEmpty() || id.equals("0")) {
            return null;
        }
        return state.find("appointments", "appointment_id", id);
    }

    private static String patientMobile(JsonObject request) {
        return string(request, "customer_mobile");
    }

    private static String slotStatus(State state, String date, String addressId, String slot) {
        for (JsonObject row : state.table("appointments").values()) {
            if (string(row, "booking_date").equals(date) && string(row, "address_id").equals(addressId)
                    && string(row, "appointment_time").equals(slot) && string(row, "status").equals("BOOKED")) {
                return "BOOKED";
            }
        }
        for (JsonObject row : state.table("blocked_slots").values()) {
            if (string(row, "date").equals(date) && string(row, "address_id").equals(addressId) && string(row, "slot").equals(slot)) {
                return "BLOCKED";
            }
        }
        return "AVAILABLE";
    }

    private static List<String> slotLabels(JsonObject service, JsonObject address) {
        List<String> labels = new ArrayList<>();
        SimpleDateFormat in = new SimpleDateFormat("HH:mm", Locale.US), out = new SimpleDateFormat("hh:mm a", Locale.US);
        try {
            Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
            from.setTime(in.parse(string(address, "from_time")));
            to.setTime(in.parse(string(address, "to_time")));
            int step = Integer.parseInt(string(service, "service_duration"));
            while (step > 0 && from.before(to)) {
                labels.add(out.format(from.getTime()));
                from.add(Calendar.MINUTE, step);
            }
        } catch (ParseException | NumberFormatException e) {
            // no slots
        }
        return labels;
    }

    private static JsonArray services(State state) {
        JsonArray list = new JsonArray();
        for (JsonObject row : state.table("appointment_services").values()) {
            JsonObject item = new JsonObject();
            item.addProperty("service_id", string(row, "id"));
            item.addProperty("name", string(row, "name"));
            item.addProperty("service_amount", string(row, "service_amount"));
            list.add(item);
        }
        return list;
    }

    private static JsonArray addresses(State state) {
        JsonArray list = new JsonArray();
        for (JsonObject row : state.table("appointment_addresses").values()) {
            JsonObject item = new JsonObject();
            item.addProperty("address_id", string(row, "id"));
            item.addProperty("address", string(row, "address"));
            list.add(item);
        }
        return list;
    }

    private static String address(State state, String id) {
        JsonObject row = pick(state, "appointment_addresses", id);
        return row == null ? "" : string(row, "address");
    }

    /** The next days, "d##Day##Mon##yyyy##yyyy-MM-dd", the chosen one marked. */
    private static JsonArray dayList(State state, String selected) {
        JsonArray list = new JsonArray();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat form = new SimpleDateFormat("d##EEE##MMM##yyyy", Locale.US);
        for (int i = 0; i < DAYS; i++) {
            String key = key(day.getTime());
            JsonObject item = new JsonObject();
            item.addProperty("date", form.format(day.getTime()) + "##" + key);
            item.addProperty("is_selected", key.equals(selected) ? "YES" : "NO");
            item.addProperty("is_date_blocked", findBlockedDate(state, key) != null ? "YES" : "NO");
            list.add(item);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    private static String firstDay(State state) {
        return key(Calendar.getInstance().getTime());
    }

    private static JsonObject findBlockedDate(State state, String date) {
        return state.find("blocked_dates", "date", date);
    }

    /** The row with that id, or the table's first row for "0" or "". */
    private static JsonObject pick(State state, String table, String id) {
        if (id.isEmpty() || id.equals("0")) {
            return first(state, table);
        }
        return state.find(table, "id", id);
    }

    private static JsonObject first(State state, String table) {
        for (JsonObject row : state.table(table).values()) {
            return row;
        }
        return null;
    }

    private static JsonObject doctor(State state) {
        for (JsonObject row : state.table("users").values()) {
            if (row.get("role_id").getAsInt() == 5) {
                return row;
            }
        }
        return null;
    }

    static String key(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** A day sent as the key "yyyy-MM-dd" or as "d-Mon-yyyy", as the key; null if neither. */
    static String day(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd", "d-MMM-yyyy"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return key(format.parse(text.trim()));
            } catch (ParseException e) {
                // try the other form
            }
        }
        return null;
    }

    static String display(String key) {
        try {
            return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(key));
        } catch (ParseException e) {
            return key;
        }
    }
}
