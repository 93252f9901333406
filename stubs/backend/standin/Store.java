package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stand-in backend's data: named tables of rows (field -> value), seeded from
 * stubs/backend/seed.json and changed by what the app posts. Every row has an "id".
 */
public class Store {

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

    static Store seeded() throws IOException {
        Path seed = Paths.get(System.getProperty("standin.seed", "stubs/backend/seed.json"));
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            Map<String, List<Map<String, Object>>> data = new Gson().fromJson(in,
                    new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() { }.getType());
            Store store = new Store();
            for (Map.Entry<String, List<Map<String, Object>>> table : data.entrySet()) {
                for (Map<String, Object> row : table.getValue()) {
                    store.insert(table.getKey(), row);
                }
            }
            return store;
        }
    }

    /** Back to the seed's rows alone (a test starts from them). */
    public synchronized void reseed() throws IOException {
        tables.clear();
        tables.putAll(seeded().tables);
    }

    /** The rows of a table (a new, empty table when it has none); callers synchronize on the store to change it. */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds the row, giving it the next id when it has none; returns it. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        List<Map<String, Object>> rows = table(table);
        Map<String, Object> copy = new LinkedHashMap<>(row);
        if (!copy.containsKey("id")) {
            long max = 0;
            for (Map<String, Object> r : rows) max = Math.max(max, Long.parseLong(text(r.get("id"))));
            copy.put("id", String.valueOf(max + 1));
        } else {
            copy.put("id", text(copy.get("id")));
        }
        rows.add(copy);
        return copy;
    }

    public synchronized List<Map<String, Object>> select(String table, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (where.test(row)) found.add(row);
        }
        return found;
    }

    /** The first row whose field has the value (compared as text), or null. */
    public synchronized Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (text(row.get(field)).equals(text(value))) return row;
        }
        return null;
    }

    /** A value as the app sends it: numbers from the seed without ".0", null as "". */
    public static String text(Object value) {
        if (value == null) return "";
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }
}
