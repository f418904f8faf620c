// Stand-in for the practice's backend: child health (growth, milestones, vaccination, medicine reminders, timeline).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import static stubs.backend.StartCommands.string;
import static stubs.backend.StartCommands.user;

/**
 * The child-health commands. A child is a row of "children" (user_id of the parent, name, dob
 * yyyy-MM-dd, gender MALE/FEMALE); child_id 0 means the signed-in user's first child.
 */
final class ChildCommands {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d-M-yyyy");

    private ChildCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();
        Milestones.seed(state);

        server.on("add_child_growth", (request, reply) -> {
            JsonObject child = child(state, request);
            LocalDate date = date(string(request, "date"));
            if (child == null) {
                reply.fail("Child not found");
                return;
            }
            if (date == null || date.isBefore(dob(child)) || date.isAfter(LocalDate.now())) {
                reply.fail("Please select a valid date");
                return;
            }
            JsonObject row = new JsonObject();
            row.addProperty("child_id", child.get("id").getAsInt());
            row.addProperty("date", date.toString());
            for (String key : new String[]{"weight", "height", "head_circumference"}) {
                row.addProperty(key, number(string(request, key)));
            }
            state.insert("growth", row);
            reply.message("Growth added successfully");
        });

        server.on("get_child_graph", (request, reply) -> {
            JsonObject child = child(state, request);
            if (child == null) {
                reply.fail("Child not found");
                return;
            }
            boolean male = !"FEMALE".equalsIgnoreCase(string(child, "gender"));
            JsonObject graph = new JsonObject();
            graph.add("HEIGHT", graphRows(state, child, "height", GrowthStandard.height(male), 216));
            graph.add("WEIGHT", graphRows(state, child, "weight", GrowthStandard.weight(male), 120));
            graph.add("CIRCUMFERENCE", graphRows(state, child, "head_circumference", GrowthStandard.head(male), 60));
            JsonObject childFolder = folder(server, state, child);
            JsonObject folder = new JsonObject();
            folder.addProperty("folder_name", string(childFolder, "folder_name"));
            folder.addProperty("allow_add_file", string(childFolder, "allow_add_file"));
            folder.addProperty("folder_id", childFolder.get("id").getAsInt());
            JsonObject data = new JsonObject();
            data.add("graph_data", graph);
            data.add("folder_data", folder);
            reply.data(data);
        });

        server.on("get_child_graph_table", (request, reply) -> {
            JsonObject child = child(state, request);
            int years = request.has("year_count") ? request.get("year_count").getAsInt() : 1;
            if (child == null) {
                reply.fail("Child not found");
                return;
            }
            boolean male = !"FEMALE".equalsIgnoreCase(string(child, "gender"));
            JsonObject main = new JsonObject();
            main.add("height_list", tableGroups(state, child, "height", GrowthStandard.height(male), 216, years));
            main.add("weight_list", tableGroups(state, child, "weight", GrowthStandard.weight(male), 120, years));
            main.add("circumference_list", tableGroups(state, child, "head_circumference", GrowthStandard.head(male), 60, years));
            JsonObject data = new JsonObject();
            data.add("main_list", main);
            reply.data(data);
        });

        server.on("getChildAgeMilestone", (request, reply) -> {
            String band = string(request, "child_age_milestone_age_id");
            JsonObject data = Milestones.band(state, band);
            if (data == null) {
                reply.fail("No milestones for this age");
                return;
            }
            reply.data(data);
        });

        server.on("get_child_vaccination_list", (request, reply) -> {
            JsonObject child = child(state, request);
            if (child == null) {
                reply.fail("Child not found");
                return;
            }
            reply.data(Vaccines.list(state, child));
        });

        server.on("update_child_vaccination", (request, reply) -> {
            JsonObject child = child(state, request);
            JsonObject dose = child == null ? null : Vaccines.dose(state, child, string(request, "vac_id"));
            LocalDate date = date(string(request, "date"));
            if (dose == null) {
                reply.fail("Vaccination not found");
                return;
            }
            if (!"RESCHEDULE".equalsIgnoreCase(string(request, "update_type")) || date == null || date.isBefore(LocalDate.now())) {
                reply.fail("Please select a valid date");
                return;
            }
            if (!"PENDING".equals(string(dose, "status"))) {
                reply.fail("Only a pending vaccination can be rescheduled");
                return;
            }
            dose.addProperty("vac_date", date.toString());
            dose.addProperty("remark", string(request, "remark"));
            reply.message(string(dose, "dose_name") + " rescheduled to " + date.format(DAY));
        });

