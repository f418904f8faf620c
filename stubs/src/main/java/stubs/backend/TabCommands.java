// Stand-in for the practice's backend: lab uploads, illness tags and the tablet prescription module.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubs.backend.StartCommands.string;
import static stubs.backend.StartCommands.user;

/**
 * A lab is a row of "labs" (lab_name, is_inhouse YES/NO); its uploads are rows of "lab_uploads"
 * (lab_id, patient_name, patient_mobile, date d-M-yyyy, time, doctor_id, status
 * NEW/IN_PROGRESS/CLOSED, file_path, queue_number, file_list). Illness tags are rows of
 * "illness_tags", each the signed-in user's own.
 */
final class TabCommands {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d-M-yyyy");

    private TabCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();

        server.on("lab_get_patient_upload_record_list", (request, reply) -> {
            JsonObject lab = lab(state, number(request, "lab_pharmacy_user_id"));
            if (lab == null) {
                reply.fail("Lab not found").put("is_inhouse", "NO");
                return;
            }
            reply.put("is_inhouse", string(lab, "is_inhouse"));
            LocalDate from = day(string(request, "from_date"));
            LocalDate to = day(string(request, "to_date"));
            List<String> statuses = new ArrayList<>();
            for (String key : new String[]{"status_new", "status_in_progress", "status_closed"}) {
                if (!string(request, key).isEmpty()) {
                    statuses.add(string(request, key));
                }
            }
            int doctor = number(request, "doctor_id");
            boolean patient = "PATIENT".equals(string(request, "request_from"));
            JsonArray list = new JsonArray();
            for (JsonObject upload : state.table("lab_uploads").values()) {
                LocalDate date = day(string(upload, "date"));
                if (upload.get("lab_id").getAsInt() != lab.get("id").getAsInt()
                        || (from != null && (date == null || date.isBefore(from)))
                        || (to != null && (date == null || date.isAfter(to)))
                        || (!statuses.isEmpty() && !statuses.contains(string(upload, "status")))
                        || (doctor > 0 && number(upload, "doctor_id") != doctor)
                        || (patient && !string(upload, "patient_mobile").equals(string(request, "mobile")))) {
                    continue;
                }
                JsonObject row = upload.deepCopy();
                row.addProperty("lab_name", string(lab, "lab_name"));
                JsonObject doctorRow = state.find("users", "user_id", string(upload, "doctor_id"));
                row.addProperty("doctor_name", doctorRow == null ? "" : string(doctorRow, "username"));
                if (!row.has("file_list")) {
                    row.add("file_list", new JsonArray());
                }
                list.add(row);
            }
            if (list.size() == 0) {
                reply.fail("No uploads found");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            reply.data(data);
        });

        server.on("lab_get_doctor_list", (request, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject user : state.table("users").values()) {
                if (user.get("role_id").getAsInt() == 5) {
                    JsonObject doctor = new JsonObject();
                    doctor.addProperty("id", number(user, "user_id"));
                    doctor.addProperty("name", string(user, "username"));
                    list.add(doctor);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            reply.data(data);
        });

        server.on("patient_illness_tag_list", (request, reply) -> {
            JsonObject user = user(state, request);
            List<JsonObject> tags = new ArrayList<>();
            for (JsonObject tag : state.table("illness_tags").values()) {
                if (mine(tag, user)) {
                    tags.add(tag);
                }
            }
            if ("RECENT".equals(string(request, "order_by"))) {
                tags.sort(Comparator.comparingInt((JsonObject tag) -> number(tag, "changed")).reversed());
            } else {
                tags.sort(Comparator.comparing((JsonObject tag) -> string(tag, "tag_name").toLowerCase()));
            }
            JsonArray list = new JsonArray();
            for (JsonObject tag : tags) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "tag_name", "message", "cycle_time", "course_time", "is_selected"}) {
                    row.addProperty(key, string(tag, key));
                }
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            reply.data(data);
        });

        server.on("manage_patient_illness_tag", (request, reply) -> {
            JsonObject user = user(state, request);
            String action = string(request, "action_type");
            if (user == null) {
                reply.fail("User not found");
                return;
            }
            JsonObject tag = null;
            if (!"ADD".equals(action)) {
                tag = state.find("illness_tags", "id", string(request, "tag_id"));
                if (tag == null || !mine(tag, user)) {
                    reply.fail("Tag not found");
                    return;
                }
            }
            if ("DELETE".equals(action)) {
                state.table("illness_tags").remove(tag.get("id").getAsInt());
                reply.message("Tag deleted successfully");
                return;
            }
            if (string(request, "tag_name").trim().isEmpty()) {
                reply.fail("Please enter tag name");
                return;
            }
            if (tag == null) {
                tag = new JsonObject();
                tag.addProperty("user_id", string(user, "user_id"));
                tag.addProperty("is_selected", "NO");
                state.insert("illness_tags", tag);
            }
            for (String key : new String[]{"tag_name", "message", "cycle_time", "course_time"}) {
                tag.addProperty(key, string(request, key).trim());
            }
            tag.addProperty("changed", changes++);
            reply.message("ADD".equals(action) ? "Tag added successfully" : "Tag updated successfully");
        });

