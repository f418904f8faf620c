// Stand-in for the practice's backend: the appointment settings (staff, services, categories, addresses) and the hospital lists.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static stubs.backend.StartCommands.string;

/**
 * The settings share the booking's tables "appointment_services" and "appointment_addresses".
 * Staff are in "appointment_staff" {name, staff_mobile, education, exp_year, exp_month}, their
 * places in "staff_addresses" {staff_id, address_id, from_time, to_time}, their week in
 * "staff_hours" {staff_id, day 1..7, time_from, time_to, status} and their breaks in
 * "staff_breaks" {staff_id, appointment_day_time_id, time_from, time_to}. Categories are in
 * "appointment_categories" {name, image}; links in "service_staff" and "category_services".
 */
final class AppointmentSettingCommands {

    private static final String[][] COUNTRIES = {{"1", "India"}, {"2", "Nepal"}};
    private static final String[][] STATES = {{"1", "1", "Rajasthan"}, {"2", "1", "Maharashtra"}, {"3", "2", "Bagmati"}};
    private static final String[][] CITIES = {{"1", "1", "Jaipur"}, {"2", "1", "Udaipur"}, {"3", "2", "Mumbai"}, {"4", "3", "Kathmandu"}};
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    private AppointmentSettingCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();

        server.on("appointment_get_staff_list", (request, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("appointment_staff").values()) {
                list.add(staffRow(row));
            }
            JsonObject data = new JsonObject();
            if (list.size() == 0) {
                data.addProperty("education", string(state.config, "doctor_education"));
                data.addProperty("exp_year", "0");
                data.addProperty("exp_month", "0");
                data.addProperty("profile_image", "");
                reply.fail("No staff found").data(data);
                return;
            }
            data.add("staff_list", list);
            reply.data(data);
        });

        server.on("appointment_add_staff_profile", (request, reply) -> {
            if (string(request, "name").isEmpty()) {
                reply.fail("Please enter the name");
                return;
            }
            JsonObject row = new JsonObject();
            copy(request, row, "name", "staff_mobile", "education", "exp_year", "exp_month", "profile_image");
            int id = state.insert("appointment_staff", row);
            JsonObject data = new JsonObject();
            data.addProperty("staff_id", id);
            reply.message("Staff added").data(data);
        });

        server.on("get_appointment_staff_profile", (request, reply) -> {
            JsonObject row = state.table("appointment_staff").get(intOf(request, "staff_id"));
            if (row == null) {
                reply.fail("Staff not found");
                return;
            }
            reply.data(row);
        });

        server.on("appointment_edit_staff_profile", (request, reply) -> {
            JsonObject row = state.table("appointment_staff").get(intOf(request, "staff_id"));
            if (row == null) {
                reply.fail("Staff not found");
                return;
            }
            copy(request, row, "name", "staff_mobile", "education", "exp_year", "exp_month");
            reply.message("Profile saved");
        });

        server.on("delete_appointment_doctor", (request, reply) -> {
            int id = intOf(request, "doctor_id");
            if (state.table("appointment_staff").remove(id) == null) {
                reply.fail("Staff not found");
                return;
            }
            removeWhere(state, "staff_addresses", "staff_id", id);
            removeWhere(state, "staff_hours", "staff_id", id);
            removeWhere(state, "staff_breaks", "staff_id", id);
            removeWhere(state, "service_staff", "staff_id", id);
            reply.message("Staff deleted");
        });

        server.on("get_appointment_service_list", (request, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("appointment_services").values()) {
                JsonObject item = new JsonObject();
                item.addProperty("id", row.get("id").getAsInt());
                item.addProperty("name", string(row, "name"));
                item.addProperty("service_slot_duration", string(row, "service_duration"));
                item.addProperty("service_amount", string(row, "service_amount"));
                StringBuilder staff = new StringBuilder();
                for (JsonObject link : state.table("service_staff").values()) {
                    JsonObject member = state.table("appointment_staff").get(link.get("staff_id").getAsInt());
                    if (link.get("service_id").getAsInt() == row.get("id").getAsInt() && member != null) {
                        staff.append(staff.length() > 0 ? ", " : "").append(string(member, "name"));
                    }
                }
                item.addProperty("staff", staff.toString());
                list.add(item);
            }
            if (list.size() == 0) {
                reply.fail("No service found");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("service", list);
            reply.data(data);
        });

        server.on("add_appointment_service", (request, reply) -> {
            if (string(request, "name").isEmpty()) {
                reply.fail("Please enter the service name");
                return;
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", string(request, "name"));
            row.addProperty("service_duration", string(request, "service_slot_duration"));
            row.addProperty("service_amount", string(request, "service_amount"));
            int id = state.insert("appointment_services", row);
            JsonObject data = new JsonObject();
            data.addProperty("service_id", id);
            reply.message("Service added").data(data);
        });

        server.on("appointment_get_service_unassigned_staff_list", (request, reply) -> {
            int service = intOf(request, "service_id");
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("appointment_staff").values()) {
                if (!linked(state, "service_staff", "service_id", service, "staff_id", row.get("id").getAsInt())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("staff_id", string(row, "id"));
                    item.addProperty("name", string(row, "name"));
                    item.addProperty("profile_photo", string(row, "profile_image"));
                    item.addProperty("is_associated", "NO");
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("staff_list", list);
            reply.data(data);
        });

        server.on("add_appointment_staff_to_service", (request, reply) -> {
            int service = intOf(request, "service_id");
            JsonArray ids = array(request, "staff_ids_array");
            if (!state.table("appointment_services").containsKey(service) || ids.size() == 0) {
                reply.fail("Please select at least one staff member");
                return;
            }
            for (JsonElement id : ids) {
                link(state, "service_staff", "service_id", service, "staff_id", id.getAsInt());
            }
            reply.message("Staff added to the service");
        });

        server.on("get_appointment_category_list", (request, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("appointment_categories").values()) {
                JsonObject item = new JsonObject();
                item.addProperty("id", row.get("id").getAsInt());
                item.addProperty("name", string(row, "name"));
                item.addProperty("image", string(row, "image"));
                list.add(item);
            }
            if (list.size() == 0) {
                reply.fail("No category found");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("category_list", list);
            reply.data(data);
        });

        server.on("add_appointment_category", (request, reply) -> {
            if (string(request, "name").isEmpty()) {
                reply.fail("Please enter the category name");
                return;
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", string(request, "name"));
            row.addProperty("image", string(request, "image"));
            int id = state.insert("appointment_categories", row);
            JsonObject data = new JsonObject();
            data.addProperty("category_id", id);
            reply.message("Category added").data(data);
        });

        server.on("add_appointment_category_to_service", (request, reply) -> {
            int service = intOf(request, "service_id");
            for (JsonElement id : array(request, "category_ids_array")) {
                link(state, "category_services", "category_id", id.getAsInt(), "service_id", service);
            }
            reply.message("Categories saved");
        });

        server.on("delete_appointment_department", (request, reply) -> {
            int id = intOf(request, "department_id");
            if (state.table("appointment_categories").remove(id) == null) {
                reply.fail("Category not found");
                return;
            }
            removeWhere(state, "category_services", "category_id", id);
            reply.message("Category deleted");
        });

        server.on("get_unassigned_service_list_for_category", (request, reply) -> {
            int category = intOf(request, "category_id");
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("appointment_services").values()) {
                if (!linked(state, "category_services", "category_id", category, "service_id", row.get("id").getAsInt())) {
                    list.add(serviceForCategory(row, "NO"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("service_list", list);
            reply.data(data);
        });

        server.on("add_appointment_service_to_category", (request, reply) -> {
            int category = intOf(request, "category_id");
            JsonArray ids = array(request, "services_ids_array");
            if (!state.table("appointment_categories").containsKey(category) || ids.size() == 0) {
                reply.fail("Please select at least one service");
                return;
            }
            for (JsonElement id : ids) {
                link(state, "category_services", "category_id", category, "service_id", id.getAsInt());
            }
            reply.message("Services added to the category");
        });

        server.on("get_all_service_list_for_category", (request, reply) -> {
            int category = intOf(request, "category_id");
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("appointment_services").values()) {
                boolean on = linked(state, "category_services", "category_id", category, "service_id", row.get("id").getAsInt());
                list.add(serviceForCategory(row, on ? "YES" : "NO"));
            }
            JsonObject data = new JsonObject();
            data.add("service_list", list);
            reply.data(data);
        });

        server.on("edit_service_from_category", (request, reply) -> {
            int category = intOf(request, "category_id");
            JsonObject row = state.table("appointment_categories").get(category);
            if (row == null) {
                reply.fail("Category not found");
                return;
            }
            if (!string(request, "name").isEmpty()) {
                row.addProperty("name", string(request, "name"));
            }
            removeWhere(state, "category_services", "category_id", category);
            for (JsonElement id : array(request, "services_ids_array")) {
                link(state, "category_services", "category_id", category, "service_id", id.getAsInt());
            }
            reply.message("Category saved");
        });

        server.on("get_appointment_address_list", (request, reply) -> {
            JsonArray list = new JsonArray(), places = new JsonArray();
            for (JsonObject row : state.table("appointment_addresses").values()) {
                JsonObject item = row.deepCopy();
                item.addProperty("id", row.get("id").getAsInt());
                list.add(item);
                JsonObject place = new JsonObject();
                place.addProperty("name", string(row, "place"));
                places.add(place);
            }
            JsonObject data = new JsonObject();
            data.add("address_list", list);
            data.add("place_list", places);
            if (list.size() == 0) {
                reply.fail("No address found").data(data);
                return;
            }
            reply.data(data);
        });

        server.on("add_appointment_address", (request, reply) -> {
            JsonObject row = new JsonObject();
            if (!address(request, row, reply)) {
                return;
            }
            row.addProperty("from_time", "09:00");
            row.addProperty("to_time", "17:00");
            state.insert("appointment_addresses", row);
            reply.message("Address added");
        });

        server.on("edit_appointment_address", (request, reply) -> {
            JsonObject row = state.table("appointment_addresses").get(intOf(request, "addres_id"));
            if (row == null) {
                reply.fail("Address not found");
                return;
            }
            address(request, row, reply);
        });

        server.on("delete_appointment_address", (request, reply) -> {
            int id = intOf(request, "address_id");
            if (state.table("appointment_addresses").remove(id) == null) {
                reply.fail("Address not found");
                return;
            }
            removeWhere(state, "staff_addresses", "address_id", id);
            reply.message("Address deleted");
        });

        server.on("get_country_list", (request, reply) -> reply.data(places("country_list", COUNTRIES, null, -1)));
        server.on("get_state_list", (request, reply) -> reply.data(places("state_list", STATES, string(request, "country_id"), 1)));
        server.on("get_city_list", (request, reply) -> reply.data(places("city_list", CITIES, string(request, "state_id"), 1)));

        server.on("get_appointment_staff_address", (request, reply) -> {
            int staff = intOf(request, "staff_id");
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("appointment_addresses").values()) {
                JsonObject mine = null;
                for (JsonObject link : state.table("staff_addresses").values()) {
                    if (link.get("staff_id").getAsInt() == staff && link.get("address_id").getAsInt() == row.get("id").getAsInt()) {
                        mine = link;
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", string(row, "id"));
                item.addProperty("place", string(row, "place"));
                item.addProperty("address", string(row, "address"));
                item.addProperty("is_associated", mine == null ? "NO" : "YES");
                item.addProperty("isChecked", mine != null);
                item.addProperty("from_time", mine == null ? "09:00 AM" : string(mine, "from_time"));
                item.addProperty("to_time", mine == null ? "05:00 PM" : string(mine, "to_time"));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("address_list", list);
            reply.data(data);
        });

        server.on("appointment_edit_staff_address", (request, reply) -> {
            int staff = intOf(request, "staff_id");
            JsonArray items = array(request, "address_ids_array");
            if (items.size() == 0) {
                reply.fail("Please select at least one address");
                return;
            }
            removeWhere(state, "staff_addresses", "staff_id", staff);
            for (JsonElement item : items) {
                String[] parts = item.getAsString().split("##");
                JsonObject row = new JsonObject();
                row.addProperty("staff_id", staff);
                row.addProperty("address_id", Integer.parseInt(parts[0]));
                row.addProperty("from_time", parts.length > 1 ? parts[1] : "");
                row.addProperty("to_time", parts.length > 2 ? parts[2] : "");
                state.insert("staff_addresses", row);
            }
            reply.message("Addresses saved");
        });

        server.on("get_appointment_staff_hours", (request, reply) -> {
            JsonObject data = new JsonObject();
            data.add("hours_list", hours(state, intOf(request, "staff_id")));
            reply.data(data);
        });

        server.on("appointment_edit_staff_hours", (request, reply) -> {
            int staff = intOf(request, "staff_id");
            JsonArray items = array(request, "data_array");
            if (items.size() != 7) {
                reply.fail("Seven days are needed");
                return;
            }
            removeWhere(state, "staff_hours", "staff_id", staff);
            for (int i = 0; i < 7; i++) {
                JsonObject item = items.get(i).getAsJsonObject(), row = new JsonObject();
                row.addProperty("staff_id", staff);
                row.addProperty("day", i + 1);
                row.addProperty("time_from", string(item, "time_from"));
                row.addProperty("time_to", string(item, "time_to"));
                row.addProperty("status", string(item, "status"));
                state.insert("staff_hours", row);
            }
            JsonObject data = new JsonObject();
            data.add("hours_list", hours(state, staff));
            reply.message("Hours saved").data(data);
        });

        server.on("get_appointment_staff_breaks", (request, reply) -> {
            int staff = intOf(request, "staff_id");
            JsonArray list = new JsonArray();
            for (int day = 1; day <= 7; day++) {
                JsonObject item = new JsonObject();
                JsonArray inner = new JsonArray();
                for (JsonObject row : state.table("staff_breaks").values()) {
                    if (row.get("staff_id").getAsInt() == staff && row.get("appointment_day_time_id").getAsInt() == day) {
                        JsonObject b = new JsonObject();
                        b.addProperty("time_from", string(row, "time_from"));
                        b.addProperty("time_to", string(row, "time_to"));
                        inner.add(b);
                    }
                }
                JsonObject hour = null;
                for (JsonObject row : state.table("staff_hours").values()) {
                    if (row.get("staff_id").getAsInt() == staff && row.get("day").getAsInt() == day) {
                        hour = row;
                    }
                }
                item.addProperty("appointment_day_time_id", String.valueOf(day));
                item.addProperty("status", hour == null ? "OPEN" : string(hour, "status"));
                item.addProperty("total_break_count", inner.size());
                item.add("inner_break", inner);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("break_list", list);
            reply.data(data);
        });

        server.on("appointment_edit_staff_breaks", (request, reply) -> {
            int staff = intOf(request, "staff_id");
            removeWhere(state, "staff_breaks", "staff_id", staff);
            for (JsonElement day : array(request, "data_array")) {
                JsonArray breaks = day.isJsonArray() ? day.getAsJsonArray() : new JsonArray();
                for (JsonElement b : breaks) {
                    JsonObject item = b.getAsJsonObject(), row = new JsonObject();
                    row.addProperty("staff_id", staff);
                    row.addProperty("appointment_day_time_id", Integer.parseInt(string(item, "appointment_day_time_id")));
                    row.addProperty("time_from", string(item, "time_from"));
                    row.addProperty("time_to", string(item, "time_to"));
                    state.insert("staff_breaks", row);
                }
            }
            reply.message("Breaks saved");
        });

        server.on("hospital_get_address_list", (request, reply) -> {
            String search = string(request, "search").toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("appointment_addresses").values()) {
                if (string(row, "place").toLowerCase().contains(search) || string(row, "address").toLowerCase().contains(search)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", string(row, "id"));
                    item.addProperty("place", string(row, "place"));
                    item.addProperty("address", string(row, "address"));
                    item.addProperty("image", string(row, "image"));
                    list.add(item);
                }
            }
            if (list.size() == 0) {
                reply.fail("No address found");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            reply.data(data);
        });

        // A doctor's booking setting, per weekday (DAY) or per date (DATE): rows of
        // "doctor_settings" {doctor_id, setting_type, key (day id or yyyy-MM-dd), services [ids],
        // addresses [{address_id, time_array_list}]}.
        server.on("get_doctor_appointment_setting", (request, reply) -> {
            int doctor = intOf(request, "doctor_id");
            boolean day = !string(request, "setting_type").equalsIgnoreCase("DATE");
            reply.put("title", "Save this setting?");
            reply.put("warning", "It replaces the services and addresses of every " + (day ? "day" : "date") + " you selected.");
            if (!state.table("appointment_staff").containsKey(doctor)) {
                reply.fail("Staff not found");
                return;
            }
            if (state.table("appointment_services").isEmpty() || state.table("appointment_addresses").isEmpty()) {
                reply.fail("Please add a service and an address first");
                return;
            }
            String key = day ? string(request, "day_number") : string(request, "setting_date");
            if (key.isEmpty() || key.equals("0")) {
                key = day ? "1" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            }
            JsonObject data = new JsonObject();
            data.addProperty("setting_type", day ? "DAY" : "DATE");
            data.addProperty("send_list", string(request, "send_list").isEmpty() ? "YES" : string(request, "send_list"));
            JsonArray list = new JsonArray();
            if (day) {
                for (int i = 1; i <= 7; i++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", String.valueOf(i));
                    item.addProperty("day", DAYS[i - 1]);
                    item.addProperty("is_selected", key.equals(String.valueOf(i)) ? "YES" : "NO");
                    list.add(item);
                }
                data.add("day_list", list);
            } else {
                Calendar date = Calendar.getInstance();
                SimpleDateFormat form = new SimpleDateFormat("d##EEE##MMM##yyyy", Locale.US), keyForm = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                for (int i = 0; i < 30; i++) {
                    String dateKey = keyForm.format(date.getTime());
                    JsonObject item = new JsonObject();
                    item.addProperty("date", form.format(date.getTime()) + "##" + dateKey);
                    item.addProperty("is_selected", key.equals(dateKey) ? "YES" : "NO");
                    list.add(item);
                    date.add(Calendar.DAY_OF_MONTH, 1);
                }
                data.add("date_list", list);
            }
            JsonObject saved = setting(state, doctor, day ? "DAY" : "DATE", key);
            JsonArray services = new JsonArray(), addresses = new JsonArray();
            for (JsonObject row : state.table("appointment_services").values()) {
                int id = row.get("id").getAsInt();
                boolean on = saved != null ? saved.getAsJsonArray("services").contains(new JsonPrimitive(id))
                        : linked(state, "service_staff", "service_id", id, "staff_id", doctor);
                JsonObject item = new JsonObject();
                item.addProperty("service_id", String.valueOf(id));
                item.addProperty("name", string(row, "name"));
                item.addProperty("is_associated", on ? "YES" : "NO");
                services.add(item);
            }
            for (JsonObject row : state.table("appointment_addresses").values()) {
                int id = row.get("id").getAsInt();
                JsonArray times = null;
                if (saved != null) {
                    for (JsonElement a : saved.getAsJsonArray("addresses")) {
                        if (intOf(a.getAsJsonObject(), "address_id") == id) {
                            times = array(a.getAsJsonObject(), "time_array_list");
                        }
                    }
                }
                boolean on = times != null || (saved == null && linked(state, "staff_addresses", "staff_id", doctor, "address_id", id));
                if (times == null) {
                    times = new JsonArray();
                    JsonObject time = new JsonObject();
                    time.addProperty("from_time", string(row, "from_time"));
                    time.addProperty("to_time", string(row, "to_time"));
                    times.add(time);
                }
                JsonObject item = new JsonObject();
                item.addProperty("address_id", String.valueOf(id));
                item.addProperty("address", string(row, "address"));
                item.addProperty("is_associated", on ? "YES" : "NO");
                item.add("time_array", times);
                addresses.add(item);
            }
            data.add("service_list", services);
            data.add("address_list", addresses);
            reply.data(data);
        });

        server.on("update_doctor_appointment_setting", (request, reply) -> {
            int doctor = intOf(request, "doctor_id");
            JsonArray settings = array(request, "data_string");
            if (!state.table("appointment_staff").containsKey(doctor) || settings.size() == 0) {
                reply.fail("Staff not found");
                return;
            }
            for (JsonElement element : settings) {
                JsonObject setting = element.getAsJsonObject();
                boolean day = !string(setting, "setting_type").equalsIgnoreCase("DATE");
                JsonArray services = new JsonArray(), addresses = array(setting, "address_array_list");
                for (JsonElement service : array(setting, "service_array_list")) {
                    services.add(intOf(service.getAsJsonObject(), "service_id"));
                }
                if (services.size() == 0 || addresses.size() == 0) {
                    reply.fail("Please select at least one service and one address");
                    return;
                }
                for (JsonElement which : array(setting, day ? "day_array_list" : "date_array_list")) {
                    String key = string(which.getAsJsonObject(), day ? "day_id" : "date");
                    JsonObject row = setting(state, doctor, day ? "DAY" : "DATE", key);
                    if (row == null) {
                        row = new JsonObject();
                        row.addProperty("doctor_id", doctor);
                        row.addProperty("setting_type", day ? "DAY" : "DATE");
                        row.addProperty("key", key);
                        state.insert("doctor_settings", row);
                    }
                    row.add("services", services);
                    row.add("addresses", addresses);
                }
            }
            reply.message("Appointment setting saved");
        });

        // The hospital's doctors are the appointment staff; their departments are the categories.
        server.on("hospital_get_doctor_list", (request, reply) -> {
            JsonArray list = new JsonArray(), alphabet = new JsonArray(), departments = new JsonArray();
            java.util.TreeSet<String> letters = new java.util.TreeSet<>();
            for (JsonObject row : state.table("appointment_staff").values()) {
                list.add(hospitalDoctor(state, row));
                if (!string(row, "name").isEmpty()) {
                    letters.add(string(row, "name").substring(0, 1).toUpperCase(Locale.US));
                }
            }
            letters.add("#");
            for (String letter : letters) {
                JsonObject item = new JsonObject();
                item.addProperty("charactor", letter);
                alphabet.add(item);
            }
            for (JsonObject row : state.table("appointment_categories").values()) {
                JsonObject item = new JsonObject();
                item.addProperty("name", string(row, "name"));
                item.addProperty("image", string(row, "image"));
                item.addProperty("color", departments.size() % 10);
                departments.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("alphabet", alphabet);
            data.add("department", departments);
            reply.data(data);
        });

        server.on("hospital_get_doctor_detail", (request, reply) -> {
            JsonObject row = state.table("appointment_staff").get(intOf(request, "doctor_id"));
            if (row == null) {
                reply.fail("Doctor not found");
                return;
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("doctor_id", string(row, "id"));
            detail.addProperty("name", string(row, "name"));
            detail.addProperty("category", string(row, "category"));
            detail.addProperty("mobile", string(row, "staff_mobile"));
            JsonObject data = new JsonObject();
            data.add("detail", detail);
            reply.data(data);
        });

        server.on("add_hospital_manage_department", (request, reply) -> {
            int id = intOf(request, "doctor_id");
            JsonObject row = state.table("appointment_staff").get(id);
            if (row == null) {
                reply.fail("Doctor not found");
            } else if (string(request, "action").equalsIgnoreCase("DELETE")) {
                state.table("appointment_staff").remove(id);
                removeWhere(state, "staff_addresses", "staff_id", id);
                removeWhere(state, "staff_hours", "staff_id", id);
                removeWhere(state, "staff_breaks", "staff_id", id);
                removeWhere(state, "service_staff", "staff_id", id);
                reply.message("Doctor deleted");
            } else if (string(request, "name").trim().isEmpty()) {
                reply.fail("Please enter the name");
            } else {
                copy(request, row, "name", "category");
                reply.message("Doctor updated");
            }
        });
    }

    /** The saved booking setting of one doctor for one day id or date, or null. */
    private static JsonObject setting(State state, int doctor, String type, String key) {
        for (JsonObject row : state.table("doctor_settings").values()) {
            if (row.get("doctor_id").getAsInt() == doctor && string(row, "setting_type").equals(type) && string(row, "key").equals(key)) {
                return row;
            }
        }
        return null;
    }

    /** One row of the hospital's doctors: the places the doctor works with their times, online while one is open now. */
    private static JsonObject hospitalDoctor(State state, JsonObject row) {
        int id = row.get("id").getAsInt();
        JsonObject user = state.find("users", "mobile", "+91" + string(row, "staff_mobile"));
        JsonObject item = new JsonObject();
        item.addProperty("doctor_id", String.valueOf(id));
        item.addProperty("name", string(row, "name"));
        item.addProperty("category", string(row, "category"));
        item.addProperty("mobile", string(row, "staff_mobile"));
        item.addProperty("show_mobile", row.has("show_mobile") ? string(row, "show_mobile") : "YES");
        item.addProperty("show_chat", row.has("show_chat") ? string(row, "show_chat") : "YES");
        item.addProperty("firebase_token", row.has("firebase_token") ? string(row, "firebase_token") : user == null ? "" : string(user, "firebase_token"));
        item.addProperty("image", string(row, "profile_image"));
        item.addProperty("staff_type", row.has("staff_type") ? string(row, "staff_type") : "DOCTOR");
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        JsonArray times = new JsonArray();
        for (JsonObject link : state.table("staff_addresses").values()) {
            if (link.get("staff_id").getAsInt() == id) {
                String from = string(link, "from_time"), to = string(link, "to_time");
                JsonObject time = new JsonObject();
                time.addProperty("time", from + " - " + to);
                time.addProperty("status", clock(from).compareTo(now) <= 0 && now.compareTo(clock(to)) < 0 ? "Online" : "Offline");
                times.add(time);
            }
        }
        item.add("time_array", times);
        return item;
    }

    /** "hh:mm AM" or "HH:mm" as "HH:mm". */
    private static String clock(String time) {
        try {
            return new SimpleDateFormat("HH:mm", Locale.US).format(new SimpleDateFormat(time.contains("M") ? "hh:mm a" : "HH:mm", Locale.US).parse(time));
        } catch (java.text.ParseException e) {
            return time;
        }
    }

    private static JsonObject staffRow(JsonObject row) {
        JsonObject item = new JsonObject();
        item.addProperty("staff_id", row.get("id").getAsInt());
        item.addProperty("name", string(row, "name"));
        item.addProperty("profile_photo", string(row, "profile_image"));
        item.addProperty("sub_title", string(row, "education"));
        return item;
    }

    private static JsonObject serviceForCategory(JsonObject row, String linked) {
        JsonObject item = new JsonObject();
        item.addProperty("address_id", row.get("id").getAsInt());
        item.addProperty("name", string(row, "name"));
        item.addProperty("is_linked", linked);
        return item;
    }

    private static JsonArray hours(State state, int staff) {
        JsonArray list = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonObject saved = null;
            for (JsonObject row : state.table("staff_hours").values()) {
                if (row.get("staff_id").getAsInt() == staff && row.get("day").getAsInt() == day) {
                    saved = row;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("appointment_staff_hour_id", String.valueOf(day));
            item.addProperty("day", DAYS[day - 1]);
            item.addProperty("time_from", saved == null ? "09:00 AM" : string(saved, "time_from"));
            item.addProperty("time_to", saved == null ? "05:00 PM" : string(saved, "time_to"));
            item.addProperty("status", saved == null ? "OPEN" : string(saved, "status"));
            list.add(item);
        }
        return list;
    }

    /** Copies the address fields; a country, state, city, map point and zip are needed. */
    private static boolean address(JsonObject request, JsonObject row, BackendServer.Reply reply) {
        String country = name(COUNTRIES, string(request, "country_id"), 1), city = name(CITIES, string(request, "city_id"), 2);
        if (country == null || name(STATES, string(request, "state_id"), 2) == null || city == null) {
            reply.fail("Please select the country, state and city");
            return false;
        }
        copy(request, row, "latitude", "longitude", "address", "country_id", "state_id", "city_id", "separate_address");
        row.addProperty("place", string(request, "palace").isEmpty() ? city : string(request, "palace"));
        row.addProperty("country", country);
        row.addProperty("state", name(STATES, string(request, "state_id"), 2));
        row.addProperty("city", city);
        reply.message("Address saved");
        return true;
    }

    private static String name(String[][] table, String id, int column) {
        for (String[] row : table) {
            if (row[0].equals(id)) {
                return row[column];
            }
        }
        return null;
    }

    private static JsonObject places(String key, String[][] table, String parent, int parentColumn) {
        JsonArray list = new JsonArray();
        for (String[] row : table) {
            if (parent == null || row[parentColumn].equals(parent)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", row[0]);
                item.addProperty("name", row[row.length - 1]);
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add(key, list);
        return data;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key) && !from.get(key).isJsonNull()) {
                to.add(key, from.get(key));
            }
        }
    }

    static int intOf(JsonObject request, String key) {
        try {
            return Integer.parseInt(string(request, key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A request array, sent either as JSON or as its text. */
    static JsonArray array(JsonObject request, String key) {
        if (!request.has(key) || request.get(key).isJsonNull()) {
            return new JsonArray();
        }
        JsonElement value = request.get(key);
        if (value.isJsonArray()) {
            return value.getAsJsonArray();
        }
        try {
            JsonElement parsed = new JsonParser().parse(value.getAsString());
            return parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static boolean linked(State state, String table, String aKey, int a, String bKey, int b) {
        for (JsonObject row : state.table(table).values()) {
            if (row.get(aKey).getAsInt() == a && row.get(bKey).getAsInt() == b) {
                return true;
            }
        }
        return false;
    }

    private static void link(State state, String table, String aKey, int a, String bKey, int b) {
        if (!linked(state, table, aKey, a, bKey, b)) {
            JsonObject row = new JsonObject();
            row.addProperty(aKey, a);
            row.addProperty(bKey, b);
            state.insert(table, row);
        }
    }

    private static void removeWhere(State state, String table, String key, int value) {
        for (Map.Entry<Integer, JsonObject> entry : new java.util.ArrayList<>(state.table(table).entrySet())) {
            if (entry.getValue().has(key) && entry.getValue().get(key).getAsInt() == value) {
                state.table(table).remove(entry.getKey());
            }
        }
    }
}
