// Server stand-in: the in-memory store behind StubServer. Top-level arrays of the seed are the starting tables.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    public final JsonObject seed;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();

    Store() {
        try (InputStreamReader r = new InputStreamReader(Store.class.getResourceAsStream("/stub-seed.json"), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stub-seed.json", e);
        }
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, n -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonElement s = seed.get(n);
            if (s != null && s.isJsonArray()) for (JsonElement e : s.getAsJsonArray()) rows.add(e.getAsJsonObject().deepCopy());
            int max = 0;
            for (JsonObject row : rows) if (row.has("id")) max = Math.max(max, Integer.parseInt(row.get("id").getAsString()));
            ids.put(n, max);
            return rows;
        });
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        List<JsonObject> rows = table(table);
        int id = ids.merge(table, 1, Integer::sum);
        if (!row.has("id")) row.addProperty("id", String.valueOf(id));
        rows.add(row);
        return row;
    }

    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject row : table(table)) if (value != null && row.has(key) && value.equals(StubServer.str(row, key))) return row;
        return null;
    }

    public synchronized List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (value != null && row.has(key) && value.equals(StubServer.str(row, key))) out.add(row);
        return out;
    }

    public synchronized void reset() {
        tables.clear();
        ids.clear();
    }

    public synchronized JsonObject addUser(String mobile, String password, String utype, String firmname) {
        return AccountRoutes.addUser(this, mobile, password, utype, firmname);
    }

    public synchronized String otp(String mobile) {
        JsonObject o = find("otps", "mobile", mobile);
        return o == null ? null : StubServer.str(o, "otp");
    }
}
