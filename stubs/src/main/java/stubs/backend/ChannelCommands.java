// Stand-in for the practice's backend: channels, their owners and their subscribers.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubs.backend.StartCommands.string;
import static stubs.backend.StartCommands.user;

/**
 * Table "channels": one row per channel, owned by the user_id that created it. Table "subscribers":
 * channel_id, mobile, name and status (INVITED until the person subscribes, then SUBSCRIBED).
 */
final class ChannelCommands {

    private ChannelCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();

        server.on("add_channel", (request, reply) -> {
            JsonObject user = user(state, request);
            if (user == null) {
                reply.fail("User not found");
                return;
            }
            if (string(request, "channel_name").trim().isEmpty()) {
                reply.fail("Please enter the channel name");
                return;
            }
            JsonObject channel = new JsonObject();
            channel.addProperty("user_id", string(user, "user_id"));
            channel.add("record_id", request.has("record_id") ? request.get("record_id") : new JsonPrimitive(0));
            copyEditable(request, channel);
            channel.addProperty("image_path", string(request, "image_path"));
            channel.addProperty("channel_image", "");
            int id = state.insert("channels", channel, "channel_id");
            channel.addProperty("topic_name", "channel_" + id);
            reply.message("Channel created").data(channelOf(state, channel, request));
        });

        server.on("edit_channel", (request, reply) -> {
            JsonObject channel = ownedChannel(state, request, reply);
            if (channel == null) {
                return;
            }
            // the detail screen's new picture comes alone, once uploaded
            if (request.has("channel_image")) {
                channel.addProperty("channel_image", string(request, "channel_image"));
                reply.message("Channel picture updated");
                return;
            }
            if (string(request, "channel_name").trim().isEmpty()) {
                reply.fail("Please enter the channel name");
                return;
            }
            copyEditable(request, channel);
            reply.message("Channel updated");
        });

        server.on("channel_delete", (request, reply) -> {
            JsonObject channel = ownedChannel(state, request, reply);
            if (channel == null) {
                return;
            }
            state.table("channels").remove(channel.get("id").getAsInt());
            Iterator<JsonObject> rows = state.table("subscribers").values().iterator();
            while (rows.hasNext()) {
                if (string(rows.next(), "channel_id").equals(string(channel, "channel_id"))) {
                    rows.remove();
                }
            }
            reply.message("Channel " + string(channel, "channel_name") + " deleted");
        });

