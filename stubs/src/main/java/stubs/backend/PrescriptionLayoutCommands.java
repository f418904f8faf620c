// Stand-in for the practice's backend: the practice's prescription layouts.
package stubs.backend;

import com.google.gson.JsonObject;

import static stubs.backend.StartCommands.string;
import static stubs.backend.StartCommands.user;

/**
 * A layout is a row of "prescription_layouts" (template_name, preview and top image URLs,
 * selected YES/NO); the practice uses the one selected.
 */
final class PrescriptionLayoutCommands {

    private PrescriptionLayoutCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();

        server.on("get_prescription_layout_list", (request, reply) -> {
            JsonObject data = new JsonObject();
            data.add("list", state.rows("prescription_layouts"));
            reply.data(data);
        });

        server.on("update_prescription_layout", (request, reply) -> {
            JsonObject user = user(state, request);
            if (user == null || user.get("role_id").getAsInt() != 5) {
                reply.fail("Only the practice can change its layouts");
                return;
            }
            JsonObject layout = state.find("prescription_layouts", "id", string(request, "layout_id"));
            if (layout == null) {
                reply.fail("Layout not found");
                return;
            }
            String action = string(request, "action_type");
            if (action.equals("DELETE")) {
                state.table("prescription_layouts").remove(layout.get("id").getAsInt());
                reply.message("Layout deleted");
            } else if (action.equals("EDIT")) {
                for (JsonObject row : state.table("prescription_layouts").values()) {
                    row.addProperty("selected", row == layout ? "YES" : "NO");
                }
                reply.message("Layout selected");
            } else {
                reply.fail("Unknown action " + action);
            }
        });
    }
}
