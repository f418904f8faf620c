// Stand-in for the practice's backend: each child's vaccination schedule.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import static stubs.backend.StartCommands.string;

/**
 * The immunisation schedule (vaccine, full name, dose, age in weeks, route); a child's doses are
 * made from it on first use and kept in "child_vaccinations".
 */
final class Vaccines {

    private static final String[][] SCHEDULE = {
            {"BCG", "Bacillus Calmette-Guerin", "BCG", "0", "INJECTABLE"},
            {"OPV", "Oral polio vaccine", "OPV 0", "0", "ORAL"},
            {"Hepatitis B", "Hepatitis B vaccine", "Hep B 1", "0", "INJECTABLE"},
            {"DTwP", "Diphtheria, tetanus and pertussis", "DTwP 1", "6", "INJECTABLE"},
            {"Hepatitis B", "Hepatitis B vaccine", "Hep B 2", "6", "INJECTABLE"},
            {"Rotavirus", "Rotavirus vaccine", "Rota 1", "6", "ORAL"},
            {"DTwP", "Diphtheria, tetanus and pertussis", "DTwP 2", "10", "INJECTABLE"},
            {"Rotavirus", "Rotavirus vaccine", "Rota 2", "10", "ORAL"},
            {"DTwP", "Diphtheria, tetanus and pertussis", "DTwP 3", "14", "INJECTABLE"},
            {"Hepatitis B", "Hepatitis B vaccine", "Hep B 3", "26", "INJECTABLE"},
            {"MMR", "Measles, mumps and rubella", "MMR 1", "39", "INJECTABLE"},
            {"MMR", "Measles, mumps and rubella", "MMR 2", "65", "INJECTABLE"},
            {"DTwP", "Diphtheria, tetanus and pertussis", "DTwP booster 1", "70", "INJECTABLE"}};

    private Vaccines() {
    }

    /** The child's doses, made from the schedule the first time. */
    private static JsonArray doses(State state, JsonObject child) {
        int childId = child.get("id").getAsInt();
        JsonArray doses = new JsonArray();
        for (JsonObject row : state.table("child_vaccinations").values()) {
            if (row.get("child_id").getAsInt() == childId) {
                doses.add(row);
            }
        }
        if (doses.size() == 0) {
            LocalDate dob = ChildCommands.dob(child);
            for (String[] v : SCHEDULE) {
                JsonObject row = new JsonObject();
                row.addProperty("child_id", childId);
                row.addProperty("vac_name", v[0]);
                row.addProperty("full_name", v[1]);
                row.addProperty("dose_name", v[2]);
                row.addProperty("due_date", dob.plusWeeks(Integer.parseInt(v[3])).toString());
                row.addProperty("vac_date", dob.plusWeeks(Integer.parseInt(v[3])).toString());
                row.addProperty("vac_type", v[4]);
                row.addProperty("status", "PENDING");
                row.addProperty("given_date", "");
                row.addProperty("remark", "");
                state.insert("child_vaccinations", row);
                doses.add(row);
            }
        }
        return doses;
    }

    /** The child's pending dose with the earliest date, or null. */
    static JsonObject upcoming(State state, JsonObject child) {
        JsonObject next = null;
        JsonArray doses = doses(state, child);
        for (int i = 0; i < doses.size(); i++) {
            JsonObject row = doses.get(i).getAsJsonObject();
            if ("PENDING".equals(string(row, "status"))
                    && (next == null || string(row, "vac_date").compareTo(string(next, "vac_date")) < 0)) {
                next = row;
            }
        }
        return next;
    }

    static JsonObject dose(State state, JsonObject child, String vacId) {
        for (int i = 0; i < doses(state, child).size(); i++) {
            JsonObject row = doses(state, child).get(i).getAsJsonObject();
            if (string(row, "id").equals(vacId)) {
                return row;
            }
        }
        return null;
    }

    /** The HEADING list: one group per vaccine, its doses in schedule order. */
    static JsonObject list(State state, JsonObject child) {
        JsonArray groups = new JsonArray();
        JsonArray doses = doses(state, child);
        for (int i = 0; i < doses.size(); i++) {
            JsonObject row = doses.get(i).getAsJsonObject();
            JsonObject group = null;
            for (int g = 0; g < groups.size(); g++) {
                if (string(groups.get(g).getAsJsonObject(), "title").equals(string(row, "vac_name"))) {
                    group = groups.get(g).getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("title", string(row, "vac_name"));
                group.addProperty("sub_title", string(row, "full_name"));
                group.add("list", new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray("list").add(sub(row));
        }
        JsonObject data = new JsonObject();
        data.add("vac_list", groups);
        return data;
    }

    private static JsonObject sub(JsonObject row) {
        LocalDate date = LocalDate.parse(string(row, "vac_date"));
        String status = string(row, "status");
        String label;
        if (status.equals("GIVEN")) {
            label = "GREEN";
        } else if (status.equals("CANCEL")) {
            label = "BLACK";
        } else if (date.isBefore(LocalDate.now())) {
            label = "RED";
        } else if (date.isBefore(LocalDate.now().plusDays(30))) {
            label = "YELLOW";
        } else {
            label = "GRAY";
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("id", row.get("id").getAsInt());
        sub.addProperty("dose_name", string(row, "dose_name"));
        sub.addProperty("due_date", "Due: " + LocalDate.parse(string(row, "due_date")).format(ChildCommands.DAY));
        sub.addProperty("label", label);
        sub.addProperty("label_vac_date", "Vaccination date: " + date.format(ChildCommands.DAY));
        sub.addProperty("label_given_date", string(row, "given_date").isEmpty() ? "" : "Given: " + string(row, "given_date"));
        sub.addProperty("vac_type", string(row, "vac_type"));
        sub.addProperty("status", status.equals("GIVEN") ? "DONE" : status.equals("CANCEL") ? "CANCELED" : status);
        sub.addProperty("allow_edit", "YES");
        sub.addProperty("message", "");
        sub.addProperty("isSelected", false);
        return sub;
    }

    static JsonObject detail(JsonObject row) {
        JsonObject d = new JsonObject();
        d.addProperty("id", row.get("id").getAsInt());
        d.addProperty("vac_name", string(row, "full_name"));
        d.addProperty("vac_dose", string(row, "dose_name"));
        d.addProperty("vac_date", LocalDate.parse(string(row, "vac_date")).format(ChildCommands.DAY));
        d.addProperty("given_date", string(row, "given_date"));
        d.addProperty("status", string(row, "status"));
        d.addProperty("remark", string(row, "remark"));
        d.addProperty("vac_image", "");
        d.addProperty("vac_image_2", "");
        d.addProperty("vac_image_3", "");
        d.addProperty("vac_image_count", 0);
        return d;
    }
}