        BackendServer.Command invite = (request, reply) -> {
            JsonObject channel = ownedChannel(state, request, reply);
            if (channel == null) {
                return;
            }
            JsonElement contacts = request.get("contacts");
            if (contacts == null || !contacts.isJsonArray() || contacts.getAsJsonArray().size() == 0) {
                reply.fail("No subscriber to add");
                return;
            }
            int added = 0;
            for (JsonElement element : contacts.getAsJsonArray()) {
                JsonObject contact = element.getAsJsonObject();
                String mobile = lastTen(string(contact, "mobile"));
                if (mobile.length() < 10) {
                    reply.fail("Invalid mobile number " + string(contact, "mobile"));
                    return;
                }
                if (subscriberRow(state, string(channel, "channel_id"), mobile) != null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("channel_id", string(channel, "channel_id"));
                row.addProperty("mobile", mobile);
                row.addProperty("name", string(contact, "name"));
                row.addProperty("status", string(request, "status").isEmpty() ? "INVITED" : string(request, "status"));
                state.insert("subscribers", row, "subscriber_id");
                added++;
            }
            if (added == 0) {
                reply.fail("Subscriber already exists");
                return;
            }
            reply.message(added + " subscriber(s) invited");
        };
        server.on("add_subscriber_revised", invite);
        // The app reads this reply as the channel (its subscriber count included).
        server.on("add_subscriber", (request, reply) -> {
            invite.run(request, reply);
            JsonObject channel = state.find("channels", "channel_id", string(request, "channel_id"));
            if (reply.body.get("status").getAsInt() == 1) {
                reply.data(channelOf(state, channel, request));
            }
        });

        server.on("delete_subscriber", (request, reply) -> {
            JsonObject row = state.find("subscribers", "subscriber_id", string(request, "subscriber_id"));
            if (row == null) {
                reply.fail("Subscriber not found");
                return;
            }
            JsonObject channel = state.find("channels", "channel_id", string(row, "channel_id"));
            JsonObject user = user(state, request);
            if (channel == null || user == null || !string(channel, "user_id").equals(string(user, "user_id"))) {
                reply.fail("Only the channel's owner can remove subscribers");
                return;
            }
            state.table("subscribers").remove(row.get("id").getAsInt());
            reply.message("Subscriber removed");
        });

        server.on("get_admin_subscriber_list", (request, reply) -> {
            JsonObject channel = state.find("channels", "channel_id", string(request, "channel_id"));
            if (channel == null) {
                reply.fail("Channel not found");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("subscriber_list", subscribersOf(state, string(channel, "channel_id"), ""));
            reply.data(data).put("is_owner", isOwner(state, channel, request) ? "YES" : "NO");
        });

        server.on("get_channel_subscribers", (request, reply) -> {
            JsonObject channel = state.find("channels", "channel_id", string(request, "channel_id"));
            if (channel == null) {
                reply.fail("Channel not found");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("subscribers", subscribersOf(state, string(channel, "channel_id"), string(request, "keyword")));
            reply.data(data);
        });

        // The channels this mobile was invited to or subscribed to.
        server.on("subscriber_channel", (request, reply) -> {
            String mobile = lastTen(string(request, "mobile"));
            String keyword = string(request, "keyword").toLowerCase();
            JsonArray channels = new JsonArray();
            for (JsonObject channel : channelsAfter(state, string(request, "last_id"))) {
                if (subscriberRow(state, string(channel, "channel_id"), mobile) != null
                        && string(channel, "channel_name").toLowerCase().contains(keyword)) {
                    channels.add(channelOf(state, channel, request));
                }
            }
            JsonObject data = new JsonObject();
            data.add("channels", channels);
            reply.data(data);
        });

        server.on("update_subscription", (request, reply) -> {
            JsonObject row = subscriberRow(state, string(request, "channel_id"), lastTen(string(request, "mobile")));
            if (row == null) {
                reply.fail("You are not invited to this channel");
                return;
            }
            row.addProperty("status", string(request, "status"));
            reply.message("SUBSCRIBED".equals(string(request, "status")) ? "Subscribed" : "Subscription updated");
        });

        // Channels whose public flag (channel_status) matches is_public.
        server.on("get_channel_list", (request, reply) -> {
            JsonArray channels = new JsonArray();
            for (JsonObject channel : channelsAfter(state, string(request, "last_id"))) {
                if (string(request, "is_public").isEmpty() || string(request, "is_public").equals(string(channel, "channel_status"))) {
                    channels.add(channelOf(state, channel, request));
                }
            }
            JsonObject data = new JsonObject();
            data.add("channels", channels);
            reply.data(data);
        });
    }

    private static void copyEditable(JsonObject request, JsonObject channel) {
        channel.addProperty("channel_name", string(request, "channel_name").trim());
        channel.addProperty("channel_desc", string(request, "channel_desc"));
        channel.addProperty("channel_status", string(request, request.has("is_public") ? "is_public" : "channel_status"));
        channel.addProperty("is_allow_sms", string(request, "allow_sms"));
        channel.addProperty("is_searchable", string(request, "is_searchable"));
        channel.addProperty("is_publish_mbroadcast", string(request, "is_publish_mbroadcast"));
    }

    /** The request's channel when the caller owns it; otherwise fails the reply and returns null. */
    private static JsonObject ownedChannel(State state, JsonObject request, BackendServer.Reply reply) {
        JsonObject channel = state.find("channels", "channel_id", string(request, "channel_id"));
        if (channel == null) {
            reply.fail("Channel not found");
            return null;
        }
        if (!isOwner(state, channel, request)) {
            reply.fail("Only the channel's owner can change it");
            return null;
        }
        return channel;
    }

    private static boolean isOwner(State state, JsonObject channel, JsonObject request) {
        JsonObject user = user(state, request);
        return user != null && string(channel, "user_id").equals(string(user, "user_id"));
    }

    /** The channel as the app reads it, seen by the caller: owner flag, count and own subscription. */
    private static JsonObject channelOf(State state, JsonObject channel, JsonObject request) {
        JsonObject out = channel.deepCopy();
        out.remove("id");
        String channelId = string(channel, "channel_id");
        int count = 0;
        for (JsonObject row : state.table("subscribers").values()) {
            if (string(row, "channel_id").equals(channelId)) {
                count++;
            }
        }
        out.addProperty("subscriber_count", count);
        out.addProperty("is_owner", isOwner(state, channel, request) ? "YES" : "NO");
        JsonObject own = subscriberRow(state, channelId, lastTen(string(request, "mobile")));
        out.addProperty("subscriber_id", own != null && "SUBSCRIBED".equals(string(own, "status")) ? string(own, "subscriber_id") : "0");
        return out;
    }

    private static JsonArray subscribersOf(State state, String channelId, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonObject row : state.table("subscribers").values()) {
            if (string(row, "channel_id").equals(channelId)
                    && (string(row, "name").toLowerCase().contains(keyword.toLowerCase()) || string(row, "mobile").contains(keyword))) {
                JsonObject subscriber = row.deepCopy();
                subscriber.remove("id");
                list.add(subscriber);
            }
        }
        return list;
    }

    private static List<JsonObject> channelsAfter(State state, String lastId) {
        int after = lastId.isEmpty() ? 0 : Integer.parseInt(lastId);
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> row : state.table("channels").entrySet()) {
            if (row.getKey() > after) {
                list.add(row.getValue());
            }
        }
        return list;
    }

    private static JsonObject subscriberRow(State state, String channelId, String mobile) {
        for (JsonObject row : state.table("subscribers").values()) {
            if (string(row, "channel_id").equals(channelId) && string(row, "mobile").equals(mobile)) {
                return row;
            }
        }
        return null;
    }

    /** Numbers are kept as their last ten digits, so "+919876543210" and "9876543210" are one person. */
    private static String lastTen(String mobile) {
        String digits = mobile.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }
}
