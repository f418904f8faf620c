// Stand-in for the practice's backend: the channel and health-tip feed (posts, thanks, views, shares).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Posts live in "cms_pages" (category HEALTH_TIP, SELNERO_CHANNEL or EMERGENCY, sub_category_name,
 * title, description, image url, image_name, media_type), written by the practice's staff. Thanks,
 * views and shares are rows of (page_id, mobile) in cms_likes, cms_views and cms_shares.
 */
final class FeedCommands {

    static final int PAGE_SIZE = 20;

    private FeedCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();

        server.on("cms_doc_dashboard", (request, reply) -> {
            String category = StartCommands.string(request, "category");
            String subcategory = StartCommands.string(request, "sub_category_name");
            String mobile = StartCommands.string(request, "mobile");
            int offset = request.has("offset") ? request.get("offset").getAsInt() : 0;
            boolean every = subcategory.isEmpty() || "All".equals(subcategory) || "New Updates".equals(subcategory);
            List<JsonObject> posts = new ArrayList<>();
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject post : state.table("cms_pages").values()) {
                if (!category.equalsIgnoreCase(StartCommands.string(post, "category"))) {
                    continue;
                }
                names.add(StartCommands.string(post, "sub_category_name"));
                if (every || subcategory.equals(StartCommands.string(post, "sub_category_name"))) {
                    posts.add(0, post);                         // newest first
                }
            }
            JsonArray pages = new JsonArray();
            for (int i = offset * PAGE_SIZE; i < posts.size() && i < (offset + 1) * PAGE_SIZE; i++) {
                JsonObject post = posts.get(i).deepCopy();
                int id = post.get("id").getAsInt();
                post.addProperty("is_liked", count(state, "cms_likes", id, mobile) > 0 ? "TRUE" : "FALSE");
                post.addProperty("view_count", count(state, "cms_views", id, null));
                post.addProperty("total_share_count", count(state, "cms_shares", id, null));
                pages.add(post);
            }
            JsonArray subcategories = new JsonArray();
            for (String name : names) {
                JsonObject row = new JsonObject();
                row.addProperty("name", name);
                row.addProperty("is_selected", name.equals(subcategory));
                subcategories.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("pages", pages);
            data.add("subcategory_list", subcategories);
            reply.data(data);
        });

        server.on("update_doc_cms_like", (request, reply) -> {
            JsonObject post = post(state, request, reply);
            if (post != null && count(state, "cms_likes", post.get("id").getAsInt(), StartCommands.string(request, "mobile")) == 0) {
                record(state, "cms_likes", post, request);
            }
        });
        server.on("update_doc_cms_view_count", (request, reply) -> {
            JsonObject post = post(state, request, reply);
            if (post != null) {
                record(state, "cms_views", post, request);
            }
        });
        server.on("update_doc_cms_share_count", (request, reply) -> {
            JsonObject post = post(state, request, reply);
            if (post != null) {
                record(state, "cms_shares", post, request);
            }
        });

        server.on("get_cms_view_user_list", (request, reply) -> {
            JsonObject post = post(state, request, reply);
            if (post == null) {
                return;
            }
            Set<String> mobiles = new LinkedHashSet<>();
            for (JsonObject view : state.table("cms_views").values()) {
                if (view.get("page_id").getAsInt() == post.get("id").getAsInt()) {
                    mobiles.add(StartCommands.string(view, "mobile"));
                }
            }
            JsonArray users = new JsonArray();
            for (String mobile : mobiles) {
                JsonObject user = state.find("users", "mobile", mobile);
                JsonObject row = new JsonObject();
                row.addProperty("username", user == null ? "" : StartCommands.string(user, "username"));
                row.addProperty("mobile", mobile);
                users.add(row);
            }
            if (users.size() == 0) {
                reply.fail("No one has viewed this post yet");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("user_list", users);
            reply.data(data);
        });
    }

    /** The post named by page_id, or null after failing the reply. */
    private static JsonObject post(State state, JsonObject request, BackendServer.Reply reply) {
        JsonObject post = state.table("cms_pages").get(request.has("page_id") ? request.get("page_id").getAsInt() : -1);
        if (post == null) {
            reply.fail("Post not found");
        }
        return post;
    }

    private static void record(State state, String table, JsonObject post, JsonObject request) {
        JsonObject row = new JsonObject();
        row.addProperty("page_id", post.get("id").getAsInt());
        row.addProperty("mobile", StartCommands.string(request, "mobile"));
        state.insert(table, row);
    }

    /** Rows of table for the post, of this mobile only unless mobile is null. */
    private static int count(State state, String table, int pageId, String mobile) {
        int n = 0;
        for (JsonObject row : state.table(table).values()) {
            if (row.get("page_id").getAsInt() == pageId && (mobile == null || mobile.equals(StartCommands.string(row, "mobile")))) {
                n++;
            }
        }
        return n;
    }
}
