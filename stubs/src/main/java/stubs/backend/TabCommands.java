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
        seed(state);
        registerSteps(server, state);
        registerPrescription(server, state);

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
            if (list.size() == 0) {
                reply.fail("No tags found");
                return;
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
                // The booked appointments (as the appointments area keeps them), in queue order:
                // label is "token##time".
                for (JsonObject appointment : state.table("appointments").values()) {
                    if (!"BOOKED".equals(string(appointment, "status"))) {
                        continue;
                    }
                    JsonObject row = patient(string(appointment, "customer_id"), string(appointment, "customer_name"),
                            string(appointment, "customer_mobile"), "null",
                            string(appointment, "queue_number") + "##" + string(appointment, "appointment_time"), "");
                    row.addProperty("appointment_id", string(appointment, "appointment_id"));
                    String paid = string(appointment, "payment_status");
                    row.addProperty("is_payed", "SUCCESS".equalsIgnoreCase(paid) || "Paid".equalsIgnoreCase(paid) ? "YES" : "NO");
                    row.addProperty("is_skip", string(appointment, "is_skip").isEmpty() ? "NO" : string(appointment, "is_skip"));
                    list.add(row);
                }
            } else if ("MEDICAL_RECORD".equals(requestFor)) {
                for (JsonObject folder : state.table("folders").values()) {
                    JsonObject user = state.find("users", "mobile", string(folder, "patient_mobile"));
                    JsonObject row = patient(user == null ? "" : string(user, "user_id"), user == null ? "" : string(user, "username"),
                            string(folder, "patient_mobile"), "null", string(folder, "folder_name"), "");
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

        // Marks a booked appointment as skipped; closing is the appointments area's close_appointment.
        server.on("appointment_skip", (request, reply) -> {
            JsonObject row = state.find("appointments", "appointment_id", string(request, "appointment_id"));
            if (row == null || !"BOOKED".equals(string(row, "status"))) {
                reply.fail("Only a booked appointment can be skipped");
                return;
            }
            row.addProperty("is_skip", "YES");
            reply.message("Appointment skipped");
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
            if (!"ADD".equals(action) && !"LIST".equals(action)) {
                reminder = state.find("tab_reminders", "reminder_id", string(request, "reminder_id"));
                if (reminder == null || !string(reminder, "user_id").equals(string(user, "user_id"))) {
                    reply.fail("Reminder not found");
                    return;
                }
            }
            if ("DELETE".equals(action)) {
                state.table("tab_reminders").remove(reminder.get("id").getAsInt());
                reply.message("Reminder deleted successfully");
            } else if ("LIST".equals(action)) {
                reply.message("Your reminders");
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

        // The practice's vitals, each with this patient's latest value ("" when none recorded).
        server.on("tab_get_general_info", (request, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject vital : state.table("tab_vitals").values()) {
                JsonObject value = null;
                for (JsonObject row : state.table("tab_patient_vitals").values()) {
                    if (string(row, "patient_id").equals(string(request, "patient_id"))
                            && string(row, "vital_id").equals(string(vital, "id"))) {
                        value = row;
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("vital_id", string(vital, "id"));
                item.addProperty("patient_vital_id", value == null ? "" : string(value, "id"));
                item.addProperty("vital_name", string(vital, "vital_name"));
                item.addProperty("vital_value", value == null ? "" : string(value, "vital_value"));
                item.addProperty("vital_unit", string(vital, "vital_unit"));
                item.addProperty("vital_icon", "");
                item.addProperty("vital_graph_url", "");
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("doctor", doctorHeader(state, user(state, request)));
            reply.data(data);
        });

        server.on("tab_get_prescription_category_list", (request, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject category : state.table("tab_pres_categories").values()) {
                JsonObject item = new JsonObject();
                item.addProperty("pres_catg_id", string(category, "id"));
                item.addProperty("pres_catg_name", string(category, "pres_catg_name"));
                item.addProperty("pres_catg_icon", "");
                item.addProperty("has_subcategory", string(category, "has_subcategory"));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            reply.data(data);
        });

        // The practice's sub-categories of a category and the doctor's own; only the own ones can
        // be renamed or deleted.
        server.on("tab_get_prescription_sub_category_list", (request, reply) -> {
            JsonObject user = user(state, request);
            JsonArray list = new JsonArray();
            for (JsonObject sub : state.table("tab_pres_sub_categories").values()) {
                if (!string(sub, "category_id").equals(string(request, "category_id")) || !mine(sub, user)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("pres_sub_catg_id", string(sub, "id"));
                item.addProperty("pres_sub_catg_name", string(sub, "name"));
                item.addProperty("pres_sub_catg_icon", "");
                item.addProperty("sub_category_is_delete", sub.has("user_id") ? "YES" : "NO");
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            reply.data(data);
        });

        server.on("tab_manage_sub_category", (request, reply) -> {
            JsonObject user = user(state, request);
            String action = string(request, "action_type");
            if (user == null) {
                reply.fail("User not found");
                return;
            }
            if ("ADD".equals(action)) {
                if (string(request, "sub_category_name").trim().isEmpty()
                        || state.find("tab_pres_categories", "id", string(request, "category_id")) == null) {
                    reply.fail("Please enter sub-category name");
                    return;
                }
                JsonObject sub = new JsonObject();
                sub.addProperty("category_id", string(request, "category_id"));
                sub.addProperty("name", string(request, "sub_category_name").trim());
                sub.addProperty("user_id", string(user, "user_id"));
                state.insert("tab_pres_sub_categories", sub);
                reply.message("Sub-category added");
                return;
            }
            JsonObject sub = state.find("tab_pres_sub_categories", "id", string(request, "sub_category_id"));
            if (sub == null || !sub.has("user_id") || !string(sub, "user_id").equals(string(user, "user_id"))) {
                reply.fail("Sub-category not found");
                return;
            }
            if ("DELETE".equals(action)) {
                state.table("tab_pres_sub_categories").remove(sub.get("id").getAsInt());
                reply.message("Sub-category deleted");
            } else if ("UPDATE".equals(action) && !string(request, "sub_category_name").trim().isEmpty()) {
                sub.addProperty("name", string(request, "sub_category_name").trim());
                reply.message("Sub-category updated");
            } else {
                reply.fail("Invalid request");
            }
        });
    }

    private static void registerSteps(BackendServer server, final State state) {
        // The steps of a category, each with its tags (tags_list).
        server.on("tab_get_category_step", (request, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject step : state.table("tab_steps").values()) {
                if (!string(step, "category_id").equals(string(request, "category_id"))) {
                    continue;
                }
                JsonArray tags = new JsonArray();
                for (JsonObject tag : state.table("tab_step_tags").values()) {
                    if (string(tag, "step_id").equals(string(step, "id"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("tag_id", string(tag, "id"));
                        item.addProperty("tag_title", string(tag, "tag_title"));
                        tags.add(item);
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("step_id", string(step, "id"));
                item.addProperty("step_title", string(step, "step_title"));
                item.addProperty("step_status", "ACTIVE");
                item.addProperty("steps_selected", "NO");
                item.add("tags_list", tags);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            reply.data(data);
        });

        server.on("tab_add_tag", (request, reply) -> {
            String name = string(request, "tag_name").trim();
            if (name.isEmpty() || state.find("tab_steps", "id", string(request, "step_id")) == null) {
                reply.fail("Please enter tag name");
                return;
            }
            JsonObject tag = new JsonObject();
            tag.addProperty("step_id", string(request, "step_id"));
            tag.addProperty("tag_title", name);
            int id = state.insert("tab_step_tags", tag);
            JsonObject data = new JsonObject();
            data.addProperty("tag_id", String.valueOf(id));
            reply.data(data);
            reply.message("Tag added");
        });

        server.on("tab_manage_step_tag", (request, reply) -> {
            JsonObject tag = state.find("tab_step_tags", "id", string(request, "tag_id"));
            if (tag == null || !string(tag, "step_id").equals(string(request, "step_id"))) {
                reply.fail("Tag not found");
                return;
            }
            String action = string(request, "action_type");
            if ("DELETE".equals(action)) {
                state.table("tab_step_tags").remove(tag.get("id").getAsInt());
                reply.message("Tag deleted");
            } else if ("UPDATE".equals(action) && !string(request, "tag_name").trim().isEmpty()) {
                tag.addProperty("tag_title", string(request, "tag_name").trim());
                reply.message("Tag updated");
            } else {
                reply.fail("Please enter tag name");
            }
        });
    }

    /**
     * Health tags ("tab_health_tags": user_id, tag_title, description), templates ("tab_templates":
     * user_id, category_id, sub_category_id, template_name, template_alias_name, is_bookmark,
     * template_array; category "0" holds whole saved prescriptions) and the prescriptions sent
     * for patients ("tab_prescriptions").
     */
    private static void registerPrescription(BackendServer server, final State state) {
        server.on("tab_get_tag_list", (request, reply) -> {
            JsonObject user = user(state, request);
            JsonArray list = new JsonArray();
            for (JsonObject tag : state.table("tab_health_tags").values()) {
                if (own(tag, user)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("tag_id", string(tag, "id"));
                    item.addProperty("tag_title", string(tag, "tag_title"));
                    item.addProperty("description", string(tag, "description"));
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            reply.data(data);
        });

        server.on("tab_manage_tag", (request, reply) -> {
            JsonObject user = user(state, request);
            String action = string(request, "action_type");
            JsonObject tag = null;
            if (!"ADD".equals(action)) {
                tag = state.find("tab_health_tags", "id", string(request, "tag_id"));
                if (tag == null || !own(tag, user)) {
                    reply.fail("Tag not found");
                    return;
                }
            }
            if ("DELETE".equals(action)) {
                state.table("tab_health_tags").remove(tag.get("id").getAsInt());
                reply.message("Tag deleted");
                return;
            }
            if (user == null || string(request, "tag_title").trim().isEmpty()) {
                reply.fail("Please enter tag name");
                return;
            }
            if (tag == null) {
                tag = new JsonObject();
                tag.addProperty("user_id", string(user, "user_id"));
                state.insert("tab_health_tags", tag);
            }
            tag.addProperty("tag_title", string(request, "tag_title").trim());
            tag.addProperty("description", string(request, "description").trim());
            reply.message("ADD".equals(action) ? "Tag added" : "Tag updated");
        });

        // The doctor's templates of a category (and sub-category, when given), bookmarked first.
        server.on("tab_get_prescription_template_list", (request, reply) -> {
            JsonObject user = user(state, request);
            List<JsonObject> templates = new ArrayList<>();
            for (JsonObject template : state.table("tab_templates").values()) {
                if (own(template, user) && string(template, "category_id").equals(string(request, "category_id"))
                        && (string(request, "sub_category_id").isEmpty()
                        || string(template, "sub_category_id").equals(string(request, "sub_category_id")))) {
                    templates.add(template);
                }
            }
            templates.sort(Comparator.comparing((JsonObject template) -> !"YES".equals(string(template, "is_bookmark"))));
            JsonArray list = new JsonArray();
            for (JsonObject template : templates) {
                JsonObject item = new JsonObject();
                item.addProperty("template_id", string(template, "id"));
                for (String key : new String[]{"template_name", "template_alias_name", "is_bookmark", "template_array"}) {
                    item.addProperty(key, string(template, key));
                }
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            reply.data(data);
        });

        // No template_id: a new template; else the template's printed text (template_alias_name).
        server.on("tab_add_template", (request, reply) -> {
            JsonObject user = user(state, request);
            if (user == null || string(request, "template_name").trim().isEmpty()
                    || string(request, "template_alias_name").trim().isEmpty()) {
                reply.fail("Please enter template name");
                return;
            }
            if (!string(request, "template_id").isEmpty()) {
                JsonObject template = state.find("tab_templates", "id", string(request, "template_id"));
                if (template == null || !own(template, user)) {
                    reply.fail("Template not found");
                    return;
                }
                template.addProperty("template_alias_name", string(request, "template_alias_name").trim());
                reply.message("Template updated");
                return;
            }
            JsonObject template = new JsonObject();
            template.addProperty("user_id", string(user, "user_id"));
            template.addProperty("category_id", string(request, "category_id"));
            template.addProperty("sub_category_id", string(request, "sub_category_id"));
            template.addProperty("template_name", string(request, "template_name").trim());
            template.addProperty("template_alias_name", string(request, "template_alias_name").trim());
            template.addProperty("is_bookmark", "NO");
            template.addProperty("template_array", string(request, "template_array"));
            state.insert("tab_templates", template);
            reply.message("Template added");
        });

        server.on("tab_mangage_template", (request, reply) -> {
            JsonObject template = ownTemplate(state, request, false);
            if (template == null) {
                reply.fail("Template not found");
            } else if ("DELETE".equals(string(request, "action_type"))) {
                state.table("tab_templates").remove(template.get("id").getAsInt());
                reply.message("Template deleted");
            } else if ("UPDATE".equals(string(request, "action_type")) && !string(request, "template_name").trim().isEmpty()) {
                template.addProperty("template_name", string(request, "template_name").trim());
                reply.message("Template renamed");
            } else {
                reply.fail("Please enter template name");
            }
        });

        server.on("tab_manage_template_bookmark", (request, reply) -> {
            JsonObject template = ownTemplate(state, request, false);
            String bookmark = string(request, "is_bookmark");
            if (template == null || !("YES".equals(bookmark) || "NO".equals(bookmark))) {
                reply.fail("Template not found");
                return;
            }
            template.addProperty("is_bookmark", bookmark);
            reply.message("YES".equals(bookmark) ? "Template bookmarked" : "Bookmark removed");
        });

        // Renames or deletes a saved prescription (a template of category "0").
        server.on("tab_manage_prescription_type", (request, reply) -> {
            JsonObject template = ownTemplate(state, request, true);
            if (template == null) {
                reply.fail("Prescription not found");
            } else if ("DELETE".equals(string(request, "action_type"))) {
                state.table("tab_templates").remove(template.get("id").getAsInt());
                reply.message("Prescription deleted");
            } else if ("UPDATE".equals(string(request, "action_type")) && !string(request, "name").trim().isEmpty()) {
                template.addProperty("template_name", string(request, "name").trim());
                reply.message("Prescription renamed");
            } else {
                reply.fail("Please enter template name");
            }
        });

        server.on("tab_save_prescription", (request, reply) -> {
            JsonObject user = user(state, request);
            JsonElement rows;
            try {
                rows = new com.google.gson.JsonParser().parse(string(request, "prescription_data"));
            } catch (RuntimeException e) {
                rows = null;
            }
            if (user == null || string(request, "patient_id").isEmpty() || rows == null || !rows.isJsonArray()
                    || rows.getAsJsonArray().size() == 0) {
                reply.fail("Prescription is empty");
                return;
            }
            JsonObject prescription = new JsonObject();
            prescription.addProperty("user_id", string(user, "user_id"));
            prescription.addProperty("patient_id", string(request, "patient_id"));
            prescription.addProperty("date", LocalDate.now().format(DAY));
            prescription.addProperty("signature", string(request, "signature"));
            prescription.add("prescription_data", rows);
            state.insert("tab_prescriptions", prescription, "prescription_id");
            reply.message("Prescription saved");
        });
    }

    private static JsonObject ownTemplate(State state, JsonObject request, boolean prescription) {
        JsonObject template = state.find("tab_templates", "id", string(request, "template_id"));
        if (template == null || !own(template, user(state, request))
                || "0".equals(string(template, "category_id")) != prescription) {
            return null;
        }
        return template;
    }

    private static boolean own(JsonObject row, JsonObject user) {
        return user != null && string(row, "user_id").equals(string(user, "user_id"));
    }

    /** The signed-in doctor's prescription header. */
    private static JsonObject doctorHeader(State state, JsonObject user) {
        JsonObject doctor = new JsonObject();
        doctor.addProperty("name", user == null ? "" : string(user, "username"));
        doctor.addProperty("profile_image", user == null ? "" : string(user, "image"));
        doctor.addProperty("mobile", user == null ? "" : string(user, "mobile"));
        doctor.addProperty("category", string(state.config, "doctor_category"));
        doctor.addProperty("education", string(state.config, "doctor_education"));
        doctor.addProperty("registration_number", string(state.config, "doctor_registration_number"));
        doctor.addProperty("working", string(state.config, "doctor_working"));
        String address = "", fees = "";
        for (JsonObject row : state.table("appointment_addresses").values()) {
            address = string(row, "address");
            break;
        }
        for (JsonObject row : state.table("appointment_services").values()) {
            fees = string(row, "service_amount");
            break;
        }
        doctor.addProperty("address", address);
        doctor.addProperty("fees", fees);
        return doctor;
    }

    /** The practice's vitals, prescription categories, their standard sub-categories and steps. */
    private static void seed(State state) {
        String[][] vitals = {{"Weight", "kg"}, {"Height", "cm"}, {"Head circumference", "cm"}, {"Temperature", "F"}, {"Pulse", "bpm"}};
        for (String[] vital : vitals) {
            JsonObject row = new JsonObject();
            row.addProperty("vital_name", vital[0]);
            row.addProperty("vital_unit", vital[1]);
            state.insert("tab_vitals", row);
        }
        // The app knows three categories by id: 3 medicines, 5 vaccines, 7 health tags.
        String[][] categories = {{"Symptoms", "Fever", "Cough", "Cold"}, {"Diagnosis", "Viral infection"},
                {"Medicine"}, {"Advice", "Rest"}, {"Vaccine"}, {"Investigation", "Blood test"}, {"Health"}};
        for (int c = 0; c < categories.length; c++) {
            String[] category = categories[c];
            int id = c + 1;
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("pres_catg_name", category[0]);
            row.addProperty("has_subcategory", category.length > 1 ? "YES" : "NO");
            state.table("tab_pres_categories").put(id, row);
            for (int i = 1; i < category.length; i++) {
                JsonObject sub = new JsonObject();
                sub.addProperty("category_id", String.valueOf(id));
                sub.addProperty("name", category[i]);
                state.insert("tab_pres_sub_categories", sub);
            }
            if ("Medicine".equals(category[0])) {
                String[][] steps = {{"Medicine", "Paracetamol", "Amoxicillin", "Cetirizine"}, {"Dose", "5 ml", "10 ml"},
                        {"Frequency", "Once a day", "Twice a day"}, {"Duration", "3 days", "5 days"}};
                for (String[] step : steps) {
                    JsonObject stepRow = new JsonObject();
                    stepRow.addProperty("category_id", String.valueOf(id));
                    stepRow.addProperty("step_title", step[0]);
                    int stepId = state.insert("tab_steps", stepRow);
                    for (int i = 1; i < step.length; i++) {
                        JsonObject tag = new JsonObject();
                        tag.addProperty("step_id", String.valueOf(stepId));
                        tag.addProperty("tag_title", step[i]);
                        state.insert("tab_step_tags", tag);
                    }
                }
            }
        }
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