        server.on("tab_get_children_list", (request, reply) -> {
            String requestFor = string(request, "request_for");
            JsonArray list = new JsonArray();
            if ("CUSTOMER".equals(requestFor)) {
                for (JsonObject user : state.table("users").values()) {
                    if (user.get("role_id").getAsInt() == 1) {
                        list.add(patient(string(user, "user_id"), string(user, "username"), string(user, "mobile"),
                                user.has("dob") ? string(user, "dob") : "null", "", string(user, "image")));
                    }
                }
            } else if ("CHILDREN".equals(requestFor)) {
                for (JsonObject child : state.table("children").values()) {
                    JsonObject parent = state.find("users", "user_id", string(child, "user_id"));
                    list.add(patient(string(child, "id"), string(child, "name"), parent == null ? "" : string(parent, "mobile"),
                            string(child, "dob"), string(child, "gender"), string(child, "image")));
                }
            } else if ("APPOINTMENT".equals(requestFor)) {
                // The day's open appointments, in queue order: label is "token##time".
                for (JsonObject appointment : state.table("appointments").values()) {
                    if ("CLOSED".equals(string(appointment, "status"))) {
                        continue;
                    }
                    JsonObject user = state.find("users", "user_id", string(appointment, "user_id"));
                    JsonObject row = patient(string(appointment, "user_id"), user == null ? "" : string(user, "username"),
                            user == null ? "" : string(user, "mobile"), "null",
                            string(appointment, "queue_number") + "##" + string(appointment, "time"), "");
                    row.addProperty("appointment_id", string(appointment, "id"));
                    row.addProperty("is_payed", string(appointment, "is_payed").isEmpty() ? "NO" : string(appointment, "is_payed"));
                    row.addProperty("is_skip", string(appointment, "is_skip").isEmpty() ? "NO" : string(appointment, "is_skip"));
                    list.add(row);
                }
            } else if ("MEDICAL_RECORD".equals(requestFor)) {
                for (JsonObject folder : state.table("folders").values()) {
                    JsonObject user = state.find("users", "user_id", string(folder, "user_id"));
                    JsonObject row = patient(string(folder, "user_id"), user == null ? "" : string(user, "username"),
                            user == null ? "" : string(user, "mobile"), "null", string(folder, "folder_name"), "");
                    row.addProperty("folder_id", string(folder, "id"));
                    list.add(row);
                }
            } else {
                reply.fail("Invalid request");
                return;
            }
            if (list.size() == 0) {
                reply.fail("No patients found");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            reply.data(data);
        });

        server.on("tab_add_patient", (request, reply) -> {
            String name = string(request, "patient_name").trim();
            String mobile = string(request, "patient_mobile").trim();
            if (name.isEmpty() || !mobile.matches("\\d{10}")) {
                reply.fail("Please enter patient name and mobile number");
                return;
            }
            if (state.find("users", "mobile", "+91" + mobile) != null) {
                reply.fail("Patient already registered");
                return;
            }
            JsonObject user = new JsonObject();
            user.addProperty("mobile", "+91" + mobile);
            user.addProperty("username", name);
            user.addProperty("role_id", 1);
            user.addProperty("isVerified", 0);
            state.insert("users", user, "user_id");
            reply.message("Patient added successfully");
        });

        server.on("tab_manage_reminder", (request, reply) -> {
            JsonObject user = user(state, request);
            String action = string(request, "action_type");
            if (user == null) {
                reply.fail("User not found");
                return;
            }
            JsonObject reminder = null;
            if (!"ADD".equals(action)) {
                reminder = state.find("tab_reminders", "reminder_id", string(request, "reminder_id"));
                if (reminder == null || !string(reminder, "user_id").equals(string(user, "user_id"))) {
                    reply.fail("Reminder not found");
                    return;
                }
            }
            if ("DELETE".equals(action)) {
                state.table("tab_reminders").remove(reminder.get("id").getAsInt());
                reply.message("Reminder deleted successfully");
            } else if (day(string(request, "reminder_date")) == null || string(request, "reminder_message").trim().isEmpty()) {
                reply.fail("Please enter reminder date and message");
                return;
            } else {
                if (reminder == null) {
                    reminder = new JsonObject();
                    reminder.addProperty("user_id", string(user, "user_id"));
                    state.insert("tab_reminders", reminder, "reminder_id");
                }
                reminder.addProperty("reminder_date", string(request, "reminder_date"));
                reminder.addProperty("reminder_message", string(request, "reminder_message").trim());
                reply.message("ADD".equals(action) ? "Reminder added successfully" : "Reminder updated successfully");
            }
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("tab_reminders").values()) {
                if (string(row, "user_id").equals(string(user, "user_id"))) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"reminder_id", "reminder_date", "reminder_message"}) {
                        item.addProperty(key, string(row, key));
                    }
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            reply.data(data);
        });
    }

    private static JsonObject patient(String id, String name, String mobile, String dob, String label, String image) {
        JsonObject row = new JsonObject();
        row.addProperty("patient_id", id);
        row.addProperty("patient_name", name);
        row.addProperty("parent_mobile", mobile);
        row.addProperty("dob", dob);
        row.addProperty("label", label);
        row.addProperty("patient_image", image);
        row.addProperty("is_payed", "NO");
        row.addProperty("is_skip", "NO");
        row.addProperty("appointment_id", "");
        row.addProperty("user_type", "PATIENT");
        row.addProperty("folder_id", "");
        return row;
    }

    private static int changes = 1;

    /** A tag is the user's own, or the practice's (no user_id), which every user sees. */
    private static boolean mine(JsonObject tag, JsonObject user) {
        return user != null && (!tag.has("user_id") || string(tag, "user_id").equals(string(user, "user_id")));
    }

    /** The lab of this id; 0 is the practice's own lab, the first one registered. */
    private static JsonObject lab(State state, int id) {
        for (Map.Entry<Integer, JsonObject> row : state.table("labs").entrySet()) {
            if (id == 0 || row.getKey() == id) {
                return row.getValue();
            }
        }
        return null;
    }

    static int number(JsonObject object, String key) {
        try {
            return Integer.parseInt(string(object, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static LocalDate day(String text) {
        try {
            return text.isEmpty() ? null : LocalDate.parse(text.trim(), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
