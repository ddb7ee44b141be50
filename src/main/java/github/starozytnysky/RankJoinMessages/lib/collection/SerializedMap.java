package github.starozytnysky.RankJoinMessages.lib.collection;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * A map of string keys that keeps their order and converts to and from JSON.
 */
public final class SerializedMap {

    private static final Gson gson = new Gson();

    /**
     * Insertion order matters: SimpleDatabase.insert pairs keySet and values by iterating both in
     * the same order.
     */
    private final Map<String, Object> map = new LinkedHashMap<>();

    /**
     * Builds a map from alternating keys and values, such as ofArray("Name", "Steve", "Updated", 5L).
     */
    public static SerializedMap ofArray(Object... array) {
        SerializedMap map = new SerializedMap();
        // A trailing key without a value is dropped, so ofArray("a", 1, "b") holds only "a"; a
        // repeated key keeps its last value.
        for (int i = 0; i + 1 < array.length; i += 2)
            map.put(String.valueOf(array[i]), array[i + 1]);
        return map;
    }

    public static SerializedMap of(Map<String, Object> values) {
        SerializedMap map = new SerializedMap();
        // Copies the entries, so later changes to the given map do not reach this one.
        map.map.putAll(values);
        return map;
    }

    public void put(String key, Object value) {
        map.put(key, value);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * The value as text, or the default when the key is absent or null.
     */
    public String getString(String key, String def) {
        Object value = map.get(key);
        // A value that is not a string gives its toString, such as 5L giving "5".
        return value == null ? def : value.toString();
    }

    /**
     * Removes the key if present and returns its value.
     */
    public Object removeWeak(String key) {
        return map.remove(key);
    }

    public Set<String> keySet() {
        // Both are live views, so removing through them changes this map.
        return map.keySet();
    }

    public Collection<Object> values() {
        return map.values();
    }

    public String toJson() {
        return gson.toJson(map);
    }

    public static SerializedMap fromJson(String json) {
        // Gson reads untyped JSON numbers as Double, so a stored 5L comes back as 5.0, and
        // getString then gives "5.0". JSON null gives an empty map.
        Map<String, Object> values = gson.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        return values == null ? new SerializedMap() : of(values);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
