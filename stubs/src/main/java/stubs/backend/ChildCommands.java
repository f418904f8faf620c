// Stand-in for the practice's backend: child health (growth, milestones, vaccination, medicine reminders).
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
            JsonObject folder = new JsonObject();
            folder.addProperty("folder_name", string(child, "name") + " Vaccination");
            folder.addProperty("allow_add_file", "YES");
            folder.addProperty("folder_id", child.get("id").getAsInt());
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
    }

    /** The child of a request's child_id; 0 (or none) is the signed-in user's first child. */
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
