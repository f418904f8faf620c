// Stand-in for the practice's backend: text conferences, post-visit chats and logged-in devices.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static stubs.backend.StartCommands.newCode;
import static stubs.backend.StartCommands.string;
import static stubs.backend.StartCommands.user;

/**
 * Conferences live in "conferences" (their messages in the realtime database; the server keeps
 * the minutes). Post-visit chats are rows of "post_visit_chats" tied to rows of "appointments";
 * the fee is the config's "post_visit_fees". Devices are rows of "login_stats" per mobile.
 */
final class ChatRestCommands {

    private ChatRestCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();

        server.on("get_conference_list", (request, reply) -> {
            JsonArray list = state.rows("conferences");
            if (list.size() == 0) {
                reply.fail("No conference found");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("conference_list", list);
            reply.data(data);
        });

        // Each message typed in a conference is kept as its minutes.
        server.on("add_conference_minutes", (request, reply) -> {
            if (state.find("conferences", "conference_id", string(request, "conference_id")) == null) {
                reply.fail("Conference not found");
                return;
            }
            JsonObject row = new JsonObject();
            row.addProperty("conference_id", string(request, "conference_id"));
            row.addProperty("mobile", string(request, "mobile"));
            row.addProperty("minutes", string(request, "minutes"));
            state.insert("conference_minutes", row);
            reply.message("Minutes saved");
        });

        // The caller's booked appointments that have no post-visit chat yet.
        server.on("get_validity_appointment_list", (request, reply) -> {
            String mobile = string(request, "mobile");
            JsonArray list = new JsonArray();
            for (JsonObject appointment : state.table("appointments").values()) {
                if (!string(appointment, "customer_mobile").equals(mobile)
                        || "CANCELED".equalsIgnoreCase(string(appointment, "status"))
                        || state.find("post_visit_chats", "appointment_id", string(appointment, "appointment_id")) != null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("appointment_id", string(appointment, "appointment_id"));
                row.addProperty("doctor_name", string(appointment, "staff_name"));
                row.addProperty("patient_name", string(appointment, "customer_name"));
                row.addProperty("patient_mobile", mobile);
                row.addProperty("appointment_date", string(appointment, "appointment_datetime"));
                row.addProperty("fees", fees(state));
                row.addProperty("status", "AVAILABLE");
                list.add(row);
            }
            if (list.size() == 0) {
                reply.fail("No appointment allows a post-visit chat");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("appointment_list", list);
            reply.data(data);
        });

        // The practice sees every chat, a patient their own; search and d-M-yyyy dates filter.
        server.on("get_post_visit_chat_history", (request, reply) -> {
            reply.put("fees", fees(state));
            JsonObject me = user(state, request);
            boolean practice = me != null && me.has("role_id") && me.get("role_id").getAsInt() == 5;
            String search = string(request, "search").toLowerCase(Locale.ROOT);
            Date from = day(string(request, "from_date"));
            Date to = day(string(request, "to_date"));
            JsonArray list = new JsonArray();
            for (JsonObject chat : state.table("post_visit_chats").values()) {
                if (!practice && !string(chat, "patient_mobile").equals(string(request, "mobile"))) {
                    continue;
                }
                String text = (string(chat, "patient_name") + " " + string(chat, "patient_mobile") + " "
                        + string(chat, "doctor_name")).toLowerCase(Locale.ROOT);
                Date date = day(string(chat, "chat_start_date"));
                if (!text.contains(search) || (from != null && (date == null || date.before(from))) || (to != null && (date == null || date.after(to)))) {
                    continue;
                }
                list.add(chat);
            }
            if (list.size() == 0) {
                reply.fail("No chat history");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("appointment_list", list);
            reply.data(data);
        });

        server.on("update_post_visit_fees", (request, reply) -> {
            int fees;
            try {
                fees = Integer.parseInt(string(request, "fees"));
            } catch (NumberFormatException e) {
                fees = 0;
            }
            if (fees < 10) {
                reply.fail("Minimum amount should be 10");
                return;
            }
            state.config.addProperty("post_visit_fees", String.valueOf(fees));
            reply.message("Fee updated");
        });

        server.on("close_post_visit_chat", (request, reply) -> {
            JsonObject chat = state.find("post_visit_chats", "chat_visit_id", string(request, "chat_visit_id"));
            if (chat == null) {
                reply.fail("Chat not found");
                return;
            }
            chat.addProperty("status", "CLOSED");
            reply.message("Chat closed");
        });

        // Devices logged in with the caller's number.
        server.on("get_active_user_list", (request, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject device : state.table("login_stats").values()) {
                if (string(device, "active_user_mobile").equals(string(request, "mobile"))) {
                    list.add(device.deepCopy());
                }
            }
            if (list.size() == 0) {
                reply.fail("No device found");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("user_list", list);
            reply.data(data);
        });

        // The OTP goes to the number by SMS; it is the user's one verification code (the user
        // row's "otp"), which resend_otp renews.
        server.on("send_login_verification_otp", (request, reply) -> {
            JsonObject device = device(state, request);
            if (device == null) {
                reply.fail("Device not found");
                return;
            }
            state.find("users", "mobile", string(request, "mobile")).addProperty("otp", newCode());
            reply.message("OTP sent to " + string(device, "active_user_mobile"));
        });

        server.on("logout_from_device", (request, reply) -> {
            JsonObject device = device(state, request);
            JsonObject user = state.find("users", "mobile", string(request, "mobile"));
            if (device == null || user == null || !string(user, "otp").equals(string(request, "otp"))) {
                reply.fail("Invalid OTP");
                return;
            }
            device.addProperty("is_active", "INACTIVE");
            reply.message("Logged out from " + string(device, "mobile_model"));
        });
    }

    private static String fees(State state) {
        String fees = string(state.config, "post_visit_fees");
        return fees.isEmpty() ? "30" : fees;
    }

    /** A device row of the caller's own number. */
    private static JsonObject device(State state, JsonObject request) {
        JsonObject device = state.find("login_stats", "login_stats_id", string(request, "login_stats_id"));
        return device != null && string(device, "active_user_mobile").equals(string(request, "mobile")) ? device : null;
    }

    private static Date day(String text) {
        if (text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("d-M-yyyy", Locale.ROOT).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
