// Stand-in for the practice's backend: its data, kept in memory for the run.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Tables of JSON rows keyed by id, with a counter for new ids. The server's threads write them
 * while the app's and the tests' threads read them, so each table is a concurrent map in id order,
 * which is the order rows were inserted in.
 */
public class State {

    private final Map<String, Map<Integer, JsonObject>> tables = new ConcurrentHashMap<>();

    /** The backend's own settings (versions, maintenance, the practice's app settings). */
    public final JsonObject config = new JsonObject();
    private int nextId = 1;

    public Map<Integer, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, key -> new ConcurrentSkipListMap<>());
    }

    /** Stores row under a new id, which it also writes into the row as "id". */
    public int insert(String name, JsonObject row) {
        return insert(name, row, "id");
    }

    /** Stores row under a new id, written into the row as "id" and as idField, in text. */
    public synchronized int insert(String name, JsonObject row, String idField) {
        int id = nextId++;
        row.addProperty("id", id);
        if (!idField.equals("id")) {
            row.addProperty(idField, String.valueOf(id));
        }
        table(name).put(id, row);
        return id;
    }

    /** The first row whose field equals value, or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonObject row : table(name).values()) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    public JsonArray rows(String name) {
        JsonArray list = new JsonArray();
        for (JsonObject row : table(name).values()) {
            list.add(row);
        }
        return list;
    }
}
