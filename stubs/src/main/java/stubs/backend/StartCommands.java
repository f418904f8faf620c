// Stand-in for the practice's backend: sign-up, verification, version check, user log and the home.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

/** The commands of the app's start: from sign-up to the home. */
final class StartCommands {

    private static final String[] FEATURES = {"APPOINTMENT", "VACCINATION", "DOCUMENT_MANAGEMENT", "SHOW_DOCUMENT_TO_USER",
            "SHOW_USER_TO_VACCINATION", "SHOW_PAYMENT_TO_USER", "PAYMENT", "TICKET", "TEXT_CONFERENCE", "SETTING", "POLL",
            "NOTIFICATION", "EVENT", "LOST_FOUND", "QUEST_BUY_SELL", "GULLAK"};
    private static final String[] PERMISSIONS = {"POLL_FACTORY_PERMISSION", "CREATE_POLL_PERMISSION", "EVENT_FACTORY_PERMISSION",
            "CREATE_EVENT_PERMISSION", "LOST_FOUND_FACTORY_PERMISSION", "CREATE_LOST_FOUND_PERMISSION", "CONFERENCE_FACTORY_PERMISSION",
            "CREATE_TEXT_CONFERENCE_PERMISSION", "CREATE_QUEST_BUY_SELL_PERMISSION", "CREATE_TICKET_PERMISSION"};

    private static final Random RANDOM = new Random();

    private StartCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();
        JsonObject config = state.config;
        config.addProperty("min_version", "1.0");
        config.addProperty("is_maintenance", "NO");
        config.addProperty("maintenance_message", "");
        config.addProperty("chat_reference", "DEFAULT");
        config.addProperty("APP_CATEGORY", "DOCTOR");
        config.add("admin_mobiles", new JsonArray());
        for (int i = 0; i < 5; i++) {
            JsonObject banner = new JsonObject();
            banner.addProperty("position", i);
            banner.addProperty("image", "");
            banner.addProperty("url", "");
            banner.addProperty("clicks", 0);
            state.insert("banners", banner);
        }

        server.on("signup", (request, reply) -> {
            String mobile = request.get("mobile").getAsString();
            JsonObject user = state.find("users", "mobile", mobile);
            boolean exists = user != null;
            if (!exists) {
                user = new JsonObject();
                user.addProperty("mobile", mobile);
                user.addProperty("isVerified", 0);
                user.addProperty("is_support_user", "NO");
                user.addProperty("active_login", "ACTIVE");
                user.addProperty("role_id", config.getAsJsonArray("admin_mobiles").contains(request.get("mobile")) ? 5 : 1);
            }
            user.addProperty("is_exist", exists ? 1 : 0);
            user.addProperty("username", string(request, "username"));
            user.addProperty("otp", newCode());
            if (!exists) {
                state.insert("users", user, "user_id");
            }
            reply.message("Verification code sent to " + mobile).data(userDetail(user));
        });

        server.on("resend_otp", (request, reply) -> {
            JsonObject user = state.find("users", "mobile", string(request, "mobile"));
            if (user == null) {
                reply.fail("Mobile number is not registered");
                return;
            }
            user.addProperty("otp", newCode());
            reply.message("Verification code sent by " + string(request, "type"));
        });

        server.on("verify_otp", (request, reply) -> {
            JsonObject user = state.find("users", "mobile", string(request, "mobile"));
            if (user == null || !string(request, "otp").equals(string(user, "otp"))) {
                reply.fail("Invalid verification code");
                return;
            }
            user.addProperty("isVerified", 1);
            reply.message("Verified").data(userDetail(user)).put("app_setting", appSetting(state, user));
        });

        server.on("check_app_version", (request, reply) -> {
            JsonObject user = user(state, request);
            JsonObject data = new JsonObject();
            data.addProperty("status", compareVersions(string(request, "version_name"), string(config, "min_version")) >= 0 ? 1 : 0);
            reply.data(data)
                    .put("is_maintenance", string(config, "is_maintenance"))
                    .put("maintenance_message", string(config, "maintenance_message"))
                    .put("chat_reference", string(config, "chat_reference"))
                    .put("is_support_user", user == null ? "NO" : string(user, "is_support_user"))
                    .put("active_login", user == null ? "ACTIVE" : string(user, "active_login"));
        });

