// Stand-in for the practice's backend: tickets, consents, polls, collaborators, features, support and the doctor circle.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubs.backend.StartCommands.string;
import static stubs.backend.StartCommands.user;

/**
 * Rows: "tickets" (type, status, description, user_id, created_by, date, image, comments),
 * "consents" (consent_id, receiver_mobile, consent_title, consent_message, action_type, ...),
 * "poll_types", "polls", "poll_responses", "poll_shares", "collaborators", "app_features",
 * "support_chats", "circle_doctors", "circles". Staff add tickets' and consents'
 * rows outside the app; lists page by 20 rows, "offset" being the page number.
 */
final class SupportCommands {

    static final String[] TICKET_TYPES = {"QUESTION", "INCIDENT", "PROBLEM", "TASK", "SUGGESTION"};
    static final String[] TEXT_POLLS = {"MULTIPLE INPUTS", "SHORT ANSWER", "LONG ANSWER", "DATE"};
    private static final int PAGE = 20;

    private SupportCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();
        for (String type : new String[]{"SINGLE CHOICE", "MULTIPLE CHOICE", "RATING", "Scaling", "DATE", "SHORT ANSWER",
                "LONG ANSWER", "MULTIPLE INPUTS"}) {
            JsonObject row = new JsonObject();
            row.addProperty("name", type);
            row.addProperty("image", "https://uploads.example/poll/" + type.toLowerCase(Locale.ROOT).replace(' ', '_') + ".png");
            state.insert("poll_types", row);
        }
        String[][] features = {{"Online payments", "499", "Patients pay fees in the app"},
                {"Appointment reminders", "199", "SMS reminders before each visit"},
                {"Prescriptions", "299", "Write and send prescriptions"}};
        for (String[] f : features) {
            JsonObject row = new JsonObject();
            row.addProperty("name", f[0]);
            row.addProperty("price", f[1]);
            row.addProperty("description", f[2]);
            state.insert("app_features", row);
        }
        // App permissions the practice gives its users, beside the SMS settings of the same table
        String[][] permissions = {{"CREATE_POLL_PERMISSION", "Users may create polls"},
                {"CREATE_TICKET_PERMISSION", "Users may raise tickets"},
                {"CREATE_TEXT_CONFERENCE_PERMISSION", "Users may start text conferences"}};
        for (String[] p : permissions) {
            JsonObject row = new JsonObject();
            row.addProperty("key", p[0]);
            row.addProperty("label", p[1]);
            row.addProperty("permission", "NO");
            state.insert("app_permissions", row);
        }
        for (String key : new String[]{"facebook_url", "twitter_url", "youtube_url", "pinterest_url", "instagram_url", "linkedin_url"}) {
            state.config.addProperty(key, "");
        }

        // Tickets
        server.on("get_ticket_process_count", (request, reply) -> {
            JsonObject counts = new JsonObject();
            for (String status : new String[]{"OPEN", "IN PROGRESS", "SOLVED", "CANCELLED"}) {
                counts.addProperty(status.replace(" ", ""), count(state, "tickets", "status", status));
            }
            for (String type : TICKET_TYPES) {
                counts.addProperty(type, count(state, "tickets", "type", type));
            }
            JsonObject data = new JsonObject();
            data.add("tickets_counts", counts);
            reply.data(data);
        });

