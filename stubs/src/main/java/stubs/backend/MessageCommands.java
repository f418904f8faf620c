// Stand-in for the practice's backend: a channel's messages, their likes and shares.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubs.backend.StartCommands.string;

/**
 * Messages are posted by the practice's staff outside the app: rows of table "messages" (msg_id,
 * channel_id, owner_user_id, title, message, list_message_type, db_message_type, message_type,
 * created, message_file_url, file_name, ...). Likes and shares are rows of "message_actions".
 */
final class MessageCommands {

    private static final String[][] SHARES = {{"share_fb", "fb"}, {"share_twitter", "twitter"},
            {"share_gplus", "gplus"}, {"share_whatsaap", "whatsapp"}, {"share_others", "other"}};

    private MessageCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();

        server.on("get_channel_messages_list", (request, reply) -> {
            long channelId = number(request, "channel_id");
            long lastId = number(request, "last_id");
            String userId = string(request, "user_id");
            JsonArray messages = new JsonArray();
            List<JsonObject> rows = new ArrayList<>(state.table("messages").values());
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject row = rows.get(i);
                if (number(row, "channel_id") != channelId || number(row, "msg_id") <= lastId) {
                    continue;
                }
                JsonObject message = row.deepCopy();
                message.addProperty("is_owner", userId.equals(string(row, "owner_user_id")) ? "YES" : "NO");
                JsonObject like = userLike(state, string(row, "msg_id"), userId);
                message.addProperty("like_type", like == null ? "" : string(like, "like_type"));
                message.addProperty("total_likes", count(state, string(row, "msg_id"), "like", null));
                message.addProperty("total_share", count(state, string(row, "msg_id"), "share", null));
                messages.add(message);
            }
            JsonObject data = new JsonObject();
            data.add("messages", messages);
            reply.data(data);
        });

        server.on("add_message_action", (request, reply) -> {
            String messageId = string(request, "message_id");
            String userId = string(request, "user_id");
            if (state.find("messages", "msg_id", messageId) == null) {
                reply.fail("Message not found");
                return;
            }
            if ("Y".equals(string(request, "like"))) {
                JsonObject like = userLike(state, messageId, userId);
                if (like == null) {
                    like = action(messageId, userId, "like");
                    state.insert("message_actions", like);
                }
                like.addProperty("like_type", string(request, "like_type"));
                reply.message("You liked this message").put("count", String.valueOf(count(state, messageId, "like", null)));
                return;
            }
            for (String[] share : SHARES) {
                if ("Y".equals(string(request, share[0]))) {
                    JsonObject action = action(messageId, userId, "share");
                    action.addProperty("share", share[1]);
                    state.insert("message_actions", action);
                    reply.message("Thank you for sharing").put("count", String.valueOf(count(state, messageId, "share", null)));
                    return;
                }
            }
            reply.fail("No like or share given");
        });

        server.on("delete_message", (request, reply) -> {
            String messageId = string(request, "message_id");
            JsonObject message = state.find("messages", "msg_id", messageId);
            if (message == null) {
                reply.fail("Message not found");
                return;
            }
            JsonObject user = StartCommands.user(state, request);
            boolean admin = user != null && "5".equals(string(user, "role_id"));
            if (!admin && !string(request, "user_id").equals(string(message, "owner_user_id"))) {
                reply.fail("Only the sender can delete this message");
                return;
            }
            state.table("messages").remove(message.get("id").getAsInt());
            Iterator<JsonObject> actions = state.table("message_actions").values().iterator();
            while (actions.hasNext()) {
                if (messageId.equals(string(actions.next(), "message_id"))) {
                    actions.remove();
                }
            }
            reply.message("Message deleted");
        });

        server.on("get_messages_static_data", (request, reply) -> {
            String messageId = string(request, "message_id");
            if (state.find("messages", "msg_id", messageId) == null) {
                reply.fail("Message not found");
                return;
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("total_likes", count(state, messageId, "like", null));
            counts.addProperty("total_super_like", count(state, messageId, "like", "SUPERLIKE"));
            counts.addProperty("total_excellent_like", count(state, messageId, "like", "EXCELLENT"));
            counts.addProperty("total_mindblowing_like", count(state, messageId, "like", "MINDBLOWING"));
            counts.addProperty("total_wow_like", count(state, messageId, "like", "WOW"));
            // Every share sends the message on, whatever the app it went through.
            counts.addProperty("total_broadcast_share", count(state, messageId, "share", null));
            counts.addProperty("total_fb_share", count(state, messageId, "share", "fb"));
            counts.addProperty("total_gplus_share", count(state, messageId, "share", "gplus"));
            counts.addProperty("total_whatsapp_share", count(state, messageId, "share", "whatsapp"));
            counts.addProperty("total_other_share", count(state, messageId, "share", "other"));
            JsonObject data = new JsonObject();
            data.add("message", counts);
            reply.data(data);
        });
    }

    private static JsonObject action(String messageId, String userId, String kind) {
        JsonObject action = new JsonObject();
        action.addProperty("message_id", messageId);
        action.addProperty("user_id", userId);
        action.addProperty("kind", kind);
        return action;
    }

    private static JsonObject userLike(State state, String messageId, String userId) {
        for (JsonObject action : state.table("message_actions").values()) {
            if (messageId.equals(string(action, "message_id")) && userId.equals(string(action, "user_id"))
                    && "like".equals(string(action, "kind"))) {
                return action;
            }
        }
        return null;
    }

    /** Actions of one kind on a message; with a type, only likes of that type or shares to that app. */
    private static int count(State state, String messageId, String kind, String type) {
        int n = 0;
        for (Map.Entry<Integer, JsonObject> entry : state.table("message_actions").entrySet()) {
            JsonObject action = entry.getValue();
            if (!messageId.equals(string(action, "message_id")) || !kind.equals(string(action, "kind"))) {
                continue;
            }
            if (type == null || type.equals(string(action, "like".equals(kind) ? "like_type" : "share"))) {
                n++;
            }
        }
        return n;
    }

    private static long number(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
            return 0;
        }
        return (long) Double.parseDouble(value.getAsString());
    }
}