        server.on("add_user_log", (request, reply) -> {
            JsonObject log = new JsonObject();
            log.addProperty("user_id", string(request, "user_id"));
            log.addProperty("mobile", string(request, "mobile"));
            log.addProperty("device_id", string(request, "device_id"));
            log.addProperty("app_version_name", string(request, "app_version_name"));
            state.insert("user_logs", log);
            reply.message("Log added");
        });

        server.on("get_dashboard", (request, reply) -> {
            JsonObject user = user(state, request);
            if (user == null) {
                reply.fail("User not found");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("banners", state.rows("banners"));
            data.add("app_setting", appSetting(state, user));
            reply.data(data);
        });

        server.on("add_banner_stats", (request, reply) -> {
            JsonObject banner = state.find("banners", "image", string(request, "image"));
            if (banner == null) {
                reply.fail("Banner not found");
                return;
            }
            banner.addProperty("clicks", banner.get("clicks").getAsInt() + 1);
        });

        server.on("hospital_get_branch_list", (request, reply) -> {
            JsonObject data = new JsonObject();
            data.add("list", state.rows("branches"));
            reply.data(data);
        });

        server.on("update_banner", (request, reply) -> {
            JsonObject user = user(state, request);
            JsonObject banner = state.find("banners", "position", string(request, "position"));
            if (user == null || user.get("role_id").getAsInt() != 5) {
                reply.fail("Only the practice can change the banners");
            } else if (banner == null) {
                reply.fail("No banner at that position");
            } else {
                banner.addProperty("image", string(request, "image"));
                reply.message("Banner updated");
            }
        });
    }

    /** The signed-in user a request comes from, by its user_id. */
    static JsonObject user(State state, JsonObject request) {
        String id = string(request, "user_id");
        return id.isEmpty() ? null : state.find("users", "user_id", id);
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static String newCode() {
        return String.valueOf(1000 + RANDOM.nextInt(9000));
    }

    private static JsonObject userDetail(JsonObject user) {
        JsonObject detail = user.deepCopy();
        detail.remove("otp");
        return detail;
    }

    /** The settings the app keeps for this user: the practice's features and the user's role. */
    private static JsonObject appSetting(State state, JsonObject user) {
        boolean admin = user.get("role_id").getAsInt() == 5;
        JsonObject setting = new JsonObject();
        setting.addProperty("APP_CATEGORY", string(state.config, "APP_CATEGORY"));
        setting.addProperty("appointment_user_role", admin ? "ADMIN" : "USER");
        JsonObject doctor = null;
        for (Map.Entry<Integer, JsonObject> row : state.table("users").entrySet()) {
            if (doctor == null && row.getValue().get("role_id").getAsInt() == 5) {
                doctor = row.getValue();
            }
        }
        setting.addProperty("doctor_id", doctor == null ? "0" : string(doctor, "user_id"));
        int channel = 0;
        for (int id : state.table("channels").keySet()) {
            channel = channel == 0 ? id : Math.min(channel, id);
        }
        // the practice's default channel is its first; MessageActivity opens it for new posts
        setting.addProperty("DEFAULT_CHANNEL_ID", String.valueOf(channel));
        setting.addProperty("quick_appointment", "YES");
        setting.addProperty("advance_quick_appointment", state.config.has("advance_quick_appointment")
                ? string(state.config, "advance_quick_appointment") : "NO");
        for (String feature : FEATURES) {
            setting.addProperty(feature, "YES");
        }
        for (String permission : PERMISSIONS) {
            setting.addProperty(permission, admin ? "YES" : "NO");
        }
        return setting;
    }

    /** Compares dotted version names part by part, so "1.10" is newer than "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
