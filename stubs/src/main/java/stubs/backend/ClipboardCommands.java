// Stand-in for the practice's backend: the pen clipboard page's patients and recordings.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import static stubs.backend.StartCommands.string;

/**
 * The page's patients come in one folder_list, each row marked by list_type: the folders (FOLDER,
 * their IMAGE files as last_prescription), the children (CHILD) and today's appointments not
 * cancelled (APPOINTMENT, the children of the booking's mobile as number_list). A folder's
 * recordings are its AUDIO files.
 */
final class ClipboardCommands {

    private ClipboardCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();

        server.on("get_clipboard_list", (request, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject folder : state.table("folders").values()) {
                JsonObject user = state.find("users", "mobile", string(folder, "patient_mobile"));
                JsonObject row = row("FOLDER", string(folder, "patient_name"), string(folder, "patient_mobile"),
                        user == null ? "" : string(user, "user_id"));
                row.addProperty("folder_id", string(folder, "folder_id"));
                row.addProperty("folder_name", string(folder, "folder_name"));
                row.add("last_prescription", files(server, state, string(folder, "folder_id"), "IMAGE"));
                list.add(row);
            }
            for (JsonObject child : state.table("children").values()) {
                JsonObject row = row("CHILD", string(child, "name"), mobile(state, child), string(child, "id"));
                row.addProperty("dob", string(child, "dob"));
                list.add(row);
            }
            for (JsonObject appointment : state.table("appointments").values()) {
                if (!LocalDate.now().toString().equals(string(appointment, "booking_date"))
                        || "CANCELED".equals(string(appointment, "status"))) {
                    continue;
                }
                JsonObject row = row("APPOINTMENT", string(appointment, "customer_name"), string(appointment, "customer_mobile"),
                        string(appointment, "customer_id"));
                for (String key : new String[]{"appointment_id", "appointment_datetime", "queue_number", "appointment_time",
                        "status", "folder_id"}) {
                    row.addProperty(key, string(appointment, key));
                }
                for (JsonObject child : state.table("children").values()) {
                    if (mobile(state, child).equals(string(appointment, "customer_mobile"))) {
                        JsonObject person = new JsonObject();
                        person.addProperty("name", string(child, "name"));
                        person.addProperty("patient_mobile", string(appointment, "customer_mobile"));
                        row.getAsJsonArray("number_list").add(person);
                    }
                }
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("folder_list", list);
            reply.data(data);
        });

        server.on("get_recording_list", (request, reply) -> {
            JsonObject data = new JsonObject();
            data.add("list", files(server, state, string(request, "folder_id"), "AUDIO"));
            reply.data(data);
        });
    }

    private static JsonObject row(String type, String name, String mobile, String patientId) {
        JsonObject row = new JsonObject();
        row.addProperty("list_type", type);
        row.addProperty("name", name);
        row.addProperty("mobile", mobile);
        row.addProperty("patient_id", patientId);
        for (String key : new String[]{"folder_id", "folder_name", "queue_number", "is_open"}) {
            row.addProperty(key, "");
        }
        row.add("last_prescription", new JsonArray());
        row.add("number_list", new JsonArray());
        return row;
    }

    /** The mobile of a child's parent. */
    private static String mobile(State state, JsonObject child) {
        JsonObject parent = state.find("users", "user_id", string(child, "user_id"));
        return parent == null ? "" : string(parent, "mobile");
    }

    /** The folder's files of this type: file_id, file_path, date. */
    private static JsonArray files(BackendServer server, State state, String folderId, String type) {
        JsonArray list = new JsonArray();
        for (JsonObject file : state.table("files").values()) {
            if (string(file, "folder_id").equals(folderId) && type.equalsIgnoreCase(string(file, "file_type"))) {
                JsonObject row = new JsonObject();
                row.addProperty("file_id", string(file, "id"));
                row.addProperty("file_path", server.url() + "/selnero/" + string(file, "download_key"));
                row.addProperty("date", string(file, "created"));
                list.add(row);
            }
        }
        return list;
    }
}
