/*
 * Part of the server replacement (stubs/server): the server's data, held in memory. It is loaded
 * from stubs/server/seed.json at start (and again by reset()); every write changes it and later
 * reads show it. Each top-level key of the seed is a list of records with an "id".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class State {
    private final Path seed;
    private JsonObject data;
    private final Map<String, Integer> tokens = new HashMap<>();

    State(Path seed) throws IOException {
        this.seed = seed;
        reset();
    }

    /** Back to the seed: every write and every token is forgotten. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
    }

    /** The records of one kind (a live list: changes to it are the server's changes). */
    public synchronized JsonArray list(String kind) {
        if (!data.has(kind)) {
            data.add(kind, new JsonArray());
        }
        return data.getAsJsonArray(kind);
    }

    public synchronized List<JsonObject> where(String kind, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(kind)) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The record of one kind with that id, or null. */
    public synchronized JsonObject find(String kind, int id) {
        List<JsonObject> found = where(kind, o -> o.has("id") && o.get("id").getAsInt() == id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a record, giving it the next free id when it has none; returns it. */
    public synchronized JsonObject add(String kind, JsonObject record) {
        if (!record.has("id")) {
            int max = 0;
            for (JsonElement e : list(kind)) {
                max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
            }
            record.addProperty("id", max + 1);
        }
        list(kind).add(record);
        return record;
    }

    public synchronized boolean remove(String kind, Predicate<JsonObject> test) {
        boolean removed = false;
        JsonArray list = list(kind);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (test.test(list.get(i).getAsJsonObject())) {
                list.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** A record's whole-number field, 0 when it has none. */
    public static int num(JsonElement o, String field) {
        JsonElement v = o.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    /** A record's text field, "" when it (or the record) has none. */
    public static String str(JsonElement o, String field) {
        return o == null || !o.getAsJsonObject().has(field) ? "" : o.getAsJsonObject().get(field).getAsString();
    }

    /** Signs a user in: the user's token that later calls carry (one per user, made on first use). */
    public synchronized String issueToken(int userId) {
        for (Map.Entry<String, Integer> e : tokens.entrySet()) {
            if (e.getValue() == userId) {
                return e.getKey();
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The user a token stands for; without a known token, the uid the call carries (or -1). */
    synchronized int userId(String token, int uid) {
        Integer id = token == null ? null : tokens.get(token);
        if (id != null) {
            return id;
        }
        return uid > 0 && find("users", uid) != null ? uid : -1;
    }
}