        server.on("send_vaccination_alert", (request, reply) -> {
            JsonObject child = child(state, request);
            JsonObject dose = child == null ? null : Vaccines.dose(state, child, string(request, "vac_id"));
            if (dose == null) {
                reply.fail("Vaccination not found");
                return;
            }
            JsonObject alert = new JsonObject();
            alert.addProperty("child_id", child.get("id").getAsInt());
            alert.addProperty("vac_id", dose.get("id").getAsInt());
            alert.addProperty("parent_user_id", string(child, "user_id"));
            alert.addProperty("day_type", string(request, "day_type"));
            state.insert("vaccination_alerts", alert);
            reply.message("Vaccination alert sent to the parent of " + string(child, "name"));
        });

        // The next pending dose of each child: the practice sees every patient's children (or
        // those of patient_mobile), anyone else their own.
        server.on("get_upcoming_vaccination_list", (request, reply) -> {
            JsonObject user = user(state, request);
            if (user == null) {
                reply.fail("User not found");
                return;
            }
            String patient = string(request, "patient_mobile");
            boolean practice = user.get("role_id").getAsInt() == 5;
            JsonObject parent = practice && !patient.isEmpty() ? state.find("users", "mobile", patient) : practice ? null : user;
            JsonArray list = new JsonArray();
            for (JsonObject child : state.table("children").values()) {
                if (practice && patient.isEmpty() || parent != null && string(child, "user_id").equals(string(parent, "user_id"))) {
                    JsonObject dose = Vaccines.upcoming(state, child);
                    if (dose != null) {
                        list.add(upcomingRow(state, child, dose, folder(server, state, child)));
                    }
                }
            }
            if (list.size() == 0) {
                reply.fail("No upcoming vaccination");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("vac_list", list);
            reply.data(data);
        });

        server.on("get_vaccination_detail", (request, reply) -> {
            JsonObject child = child(state, request);
            JsonObject dose = child == null ? null : Vaccines.dose(state, child, string(request, "vac_id"));
            if (dose == null) {
                reply.fail("Vaccination not found");
                return;
            }
            reply.data(Vaccines.detail(dose));
        });

        server.on("medicine_reminder_list", (request, reply) -> {
            JsonObject user = user(state, request);
            if (user == null) {
                reply.fail("User not found");
                return;
            }
            LocalDate today = LocalDate.now();
            JsonObject sections = new JsonObject();
            String[] slots = {"morning", "afternoon", "evening", "night"};
            for (String slot : slots) {
                sections.add(slot, new JsonArray());
            }
            for (JsonObject row : state.table("medicine_reminders").values()) {
                if (!string(row, "user_id").equals(string(user, "user_id"))) {
                    continue;
                }
                LocalDate end = date(string(row, "end_date"));
                if ("NO".equals(string(row, "is_forever")) && end != null && end.isBefore(today)) {
                    continue;
                }
                for (String slot : slots) {
                    if ("YES".equals(string(row, "remind_at_" + slot))) {
                        sections.getAsJsonArray(slot).add(reminder(row));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("current_time", timeOfDay(LocalTime.now()));
            data.addProperty("current_date", today.format(DateTimeFormatter.ofPattern("dd MMM yyyy")));
            data.add("medicine_reminder_list", sections);
            reply.data(data);
        });

        server.on("medicine_reminder_update_status", (request, reply) -> {
            JsonObject user = user(state, request);
            JsonObject row = state.find("medicine_reminders", "id", string(request, "medicine_reminder_id"));
            String status = string(request, "status");
            if (user == null || row == null || !string(row, "user_id").equals(string(user, "user_id"))) {
                reply.fail("Reminder not found");
                return;
            }
            if (status.equals("DELETE")) {
                state.table("medicine_reminders").remove(row.get("id").getAsInt());
                reply.message("Reminder deleted");
            } else if (status.equals("ACTIVE") || status.equals("INACTIVE")) {
                row.addProperty("status", status);
                reply.message(status.equals("ACTIVE") ? "Reminder turned on" : "Reminder turned off");
            } else {
                reply.fail("Unknown status");
            }
        });

        BackendServer.Command saveReminder = (request, reply) -> {
            JsonObject user = user(state, request);
            boolean edit = request.has("medicine_reminder_id");
            JsonObject row = edit ? state.find("medicine_reminders", "id", string(request, "medicine_reminder_id")) : new JsonObject();
            if (user == null || row == null || (edit && !string(row, "user_id").equals(string(user, "user_id")))) {
                reply.fail("Reminder not found");
                return;
            }
            if (string(request, "medicine_name").trim().isEmpty() || date(string(request, "start_date")) == null) {
                reply.fail("Please enter the medicine name and start date");
                return;
            }
            boolean forever = !"NO".equals(string(request, "is_forever"));
            LocalDate end = date(string(request, "end_date"));
            if (!forever && (end == null || end.isBefore(date(string(request, "start_date"))))) {
                reply.fail("Please select a valid end date");
                return;
            }
            row.addProperty("user_id", string(user, "user_id"));
            for (String key : new String[]{"medicine_name", "start_date", "end_date", "duration", "is_forever",
                    "remind_at_morning", "remind_at_afternoon", "remind_at_evening", "remind_at_night"}) {
                row.addProperty(key, string(request, key));
            }
            if (!edit) {
                row.addProperty("status", "ACTIVE");
                state.insert("medicine_reminders", row);
            }
            reply.message(edit ? "Reminder updated" : "Reminder added");
        };
        server.on("add_medicine_reminder", saveReminder);
        server.on("edit_medicine_reminder", saveReminder);
        registerTimeline(server, state);
    }

    /** Children shown per page of the public timeline. */
    static final int PUBLIC_PAGE = 5;

    /**
     * The timeline: a row of "timeline" is one entry of a child (child_id, date yyyy-MM-dd,
     * message, update_status, image); a row of "timeline_actions" is one user's LIKE, VIEW or
     * SHARE of an entry. Counts and the is_* flags are computed from the actions.
     */
    private static void registerTimeline(final BackendServer server, final State state) {
        server.on("get_child_timeline", (request, reply) -> {
            JsonObject user = user(state, request);
            JsonObject child = child(state, request);
            if (user == null || child == null) {
                reply.fail("No child added");
                return;
            }
            JsonArray list = new JsonArray();
            for (JsonObject entry : entries(state, child)) {
                LocalDate date = LocalDate.parse(string(entry, "date"));
                JsonObject row = entryCounts(state, user, entry);
                row.addProperty("children_id", string(child, "id"));
                row.addProperty("child_name", string(child, "name"));
                row.addProperty("message", string(entry, "message"));
                row.addProperty("update_status", string(entry, "update_status"));
                row.addProperty("image", string(entry, "image"));
                row.addProperty("day", String.valueOf(date.getDayOfMonth()));
                row.addProperty("month", date.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH).toUpperCase(java.util.Locale.ROOT));
                row.addProperty("year", String.valueOf(date.getYear()));
                row.addProperty("is_owner", owner(user, child));
                int media = 0;
                for (JsonObject other : entries(state, child)) {
                    if (string(other, "date").equals(string(entry, "date"))) {
                        media++;
                    }
                }
                row.addProperty("total_media_count", String.valueOf(media));
                row.addProperty("child_age_label", ageLabel(dob(child), date));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("timeline_list", list);
            reply.data(data);
        });

        server.on("get_timeline_children_list", (request, reply) -> {
            JsonObject user = user(state, request);
            JsonArray list = new JsonArray();
            for (JsonObject child : state.table("children").values()) {
                if (user != null && string(child, "user_id").equals(string(user, "user_id"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("children_id", string(child, "id"));
                    row.addProperty("children_name", string(child, "name"));
                    row.addProperty("image", string(child, "image"));
                    row.addProperty("dob", string(child, "dob"));
                    row.addProperty("gender", string(child, "gender"));
                    list.add(row);
                }
            }
            if (list.size() == 0) {
                reply.fail("No child added");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("children_list", list);
            reply.data(data);
        });

        server.on("get_public_child_timeline_list", (request, reply) -> {
            JsonObject user = user(state, request);
            if (user == null) {
                reply.fail("User not found");
                return;
            }
            // One card per child with an entry, showing the child's latest entry; latest first.
            java.util.List<JsonObject> latest = new java.util.ArrayList<>();
            for (JsonObject child : state.table("children").values()) {
                java.util.List<JsonObject> entries = entries(state, child);
                if (!entries.isEmpty()) {
                    latest.add(entries.get(0));
                }
            }
            latest.sort(NEWEST_FIRST);
            java.util.List<JsonObject> cards = new java.util.ArrayList<>();
            for (JsonObject entry : latest) {
                JsonObject child = state.find("children", "id", string(entry, "child_id"));
                LocalDate dob = dob(child);
                long months = ChronoUnit.MONTHS.between(dob, LocalDate.now());
                JsonObject card = entryCounts(state, user, entry);
                card.addProperty("child_id", string(child, "id"));
                card.addProperty("child_name", string(child, "name"));
                card.addProperty("child_status", months < 1 ? "Newborn" : months < 12 ? "Infant" : months < 36 ? "Toddler" : "Growing");
                card.addProperty("total_month", (months / 12) + "##" + (months % 12));
                card.addProperty("image", string(child, "image"));
                card.addProperty("dob", string(child, "dob"));
                card.addProperty("gender", string(child, "gender"));
                card.addProperty("is_owner", owner(user, child));
                cards.add(card);
            }
            int page = request.has("offset") ? request.get("offset").getAsInt() : 0;
            JsonArray list = new JsonArray();
            for (int i = page * PUBLIC_PAGE; i >= 0 && i < cards.size() && i < (page + 1) * PUBLIC_PAGE; i++) {
                list.add(cards.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total_pages", (cards.size() + PUBLIC_PAGE - 1) / PUBLIC_PAGE);
            data.add("children_list", list);
            reply.data(data);
        });

        server.on("get_random_child_timline_image", (request, reply) -> {
            JsonObject child = child(state, request);
            int count = request.has("collage_count") ? request.get("collage_count").getAsInt() : 0;
            if (child == null) {
                reply.fail("No child added");
                return;
            }
            java.util.List<String> images = new java.util.ArrayList<>();
            for (JsonObject entry : entries(state, child)) {
                if (!string(entry, "image").isEmpty()) {
                    images.add(string(entry, "image"));
                }
            }
            if (count < 3 || count > 6 || images.size() < count) {
                reply.fail("Add at least " + count + " photos to the timeline to make this collage");
                return;
            }
            java.util.Collections.shuffle(images);
            JsonArray list = new JsonArray();
            for (String image : images.subList(0, count)) {
                list.add(image);
            }
            JsonObject data = new JsonObject();
            data.add("collage_list", list);
            reply.data(data);
        });

        server.on("add_timeline_action", (request, reply) -> {
            JsonObject user = user(state, request);
            JsonObject entry = state.find("timeline", "id", string(request, "timeline_id"));
            String type = string(request, "action_type").toUpperCase(java.util.Locale.ROOT);
            reply.put("action_type", type);
            if (user == null || entry == null) {
                reply.fail("Timeline not found");
                return;
            }
            if (!type.equals("LIKE") && !type.equals("VIEW") && !type.equals("SHARE")) {
                reply.fail("Unknown action");
                return;
            }
            if (type.equals("LIKE") && acted(state, user, entry, "LIKE")) {
                reply.fail("You have already liked this");
                return;
            }
            JsonObject action = new JsonObject();
            action.addProperty("timeline_id", string(entry, "id"));
            action.addProperty("timeline_media_id", string(request, "timeline_media_id"));
            action.addProperty("user_id", string(user, "user_id"));
            action.addProperty("action_type", type);
            action.addProperty("action_screen", string(request, "action_screen"));
            state.insert("timeline_actions", action);
            reply.message(type.equals("LIKE") ? "Liked" : type.equals("VIEW") ? "Viewed" : "Shared");
        });
    }

    /** The child's entries, newest first. */
    private static java.util.List<JsonObject> entries(State state, JsonObject child) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject entry : state.table("timeline").values()) {
            if (string(entry, "child_id").equals(string(child, "id"))) {
                list.add(entry);
            }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    private static final java.util.Comparator<JsonObject> NEWEST_FIRST = (a, b) -> {
        int byDate = string(b, "date").compareTo(string(a, "date"));
        return byDate != 0 ? byDate : b.get("id").getAsInt() - a.get("id").getAsInt();
    };

    private static String owner(JsonObject user, JsonObject child) {
        return string(child, "user_id").equals(string(user, "user_id")) ? "YES" : "NO";
    }

    private static boolean acted(State state, JsonObject user, JsonObject entry, String type) {
        for (JsonObject action : state.table("timeline_actions").values()) {
            if (string(action, "timeline_id").equals(string(entry, "id")) && string(action, "action_type").equals(type)
                    && string(action, "user_id").equals(string(user, "user_id"))) {
                return true;
            }
        }
        return false;
    }

    /** An entry's ids, its like/share/view counts (numeric strings) and this user's is_* flags. */
    private static JsonObject entryCounts(State state, JsonObject user, JsonObject entry) {
        JsonObject row = new JsonObject();
        row.addProperty("timeline_id", string(entry, "id"));
        row.addProperty("timeline_media_id", string(entry, "id"));
        for (String type : new String[]{"LIKE", "SHARE", "VIEW"}) {
            int count = 0;
            for (JsonObject action : state.table("timeline_actions").values()) {
                if (string(action, "timeline_id").equals(string(entry, "id")) && string(action, "action_type").equals(type)) {
                    count++;
                }
            }
            String name = type.toLowerCase(java.util.Locale.ROOT);
            row.addProperty(name + "_count", String.valueOf(count));
            row.addProperty("is_" + name, acted(state, user, entry, type) ? "YES" : "NO");
        }
        return row;
    }

    /** The child's age on date, e.g. "1 Year 2 Months" or "10 Days". */
    private static String ageLabel(LocalDate dob, LocalDate date) {
        java.time.Period age = java.time.Period.between(dob, date);
        StringBuilder label = new StringBuilder();
        if (age.getYears() > 0) {
            label.append(age.getYears()).append(age.getYears() == 1 ? " Year " : " Years ");
        }
        if (age.getMonths() > 0) {
            label.append(age.getMonths()).append(age.getMonths() == 1 ? " Month " : " Months ");
        }
        if (label.length() == 0) {
            label.append(age.getDays()).append(age.getDays() == 1 ? " Day" : " Days");
        }
        return label.toString().trim();
    }

    /** The child of a request's child_id; 0 (or none) is the signed-in user's first child. */
    private static JsonObject upcomingRow(State state, JsonObject child, JsonObject dose, JsonObject folder) {
        JsonObject parent = state.find("users", "user_id", string(child, "user_id"));
        JsonObject row = new JsonObject();
        row.addProperty("child_id", child.get("id").getAsInt());
        row.addProperty("child_name", string(child, "name"));
        row.addProperty("image", string(child, "image"));
        row.addProperty("mobile", parent == null ? "" : string(parent, "mobile"));
        row.addProperty("vac_id", dose.get("id").getAsInt());
        row.addProperty("vac_name", string(dose, "full_name"));
        row.addProperty("vac_dose", string(dose, "dose_name"));
        row.addProperty("vac_date", LocalDate.parse(string(dose, "vac_date")).format(DAY));
        row.addProperty("due_date", LocalDate.parse(string(dose, "due_date")).format(DAY));
        row.addProperty("status", string(dose, "status"));
        row.addProperty("category_type", "VACCINATION");
        row.addProperty("allow_add_file", string(folder, "allow_add_file"));
        row.addProperty("folder_id", folder.get("id").getAsInt());
        row.addProperty("folder_name", string(folder, "folder_name"));
        return row;
    }

    /**
     * The child's vaccination folder among the documents' "folders" (owned by the parent), made the
     * first time; its files are sorted into the vaccination "file_categories".
     */
    static JsonObject folder(BackendServer server, State state, JsonObject child) {
        JsonObject folder = state.find("folders", "child_id", string(child, "id"));
        if (folder != null) {
            return folder;
        }
        if (state.table("file_categories").isEmpty()) {
            for (String name : new String[]{"Vaccination card", "Prescriptions", "Reports"}) {
                JsonObject category = new JsonObject();
                category.addProperty("category_name", name);
                state.insert("file_categories", category);
            }
        }
        JsonObject parent = state.find("users", "user_id", string(child, "user_id"));
        String mobile = parent == null ? "" : string(parent, "mobile");
        folder = new JsonObject();
        folder.addProperty("child_id", child.get("id").getAsInt());
        folder.addProperty("owner", mobile);
        folder.addProperty("folder_name", string(child, "name") + " Vaccination");
        folder.addProperty("description", "");
        folder.addProperty("patient_mobile", mobile);
        folder.addProperty("patient_name", parent == null ? "" : string(parent, "username"));
        folder.addProperty("is_instruction_bucket", "NO");
        folder.addProperty("listing_type", "VACCINATION");
        folder.addProperty("allow_add_file", "YES");
        folder.addProperty("is_child", "YES");
        folder.addProperty("created", LocalDate.now().toString());
        folder.add("tags", new JsonArray());
        int id = state.insert("folders", folder, "folder_id");
        folder.addProperty("folder_path", server.url() + "/drive/folder/" + id);
        return folder;
    }

    static JsonObject child(State state, JsonObject request) {
        String id = string(request, "child_id");
        if (!id.isEmpty() && !id.equals("0")) {
            return state.find("children", "id", id);
        }
        JsonObject user = user(state, request);
        return user == null ? null : state.find("children", "user_id", string(user, "user_id"));
    }

    static LocalDate dob(JsonObject child) {
        return LocalDate.parse(string(child, "dob"));
    }

    /** A d-M-yyyy date, or null. */
    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim(), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The typed number, or 0 for none. */
    private static double number(String text) {
        try {
            return text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fmt(double value) {
        return String.format(java.util.Locale.ROOT, "%.1f", value);
    }

    /** The last measurement of key taken in each month of age, and its day in that month. */
    private static double[][] measured(State state, JsonObject child, String key, int months) {
        double[][] values = new double[months][2];
        LocalDate dob = dob(child);
        for (JsonObject row : state.table("growth").values()) {
            if (row.get("child_id").getAsInt() != child.get("id").getAsInt() || row.get(key).getAsDouble() == 0) {
                continue;
            }
            LocalDate date = LocalDate.parse(string(row, "date"));
            int month = (int) ChronoUnit.MONTHS.between(dob, date);
            if (month < months) {
                values[month][0] = row.get(key).getAsDouble();
                values[month][1] = ChronoUnit.DAYS.between(dob.plusMonths(month), date);
            }
        }
        return values;
    }

    /** Rows "month,value,m2sd,m1sd,sd,p1sd,p2sd,day" for months 0 .. months-1. */
    private static JsonArray graphRows(State state, JsonObject child, String key, GrowthStandard standard, int months) {
        double[][] values = measured(state, child, key, months);
        JsonArray rows = new JsonArray();
        for (int m = 0; m < months; m++) {
            rows.add(m + "," + fmt(values[m][0]) + "," + fmt(standard.at(m, -2)) + "," + fmt(standard.at(m, -1)) + ","
                    + fmt(standard.at(m, 0)) + "," + fmt(standard.at(m, 1)) + "," + fmt(standard.at(m, 2)) + "," + (int) values[m][1]);
        }
        return rows;
    }

    /** One group per year of age up to years, rows per month the standard covers. */
    private static JsonArray tableGroups(State state, JsonObject child, String key, GrowthStandard standard, int months, int years) {
        double[][] values = measured(state, child, key, months);
        JsonArray groups = new JsonArray();
        LocalDate dob = dob(child);
        for (int year = 0; year < years && year * 12 < months; year++) {
            JsonArray list = new JsonArray();
            for (int m = year * 12; m < (year + 1) * 12 && m < months; m++) {
                double value = values[m][0];
                JsonObject row = new JsonObject();
                row.addProperty("date", dob.plusMonths(m).format(DAY));
                row.addProperty("value", value == 0 ? "0" : fmt(value));
                row.addProperty("color_label", value == 0 ? "BLACK"
                        : value < standard.at(m, -2) || value > standard.at(m, 2) ? "RED" : "GREEN");
                row.addProperty("m3sd", fmt(standard.at(m, -3)));
                row.addProperty("m1sd", fmt(standard.at(m, -1)));
                row.addProperty("sd", fmt(standard.at(m, 0)));
                row.addProperty("p1sd", fmt(standard.at(m, 1)));
                row.addProperty("p3sd", fmt(standard.at(m, 3)));
                list.add(row);
            }
            JsonObject group = new JsonObject();
            group.addProperty("title", "Year " + (year + 1));
            group.add("list", list);
            groups.add(group);
        }
        return groups;
    }

    private static JsonObject reminder(JsonObject row) {
        JsonObject r = new JsonObject();
        r.addProperty("medicine_reminder_id", row.get("id").getAsInt());
        for (String key : new String[]{"medicine_name", "start_date", "end_date", "duration", "remind_at_morning",
                "remind_at_afternoon", "remind_at_evening", "remind_at_night", "is_forever", "status"}) {
            r.addProperty(key, string(row, key));
        }
        return r;
    }

    private static String timeOfDay(LocalTime time) {
        int hour = time.getHour();
        if (hour >= 5 && hour < 12) {
            return "MORNING";
        } else if (hour >= 12 && hour < 17) {
            return "AFTERNOON";
        } else if (hour >= 17 && hour < 21) {
            return "EVENING";
        }
        return "NIGHT";
    }
}
