// Stand-in for the practice's backend: document folders, files, shares, tags and categories.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Tables: "folders" (folder_id, owner, folder_name, description, tags, ...), "files" (folder_id,
 * download_key, file_name, file_type, ...; the object itself is stored at /selnero/&lt;download_key&gt;),
 * "shares" (drive_folder_id, drive_file_id, share_from_mobile, share_with_mobile, shared_object),
 * "illness_tags" and "file_categories". Lists page by 20 rows; "offset" is the page number.
 */
final class DocumentCommands {

    private static final int PAGE = 20;

    private DocumentCommands() {
    }

    static void register(final BackendServer server) {
        final State state = server.state();

        server.on("new_get_my_folder_list", (request, reply) -> {
            String mobile = string(request, "mobile");
            String search = string(request, "search").toLowerCase(Locale.ROOT);
            List<String> tags = new ArrayList<>();
            for (String t : string(request, "tag_id").split(",")) {
                if (!t.trim().isEmpty() && !t.trim().equals("0")) {
                    tags.add(t.trim());
                }
            }
            JsonArray all = new JsonArray();
            for (JsonObject folder : state.table("folders").values()) {
                JsonObject share = null;
                boolean own = mobile.equals(string(folder, "owner"));
                if (!own) {
                    share = share(state, "FOLDER", folder.get("id").getAsInt(), mobile);
                    if (share == null) {
                        continue;
                    }
                }
                if (!search.isEmpty() && !string(folder, "folder_name").toLowerCase(Locale.ROOT).contains(search)
                        && !string(folder, "patient_mobile").contains(search)) {
                    continue;
                }
                if (!tags.isEmpty() && !intersects(folder.getAsJsonArray("tags"), tags)) {
                    continue;
                }
                all.add(folderRow(state, folder, own, share));
            }
            JsonObject data = new JsonObject();
            data.add("folder_list", page(all, request));
            data.add("data_list", totals(all.size()));
            reply.data(data);
        });

        server.on("add_folder", (request, reply) -> {
            String name = string(request, "folder_name").trim();
            if (name.isEmpty()) {
                reply.fail("Folder name is required");
                return;
            }
            String owner = string(request, "mobile");
            String other = string(request, "other_number");
            JsonObject patient = state.find("users", "mobile", other.isEmpty() ? owner : other);
            JsonObject folder = new JsonObject();
            folder.addProperty("owner", owner);
            folder.addProperty("folder_name", name);
            folder.addProperty("description", string(request, "description"));
            folder.addProperty("folder_type", string(request, "folder_type"));
            folder.addProperty("other_number", other);
            folder.addProperty("patient_mobile", other.isEmpty() ? owner : other);
            folder.addProperty("patient_name", patient == null ? "" : string(patient, "username"));
            folder.addProperty("is_instruction_bucket", "YES".equals(string(request, "is_instruction_bucket")) ? "YES" : "NO");
            folder.addProperty("listing_type", string(request, "listing_type"));
            folder.addProperty("allow_add_file", "NO");
            folder.addProperty("is_child", "NO");
            folder.addProperty("created", now());
            folder.add("tags", new JsonArray());
            int id = state.insert("folders", folder, "folder_id");
            folder.addProperty("folder_path", server.url() + "/drive/folder/" + id);
            if (!string(request, "file_name").isEmpty()) {
                JsonObject file = new JsonObject();
                file.addProperty("folder_id", id);
                file.addProperty("owner", owner);
                file.addProperty("download_key", string(request, "file_name"));
                file.addProperty("file_name", string(request, "file_name"));
                file.addProperty("file_size", string(request, "file_size"));
                file.addProperty("file_type", string(request, "file_type"));
                file.addProperty("caption", string(request, "memo_text"));
                file.addProperty("created", now());
                state.insert("files", file);
            }
            reply.message("Folder created");
        });

        server.on("rename_folder", (request, reply) -> {
            JsonObject folder = state.table("folders").get(integer(request, "drive_folder_id"));
            if (folder == null) {
                reply.fail("Folder not found");
                return;
            }
            folder.addProperty("folder_name", string(request, "folder_name"));
            folder.addProperty("description", string(request, "description"));
            reply.message("Folder renamed");
        });

        server.on("delete_folder", (request, reply) -> {
            int id = integer(request, "drive_folder_id");
            if (state.table("folders").remove(id) == null) {
                reply.fail("Folder not found");
                return;
            }
            state.table("files").values().removeIf(f -> f.get("folder_id").getAsInt() == id);
            state.table("shares").values().removeIf(s -> s.get("drive_folder_id").getAsInt() == id);
            reply.message("Folder deleted");
        });

        server.on("add_file_to_folder_permission", (request, reply) -> {
            JsonObject folder = state.table("folders").get(integer(request, "drive_folder_id"));
            if (folder == null) {
                reply.fail("Folder not found");
                return;
            }
            folder.addProperty("allow_add_file", "YES".equalsIgnoreCase(string(request, "status")) ? "YES" : "NO");
            reply.message("Permission updated");
        });

        server.on("add_share", (request, reply) -> {
            JsonElement with = request.get("share_with_mobile");
            JsonArray mobiles = with == null || with.isJsonNull() ? new JsonArray()
                    : with.isJsonArray() ? with.getAsJsonArray() : new JsonParser().parse(with.getAsString()).getAsJsonArray();
            String object = string(request, "shared_object");
            int folderId = integer(request, "drive_folder_id");
            int fileId = integer(request, "drive_file_id");
            if ("FOLDER".equals(object) ? !state.table("folders").containsKey(folderId) : !state.table("files").containsKey(fileId)) {
                reply.fail("Nothing to share");
                return;
            }
            if (mobiles.size() == 0) {
                reply.fail("Please select a number");
                return;
            }
            for (JsonElement m : mobiles) {
                JsonObject share = new JsonObject();
                share.addProperty("drive_folder_id", folderId);
                share.addProperty("drive_file_id", fileId);
                share.addProperty("shared_object", object);
                share.addProperty("share_from_mobile", string(request, "share_from_mobile"));
                share.addProperty("share_with_mobile", string(m.getAsJsonObject(), "mobile"));
                share.addProperty("share_time", now());
                state.insert("shares", share);
            }
            reply.message("FOLDER".equals(object) ? "Folder Shared Successfully" : "File Shared Successfully");
        });

        server.on("delete_share", (request, reply) -> {
            if (state.table("shares").remove(integer(request, "drive_share_id")) == null) {
                reply.fail("Share not found");
                return;
            }
            reply.message("Unshared");
        });

        server.on("get_folder_share_mobile", (request, reply) -> {
            int folderId = integer(request, "drive_folder_id");
            JsonArray list = new JsonArray();
            for (JsonObject share : state.table("shares").values()) {
                if ("FOLDER".equals(string(share, "shared_object")) && share.get("drive_folder_id").getAsInt() == folderId) {
                    JsonObject user = state.find("users", "mobile", string(share, "share_with_mobile"));
                    JsonObject row = new JsonObject();
                    row.addProperty("id", share.get("id").getAsInt());
                    row.addProperty("name", user == null ? "" : string(user, "username"));
                    row.addProperty("share_with_mobile", string(share, "share_with_mobile"));
                    row.addProperty("is_app_available", user == null ? "NO" : "YES");
                    row.addProperty("firebase_token", user == null ? "" : string(user, "firebase_token"));
                    list.add(row);
                }
            }
            if (list.size() == 0) {
                reply.fail("This folder is not shared with anyone");
                return;
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            reply.data(data);
        });

        server.on("get_subscriber_list_for_dropdown", (request, reply) -> {
            String search = string(request, "search").toLowerCase(Locale.ROOT);
            JsonArray all = new JsonArray();
            for (JsonObject user : state.table("users").values()) {
                String name = string(user, "username");
                if (search.isEmpty() || name.toLowerCase(Locale.ROOT).contains(search) || string(user, "mobile").contains(search)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("mobile", string(user, "mobile"));
                    row.addProperty("username", name);
                    all.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("subscriber_list", page(all, request));
            reply.data(data);
        });

        server.on("get_my_drive_data", (request, reply) -> {
            String mobile = string(request, "mobile");
            String what = string(request, "request_for");
            String search = string(request, "search_text").toLowerCase(Locale.ROOT);
            JsonArray files = new JsonArray();
            JsonArray folders = new JsonArray();
            if ("FOLDER_FILE".equals(what)) {
                int folderId = integer(request, "drive_folder_id");
                int category = integer(request, "category_id");
                for (JsonObject file : state.table("files").values()) {
                    if (file.get("folder_id").getAsInt() == folderId
                            && (category == 0 || (file.has("category_id") && file.get("category_id").getAsInt() == category))) {
                        files.add(fileRow(server, state, file, null));
                    }
                }
            } else {
                for (JsonObject share : state.table("shares").values()) {
                    if (!mobile.equals(string(share, "share_with_mobile"))) {
                        continue;
                    }
                    if ("SHARED_FILE".equals(what) && "FILE".equals(string(share, "shared_object"))) {
                        JsonObject file = state.table("files").get(share.get("drive_file_id").getAsInt());
                        if (file != null && string(file, "file_name").toLowerCase(Locale.ROOT).contains(search)) {
                            files.add(fileRow(server, state, file, share));
                        }
                    } else if ("SHARED_FOLDER".equals(what) && "FOLDER".equals(string(share, "shared_object"))) {
                        JsonObject folder = state.table("folders").get(share.get("drive_folder_id").getAsInt());
                        if (folder != null && string(folder, "folder_name").toLowerCase(Locale.ROOT).contains(search)) {
                            JsonObject row = new JsonObject();
                            row.addProperty("id", folder.get("id").getAsInt());
                            row.addProperty("drive_share_id", share.get("id").getAsInt());
                            row.addProperty("folder_name", string(folder, "folder_name"));
                            row.addProperty("folder_path", string(folder, "folder_path"));
                            row.addProperty("total_file_count", String.valueOf(fileCount(state, folder.get("id").getAsInt())));
                            row.addProperty("total_memo_count", "0");
                            addSharer(state, row, share);
                            folders.add(row);
                        }
                    }
                }
            }
            JsonObject list = totals(files.size() + folders.size());
            list.add("ShareFileList", page(files, request));
            list.add("ShareFolderList", page(folders, request));
            // Instruction folders (add_folder with is_instruction_bucket YES) are the practice's, listed to every user.
            JsonArray instructions = new JsonArray();
            for (JsonObject folder : state.table("folders").values()) {
                if ("INSTRUCTION".equals(string(request, "list_for")) && !"FOLDER_FILE".equals(what)
                        && "YES".equals(string(folder, "is_instruction_bucket"))
                        && string(folder, "folder_name").toLowerCase(Locale.ROOT).contains(search)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", folder.get("id").getAsInt());
                    for (String key : new String[]{"folder_name", "description", "is_instruction_bucket"}) {
                        row.addProperty(key, string(folder, key));
                    }
                    instructions.add(row);
                }
            }
            list.add("MyFolderList", instructions);
            list.add("ChannelList", new JsonArray());
            JsonObject data = new JsonObject();
            data.add("data_list", list);
            reply.data(data);
        });

        server.on("get_file_categories", (request, reply) -> {
            int folderId = integer(request, "drive_folder_id");
            JsonObject folder = state.table("folders").get(folderId);
            if (folder == null) {
                reply.fail("Folder not found");
                return;
            }
            JsonArray list = new JsonArray();
            for (JsonObject category : state.table("file_categories").values()) {
                int files = 0;
                for (JsonObject file : state.table("files").values()) {
                    if (file.get("folder_id").getAsInt() == folderId && file.has("category_id")
                            && file.get("category_id").getAsInt() == category.get("id").getAsInt()) {
                        files++;
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", category.get("id").getAsInt());
                row.addProperty("category_name", string(category, "category_name"));
                row.addProperty("total_files", String.valueOf(files));
                row.addProperty("total_memos", "0");
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("cat_list", list);
            data.addProperty("folder_name", string(folder, "folder_name"));
            reply.data(data);
        });

        server.on("get_message_user_action_list", (request, reply) -> {
            // Rows of "message_actions" as MessageCommands keeps them: message_id, user_id, kind.
            String messageId = string(request, "message_id");
            JsonObject lists = new JsonObject();
            for (String action : Arrays.asList("share", "like", "view")) {
                JsonArray rows = new JsonArray();
                for (JsonObject row : state.table("message_actions").values()) {
                    if (messageId.equals(string(row, "message_id")) && action.equals(string(row, "kind"))) {
                        JsonObject known = state.find("users", "user_id", string(row, "user_id"));
                        JsonObject user = new JsonObject();
                        user.addProperty("mobile", known == null ? "" : string(known, "mobile"));
                        user.addProperty("username", known == null ? "" : string(known, "username"));
                        rows.add(user);
                    }
                }
                lists.add(action + "_list", rows);
            }
            JsonObject data = new JsonObject();
            data.add("main_list", lists);
            reply.data(data);
        });

    }

    private static JsonObject folderRow(State state, JsonObject folder, boolean own, JsonObject share) {
        int id = folder.get("id").getAsInt();
        int shares = 0;
        for (JsonObject s : state.table("shares").values()) {
            if ("FOLDER".equals(string(s, "shared_object")) && s.get("drive_folder_id").getAsInt() == id) {
                shares++;
            }
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"folder_id", "folder_name", "folder_path", "description", "created", "patient_name",
                "patient_mobile", "allow_add_file", "is_instruction_bucket", "is_child"}) {
            row.addProperty(key, string(folder, key));
        }
        row.addProperty("drive_share_id", share == null ? "0" : share.get("id").getAsString());
        row.addProperty("total_file_count", String.valueOf(fileCount(state, id)));
        row.addProperty("share_count", String.valueOf(shares));
        row.addProperty("share_folder", own ? "NO" : "yes");
        row.addProperty("is_owner", own ? "YES" : "NO");
        return row;
    }

    private static JsonObject fileRow(BackendServer server, State state, JsonObject file, JsonObject share) {
        JsonObject row = new JsonObject();
        row.addProperty("id", file.get("id").getAsInt());
        row.addProperty("drive_share_id", share == null ? 0 : share.get("id").getAsInt());
        for (String key : new String[]{"download_key", "file_name", "file_size", "caption", "file_type", "created"}) {
            row.addProperty(key, string(file, key));
        }
        row.addProperty("file_path", server.url() + "/selnero/" + string(file, "download_key"));
        if (share != null) {
            addSharer(state, row, share);
        }
        return row;
    }

    private static void addSharer(State state, JsonObject row, JsonObject share) {
        JsonObject from = state.find("users", "mobile", string(share, "share_from_mobile"));
        row.addProperty("username", from == null ? "" : string(from, "username"));
        row.addProperty("share_from_mobile", string(share, "share_from_mobile"));
        row.addProperty("share_time", string(share, "share_time"));
    }

    private static JsonObject share(State state, String object, int folderId, String mobile) {
        for (JsonObject s : state.table("shares").values()) {
            if (object.equals(string(s, "shared_object")) && s.get("drive_folder_id").getAsInt() == folderId
                    && mobile.equals(string(s, "share_with_mobile"))) {
                return s;
            }
        }
        return null;
    }

    private static int fileCount(State state, int folderId) {
        int n = 0;
        for (JsonObject f : state.table("files").values()) {
            if (f.get("folder_id").getAsInt() == folderId) {
                n++;
            }
        }
        return n;
    }

    private static boolean intersects(JsonArray have, List<String> wanted) {
        for (JsonElement t : have) {
            if (wanted.contains(t.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** "totals" is a JSON object written as a string, as the app parses it twice. */
    private static JsonObject totals(int n) {
        JsonObject totals = new JsonObject();
        totals.addProperty("total_folder", n);
        JsonObject list = new JsonObject();
        list.addProperty("totals", totals.toString());
        return list;
    }

    private static JsonArray page(JsonArray all, JsonObject request) {
        int from = integer(request, "offset") * PAGE;
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + PAGE; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static int integer(JsonObject o, String key) {
        String s = string(o, key);
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