        server.on("get_ticket_list", (request, reply) -> {
            String type = string(request, "type"), status = string(request, "status");
            String search = string(request, "search").toLowerCase(Locale.ROOT);
            JsonObject me = user(state, request);
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("tickets").values()) {
                if ((!"TYPE".equals(type) && !type.equals(string(row, "type")))
                        || (!"STATUS".equals(status) && !status.equals(string(row, "status")))
                        || !string(row, "description").toLowerCase(Locale.ROOT).contains(search)) {
                    continue;
                }
                JsonObject ticket = row.deepCopy();
                ticket.remove("comments");
                ticket.addProperty("is_owner", string(row, "user_id").equals(string(request, "user_id")) ? "YES" : "NO");
                ticket.addProperty("is_app_owner", isPractice(me) ? "YES" : "NO");
                list.add(ticket);
            }
            JsonObject data = new JsonObject();
            data.add("ticket_list", list);
            reply.data(data);
        });

        server.on("delete_ticket", (request, reply) -> {
            JsonObject ticket = state.find("tickets", "id", string(request, "ticket_id"));
            if (ticket == null) {
                reply.fail("Ticket not found");
            } else if (!string(ticket, "user_id").equals(string(request, "user_id"))) {
                reply.fail("Only the ticket's owner can delete it");
            } else {
                state.table("tickets").remove(ticket.get("id").getAsInt());
                reply.message("Ticket deleted");
            }
        });

        server.on("update_ticket_status", (request, reply) -> {
            JsonObject ticket = state.find("tickets", "id", string(request, "ticket_id"));
            String status = string(request, "status");
            if (ticket == null) {
                reply.fail("Ticket not found");
            } else if (!isPractice(user(state, request))) {
                reply.fail("Only the practice can change a ticket's status");
            } else if (!status.matches("OPEN|IN PROGRESS|SOLVED|CANCELLED")) {
                reply.fail("Unknown status " + status);
            } else {
                ticket.addProperty("status", status);
                JsonObject comment = new JsonObject();
                comment.addProperty("comment", string(request, "comment"));
                comment.addProperty("media_path", string(request, "media_path"));
                comment.addProperty("status", status);
                if (!ticket.has("comments")) {
                    ticket.add("comments", new JsonArray());
                }
                ticket.getAsJsonArray("comments").add(comment);
                reply.message("Ticket status updated");
            }
        });

        // Consents
        server.on("get_sent_consent_list", (request, reply) -> {
            JsonObject me = user(state, request);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject row : state.table("consents").values()) {
                if (isPractice(me) || string(row, "receiver_mobile").equals(string(request, "mobile"))) {
                    mine.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("concent_list", page(mine, (int) number(request, "offset")));
            reply.data(data);
        });

        server.on("get_consent_detail", (request, reply) -> {
            JsonObject consent = state.find("consents", "consent_id", string(request, "consent_id"));
            if (consent == null) {
                reply.fail("Consent not found");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("consent_detail", consent);
            reply.data(data);
        });

        server.on("update_consent_action", (request, reply) -> {
            JsonObject consent = state.find("consents", "consent_id", string(request, "consent_id"));
            String action = string(request, "action_type");
            String now = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(new Date());
            String time = new SimpleDateFormat("hh:mm a", Locale.ROOT).format(new Date());
            if (consent == null) {
                reply.fail("Consent not found");
            } else if ("SEEN".equals(action)) {
                consent.addProperty("receiver_view_status", "SEEN");
                consent.addProperty("view_date", now);
                consent.addProperty("view_time", time);
                reply.message("Consent seen");
            } else if (!"PENDING".equals(string(consent, "action_type"))) {
                reply.fail("This consent is already answered");
            } else if ("AGREE".equals(action) && string(request, "signature_image").isEmpty()) {
                reply.fail("A signature is needed to agree");
            } else if ("AGREE".equals(action) || "DISAGREE".equals(action)) {
                consent.addProperty("action_type", action);
                consent.addProperty("action_date", now);
                consent.addProperty("action_time", time);
                consent.addProperty("signature_image", string(request, "signature_image"));
                reply.message("AGREE".equals(action) ? "You agreed to this consent" : "You disagreed with this consent");
            } else {
                reply.fail("Unknown action " + action);
            }
        });

        // Social page
        server.on("facebook_token", (request, reply) -> {
            for (String key : new String[]{"facebook_url", "twitter_url", "youtube_url", "pinterest_url", "instagram_url", "linkedin_url"}) {
                reply.put(key, string(state.config, key));
            }
        });

        // Polls
        server.on("get_poll_type_list", (request, reply) -> {
            JsonObject data = new JsonObject();
            data.add("poll_list", state.rows("poll_types"));
            reply.data(data);
        });

        server.on("get_channel_dropdown_list", (request, reply) -> {
            JsonArray channels = new JsonArray();
            for (JsonObject row : state.table("channels").values()) {
                JsonObject channel = new JsonObject();
                channel.addProperty("channel_id", row.has("channel_id") ? row.get("channel_id").getAsInt() : row.get("id").getAsInt());
                channel.addProperty("channel_name", string(row, "channel_name"));
                channels.add(channel);
            }
            JsonObject data = new JsonObject();
            data.add("channels", channels);
            reply.data(data);
        });

        server.on("create_poll", (request, reply) -> {
            JsonObject type = state.table("poll_types").get((int) number(request, "action_type_id"));
            String question = string(request, "question").trim();
            if (type == null) {
                reply.fail("Unknown poll type");
                return;
            }
            if (question.isEmpty()) {
                reply.fail("Please Enter a Valid Question");
                return;
            }
            JsonObject poll = new JsonObject();
            poll.addProperty("question_text", question);
            poll.addProperty("action_type", string(type, "name"));
            poll.addProperty("poll_publish", request.has("poll_publish") ? string(request, "poll_publish") : "PUBLIC");
            poll.addProperty("share_on", string(request, "share_on"));
            poll.addProperty("share_on_mbroadcast", string(request, "share_on_mbroadcast"));
            poll.addProperty("poll_duration", string(request, "poll_duration"));
            poll.addProperty("is_mandatory", string(request, "is_mandatory"));
            poll.addProperty("user_id", string(request, "user_id"));
            poll.addProperty("created", System.currentTimeMillis());
            JsonArray options = new JsonArray();
            for (String option : string(request, "option").split("[\\n,]")) {
                if (!option.trim().isEmpty()) {
                    options.add(option.trim());
                }
            }
            poll.add("options", options);
            int id = state.insert("polls", poll);
            JsonObject data = new JsonObject();
            data.addProperty("question_id", id);
            reply.message("Poll created").data(data);
        });

        server.on("share_poll", (request, reply) -> {
            JsonObject poll = state.table("polls").get((int) number(request, "question_id"));
            if (poll == null) {
                reply.fail("Poll not found");
                return;
            }
            JsonObject share = new JsonObject();
            share.addProperty("question_id", poll.get("id").getAsInt());
            share.addProperty("channel_id", number(request, "channel_id"));
            state.insert("poll_shares", share);
            reply.message("Poll shared");
        });

        server.on("get_poll_list", (request, reply) -> {
            List<JsonObject> listed = new ArrayList<>();
            List<JsonObject> rows = new ArrayList<>(state.table("polls").values());
            for (int i = rows.size() - 1; i >= 0; i--) {
                if ("POLLFACTORY".equals(string(rows.get(i), "share_on"))) {
                    listed.add(pollSummary(state, rows.get(i)));
                }
            }
            int page = (int) number(request, "offset");
            JsonObject data = new JsonObject();
            data.add("poll", page(listed, page));
            reply.data(data).put("list_end", (page + 1) * PAGE >= listed.size() ? "YES" : "NO");
        });

        server.on("get_poll_result", (request, reply) -> {
            JsonObject poll = state.table("polls").get((int) number(request, "question_id"));
            if (poll == null) {
                reply.fail("Poll not found");
                return;
            }
            JsonObject data = pollSummary(state, poll);
            data.addProperty("end_time", new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(new Date(endTime(poll))));
            JsonArray result = new JsonArray();
            JsonObject counts = new JsonObject();
            if (isTextPoll(poll)) {
                JsonArray answers = new JsonArray();
                for (JsonObject response : responses(state, poll)) {
                    answers.add(string(response, "answer"));
                }
                counts.add(string(poll, "question_text"), answers);
            } else {
                for (JsonElement option : options(poll)) {
                    counts.addProperty(option.getAsString(), 0);
                }
                for (JsonObject response : responses(state, poll)) {
                    String answer = string(response, "answer");
                    counts.addProperty(answer, (counts.has(answer) ? counts.get(answer).getAsInt() : 0) + 1);
                }
            }
            result.add(counts);
            data.add("result", result);
            reply.data(data);
        });

        server.on("submit_poll_response", (request, reply) -> {
            JsonObject poll = state.table("polls").get((int) number(request, "question_id"));
            String answer = string(request, "answer").trim();
            if (poll == null) {
                reply.fail("Poll not found");
            } else if (endTime(poll) < System.currentTimeMillis()) {
                reply.fail("This poll has ended");
            } else if (answer.isEmpty() || (!isTextPoll(poll) && options(poll).size() > 0 && !options(poll).contains(new com.google.gson.JsonPrimitive(answer)))) {
                reply.fail("Please give a valid answer");
            } else {
                JsonObject response = new JsonObject();
                response.addProperty("question_id", poll.get("id").getAsInt());
                response.addProperty("channel_id", number(request, "channel_id"));
                response.addProperty("user_id", string(request, "user_id"));
                response.addProperty("answer", answer);
                state.insert("poll_responses", response);
                reply.message("Thank you for taking part");
            }
        });

        // Collaborators
        server.on("user_as_collaborator_list", (request, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : state.table("collaborators").values()) {
                if (string(row, "col_mobile").equals(string(request, "mobile"))) {
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("collaborator", list);
            reply.data(data);
        });

        server.on("accept_collaborator_request", (request, reply) -> {
            JsonObject row = state.find("collaborators", "col_id", string(request, "col_id"));
            String status = string(request, "status");
            if (row == null || !string(row, "col_mobile").equals(string(request, "mobile"))) {
                reply.fail("Invitation not found");
            } else if (!"PENDING".equals(string(row, "col_status"))) {
                reply.fail("This invitation is already answered");
            } else if (!"ACTIVE".equals(status) && !"DECLINE".equals(status)) {
                reply.fail("Unknown status " + status);
            } else {
                row.addProperty("col_status", status);
                reply.message("ACTIVE".equals(status) ? "You are now a collaborator of " + string(row, "channel_name")
                        : "Invitation declined");
            }
        });

        // Features
        server.on("get_app_feature_list", (request, reply) -> {
            JsonObject data = new JsonObject();
            data.add("list", state.rows("app_features"));
            reply.data(data);
        });

        // Support chat history
        server.on("get_support_chat_app_list", (request, reply) -> {
            JsonObject me = user(state, request);
            if (me == null || !"YES".equals(string(me, "is_support_user"))) {
                reply.fail("Only support users see the support chats");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("app_list", state.rows("support_chats"));
            reply.data(data);
        });

        // Doctor circle
        server.on("get_circle_doc_list", (request, reply) -> {
            String search = string(request, "search").toLowerCase(Locale.ROOT);
            String mobile = string(request, "mobile");
            List<JsonObject> doctors = new ArrayList<>();
            for (JsonObject row : state.table("circle_doctors").values()) {
                String text = (string(row, "username") + " " + string(row, "category") + " " + string(row, "city")).toLowerCase(Locale.ROOT);
                if (text.contains(search)) {
                    doctors.add(circleRow(state, row, mobile));
                }
            }
            JsonArray recent = new JsonArray();
            if (search.isEmpty() && number(request, "offset") == 0) {
                List<JsonObject> all = new ArrayList<>(state.table("circle_doctors").values());
                for (int i = all.size() - 1; i >= 0 && recent.size() < 5; i--) {
                    if ("YES".equals(string(all.get(i), "is_recent"))) {
                        recent.add(circleRow(state, all.get(i), mobile));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("doctor_list", page(doctors, (int) number(request, "offset")));
            data.add("recent_list", recent);
            reply.data(data);
        });

        server.on("add_app_to_circle", (request, reply) -> {
            String mobile = string(request, "mobile"), appId = string(request, "add_with_id");
            if (state.find("circle_doctors", "thin_app_id", appId) == null) {
                reply.fail("Doctor not found");
                return;
            }
            for (JsonObject row : state.table("circles").values()) {
                if (string(row, "mobile").equals(mobile) && string(row, "add_with_id").equals(appId)) {
                    state.table("circles").remove(row.get("id").getAsInt());
                    reply.message("Removed from your circle");
                    return;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("mobile", mobile);
            row.addProperty("username", string(request, "username"));
            row.addProperty("add_with_id", appId);
            row.addProperty("add_with_mobile", string(request, "add_with_mobile"));
            row.addProperty("add_with_token", string(request, "add_with_token"));
            state.insert("circles", row);
            reply.message("Added to your circle");
        });

        server.on("get_doctor_profile", (request, reply) -> {
            JsonObject doctor = request.has("profile_app_id")
                    ? state.find("circle_doctors", "thin_app_id", string(request, "profile_app_id"))
                    : state.find("circle_doctors", "doctor_id", string(request, "doctor_id"));
            JsonObject staff = doctor != null || !request.has("doctor_id") ? null
                    : state.table("appointment_staff").get((int) number(request, "doctor_id"));
            if (staff != null) {
                // a hospital's doctor is one of its appointment staff
                doctor = new JsonObject();
                doctor.addProperty("username", string(staff, "name"));
                doctor.addProperty("education", string(staff, "education"));
                doctor.addProperty("image", string(staff, "profile_image"));
                doctor.addProperty("mobile", string(staff, "staff_mobile"));
                String experience = string(staff, "exp_year") + "." + string(staff, "exp_month");
                doctor.addProperty("experience", experience.equals(".") ? "" : experience);
                doctor.addProperty("category", string(staff, "category"));
                if (staff.has("show_mobile")) {
                    doctor.add("show_mobile", staff.get("show_mobile"));
                }
            }
            if (doctor == null) {
                reply.fail("Doctor not found");
                return;
            }
            JsonObject profile = new JsonObject();
            profile.addProperty("name", string(doctor, "username"));
            profile.addProperty("education", string(doctor, "education"));
            profile.addProperty("profile_photo", string(doctor, "image"));
            profile.addProperty("mobile", string(doctor, "mobile"));
            profile.addProperty("experience", string(doctor, "experience"));
            profile.addProperty("description", string(doctor, "description"));
            profile.addProperty("address", string(doctor, "city") + ", " + string(doctor, "state"));
            profile.addProperty("category_name", string(doctor, "category"));
            profile.addProperty("show_mobile", doctor.has("show_mobile") ? string(doctor, "show_mobile") : "YES");
            JsonObject data = new JsonObject();
            data.add("profile", profile);
            reply.data(data);
        });

    }

    static boolean isPractice(JsonObject user) {
        return user != null && user.get("role_id").getAsInt() == 5;
    }

    static long number(JsonObject object, String key) {
        String value = string(object, key);
        return value.isEmpty() ? 0 : (long) Double.parseDouble(value);
    }

    private static int count(State state, String table, String field, String value) {
        int n = 0;
        for (JsonObject row : state.table(table).values()) {
            if (value.equals(string(row, field))) {
                n++;
            }
        }
        return n;
    }

    /** Page number `page` of 20 rows; empty past the end. */
    private static JsonArray page(List<JsonObject> rows, int page) {
        JsonArray out = new JsonArray();
        for (int i = page * PAGE; i >= 0 && i < rows.size() && i < (page + 1) * PAGE; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static boolean isTextPoll(JsonObject poll) {
        for (String type : TEXT_POLLS) {
            if (type.equalsIgnoreCase(string(poll, "action_type"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray options(JsonObject poll) {
        if (poll.has("options") && poll.getAsJsonArray("options").size() > 0) {
            return poll.getAsJsonArray("options");
        }
        JsonArray options = new JsonArray();
        if ("RATING".equalsIgnoreCase(string(poll, "action_type")) || "Scaling".equalsIgnoreCase(string(poll, "action_type"))) {
            for (int i = 1; i <= 5; i++) {
                options.add(String.valueOf(i));
            }
        }
        return options;
    }

    private static List<JsonObject> responses(State state, JsonObject poll) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : state.table("poll_responses").values()) {
            if (number(row, "question_id") == poll.get("id").getAsInt()) {
                list.add(row);
            }
        }
        return list;
    }

    /** The poll ends its duration ("1 Day", "3 Days", "1 Week", "1 Month") after it was made. */
    private static long endTime(JsonObject poll) {
        String duration = string(poll, "poll_duration");
        long day = 24L * 3600 * 1000;
        long days = 1;
        String[] parts = duration.trim().split(" ");
        try {
            days = Long.parseLong(parts[0]);
        } catch (NumberFormatException e) {
            days = 1;
        }
        if (duration.toLowerCase(Locale.ROOT).contains("week")) {
            days *= 7;
        } else if (duration.toLowerCase(Locale.ROOT).contains("month")) {
            days *= 30;
        }
        return poll.get("created").getAsLong() + days * day;
    }

    private static JsonObject pollSummary(State state, JsonObject poll) {
        JsonObject summary = new JsonObject();
        long left = Math.max(0, endTime(poll) - System.currentTimeMillis());
        long hours = left / 3600000L;
        summary.addProperty("id", poll.get("id").getAsInt());
        summary.addProperty("question_text", string(poll, "question_text"));
        summary.addProperty("response_count", responses(state, poll).size());
        summary.addProperty("poll_publish", string(poll, "poll_publish"));
        summary.addProperty("action_type", string(poll, "action_type"));
        summary.addProperty("left_time_int", hours >= 24 ? (int) (hours / 24) : (int) hours);
        summary.addProperty("left_time_string", left == 0 ? "Ended" : hours >= 24 ? "Days left" : "Hours left");
        return summary;
    }

    private static JsonObject circleRow(State state, JsonObject doctor, String mobile) {
        JsonObject row = doctor.deepCopy();
        boolean in = false;
        for (JsonObject circle : state.table("circles").values()) {
            in |= string(circle, "mobile").equals(mobile) && string(circle, "add_with_id").equals(string(doctor, "thin_app_id"));
        }
        row.addProperty("is_in_circle", in ? "YES" : "NO");
        return row;
    }
}
