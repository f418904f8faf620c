// Stand-in for the practice's backend: actions on several of a child's vaccination doses at once.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stubs.backend.StartCommands.string;

/**
 * give_combine_vaccination and rollback_vaccination_action of the date-wise schedule. They change
 * the rows of "child_vaccinations" that ChildCommands/Vaccines keep; the app's statuses DONE and
 * CANCELED are that table's GIVEN and CANCEL.
 */
final class VaccinationActionCommands {

    private VaccinationActionCommands() {
    }

    static void register(BackendServer server) {
        final State state = server.state();

        server.on("give_combine_vaccination", (request, reply) -> {
            JsonObject child = ChildCommands.child(state, request);
            List<JsonObject> doses = doses(state, child, request);
            if (doses == null) {
                reply.fail("Please select vaccination");
                return;
            }
            String type = string(request, "update_type").toUpperCase();
            LocalDate date = ChildCommands.date(string(request, "date"));
            if (type.equals("ELSEWHERE") || type.equals("COMBINE")) {
                if (date == null || date.isAfter(LocalDate.now())) {
                    reply.fail("Please select a valid date");
                    return;
                }
                for (JsonObject dose : doses) {
                    dose.addProperty("status", "GIVEN");
                    dose.addProperty("given_date", date.format(ChildCommands.DAY));
                    dose.addProperty("remark", string(request, "remark"));
                    dose.addProperty("update_type", type);
                    dose.addProperty("vac_image", string(request, "vac_image"));
                    dose.addProperty("vac_image_2", string(request, "vac_image2"));
                    dose.addProperty("vac_image_3", string(request, "vac_image3"));
                    dose.addProperty("reschedule_upcoming", string(request, "reschedule_upcoming"));
                }
            } else if (type.equals("RESCHEDULE")) {
                if (date == null || date.isBefore(LocalDate.now())) {
                    reply.fail("Please select a valid date");
                    return;
                }
                for (JsonObject dose : doses) {
                    dose.addProperty("vac_date", date.toString());
                    dose.addProperty("remark", string(request, "remark"));
                }
            } else if (type.equals("CANCEL")) {
                for (JsonObject dose : doses) {
                    dose.addProperty("status", "CANCEL");
                    dose.addProperty("remark", string(request, "remark"));
                }
            } else {
                reply.fail("Unknown update type");
                return;
            }
            reply.message(doses.size() + " vaccination(s) updated");
        });

        server.on("rollback_vaccination_action", (request, reply) -> {
            JsonObject child = ChildCommands.child(state, request);
            List<JsonObject> doses = doses(state, child, request);
            String from = status(string(request, "action_from"));
            String to = status(string(request, "action_to"));
            if (doses == null || from == null || to == null) {
                reply.fail("Please select vaccination");
                return;
            }
            for (JsonObject dose : doses) {
                if (!string(dose, "status").equals(from)) {
                    reply.fail(string(dose, "dose_name") + " is not " + string(request, "action_from"));
                    return;
                }
            }
            for (JsonObject dose : doses) {
                dose.addProperty("status", to);
                if (to.equals("PENDING")) {
                    dose.addProperty("given_date", "");
                }
                dose.addProperty("remark", string(request, "remark"));
            }
            reply.message(doses.size() + " vaccination(s) updated");
        });
    }

    /** The app's status name in the table's words, or null. */
    private static String status(String app) {
        switch (app.toUpperCase()) {
            case "PENDING":
                return "PENDING";
            case "DONE":
                return "GIVEN";
            case "CANCELED":
                return "CANCEL";
            default:
                return null;
        }
    }

    /** The child's doses named by vac_id_array (a JSON array, or its text), or null if none or unknown. */
    private static List<JsonObject> doses(State state, JsonObject child, JsonObject request) {
        if (child == null || !request.has("vac_id_array")) {
            return null;
        }
        JsonElement ids = request.get("vac_id_array");
        if (ids.isJsonPrimitive()) {
            ids = new JsonParser().parse(ids.getAsString());
        }
        if (!ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return null;
        }
        List<JsonObject> doses = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject dose = Vaccines.dose(state, child, id.getAsString());
            if (dose == null) {
                return null;
            }
            doses.add(dose);
        }
        return doses;
    }
}
