// Stand-in for the practice's backend: the people of the Firebase chat and its SMS invites.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubs.backend.StartCommands.string;

/**
 * Chat messages never reach the backend; it lists whom a user can chat with and sends invites.
 * A person "has chat" (show_chat_icon YES) once their number is a verified user of the app.
 */
final class ChatCommands {

    private static final int PAGE = 20;

    private ChatCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();

        // The practice's staff: the users with the practice role and the rows of "staff".
        server.on("staff_list", (request, reply) -> {
            JsonArray staff = new JsonArray();
            for (JsonObject user : state.table("users").values()) {
                if (user.has("role_id") && user.get("role_id").getAsInt() == 5) {
                    staff.add(person(state, user, "name"));
                }
            }
            for (JsonObject row : state.table("staff").values()) {
                if (!contains(staff, string(row, "mobile"))) {
                    staff.add(person(state, row, "name"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("staff", staff);
            reply.data(data);
        });

        // Whom the caller can chat with: the practice chats with every user, a patient with the practice.
        server.on("get_chat_user_list", (request, reply) -> {
            String from = string(request, "from_mobile");
            JsonObject caller = state.find("users", "mobile", from);
            boolean practice = caller != null && caller.get("role_id").getAsInt() == 5;
            JsonArray list = new JsonArray();
            for (JsonObject user : state.table("users").values()) {
                boolean admin = user.get("role_id").getAsInt() == 5;
                if (!string(user, "mobile").equals(from) && verified(user) && (practice || admin)) {
                    list.add(person(state, user, "username"));
                }
            }
            if (list.size() == 0) {
                reply.fail("No user found");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("user_list", list);
            reply.data(data);
        });

        // The default channel: every user of the app (PATIENT: all but the practice), 20 a page.
        server.on("get_default_channel_subscriber_list", (request, reply) -> {
            String search = string(request, "search").toLowerCase();
            boolean patients = "PATIENT".equals(string(request, "list_for"));
            JsonArray all = new JsonArray();
            for (JsonObject user : state.table("users").values()) {
                if (patients && user.get("role_id").getAsInt() == 5) {
                    continue;
                }
                if (!search.isEmpty() && !string(user, "mobile").toLowerCase().contains(search)
                        && !string(user, "username").toLowerCase().contains(search)) {
                    continue;
                }
                all.add(person(state, user, "username"));
            }
            JsonArray page = all;
            if (request.has("offset")) {
                int offset = request.get("offset").getAsInt();
                page = new JsonArray();
                for (int i = offset * PAGE; i < all.size() && i < (offset + 1) * PAGE; i++) {
                    page.add(all.get(i));
                }
            }
            reply.put("total_subscriber", String.valueOf(all.size()));
            if (page.size() == 0) {
                reply.fail("No subscriber found");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("mobile_list", page);
            reply.data(data);
        });

        // The SMS with the chat link; the stand-in keeps it in "chat_link_sms".
        server.on("send_chat_link_sms", (request, reply) -> {
            String to = string(request, "to_mobile");
            if (to.isEmpty()) {
                reply.fail("Enter a mobile number");
                return;
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("from_mobile", string(request, "from_mobile"));
            sms.addProperty("to_mobile", to);
            sms.addProperty("type", "CHAT_LINK");
            sms.addProperty("chat_reference", chatReference(string(request, "from_mobile"), to));
            state.insert("chat_link_sms", sms);
            reply.message("Chat link sent to " + to);
        });
    }

    /** The app's chat reference of two numbers (firebasechat.firebaseandroid.util.Util), as FCHAT pushes carry it. */
    static String chatReference(String a, String b) {
        a = lastTenDigits(a);
        b = lastTenDigits(b);
        return a.compareTo(b) <= 0 ? "260_" + a + "_" + b : "260_" + b + "_" + a;
    }

    private static String lastTenDigits(String mobile) {
        String digits = mobile.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    private static boolean verified(JsonObject user) {
        return user.has("isVerified") && user.get("isVerified").getAsInt() == 1;
    }

    private static boolean contains(JsonArray people, String mobile) {
        for (int i = 0; i < people.size(); i++) {
            if (string(people.get(i).getAsJsonObject(), "mobile").equals(mobile)) {
                return true;
            }
        }
        return false;
    }

    /** One row of the chat lists; nameKey is "name" (staff) or "username" (the others). */
    private static JsonObject person(State state, JsonObject row, String nameKey) {
        String mobile = string(row, "mobile");
        JsonObject user = state.find("users", "mobile", mobile);
        JsonObject out = new JsonObject();
        out.addProperty("mobile", mobile);
        out.addProperty(nameKey, row.has("username") ? string(row, "username") : string(row, "name"));
        out.addProperty("image", string(row, "image"));
        out.addProperty("designation", string(row, "designation"));
        out.addProperty("show_chat_icon", user != null && verified(user) ? "YES" : "NO");
        out.addProperty("firebase_token", user == null ? "" : string(user, "firebase_token"));
        return out;
    }
}
