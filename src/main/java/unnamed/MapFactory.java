package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes maps from pairs, keeping their order.
 */
public final class MapFactory {
    private MapFactory() {
    }

    public static Map of(KeyValue... pairs) {
        // A read-only view over a new map, so nothing else holds the mutable one.
        return Collections.unmodifiableMap(ofMutable(pairs));
    }

    public static Map mapOf(KeyValue[] pairs) {
        return of(pairs);
    }

    public static Map ofMutable(KeyValue[] pairs) {
        LinkedHashMap map = new LinkedHashMap(capacity(pairs.length));
        for (KeyValue pair : pairs) {
            // A repeated key keeps its first position but takes the last value.
            map.put(pair.key, pair.value);
        }
        return map;
    }

    /**
     * The entries of both maps; for a key in both, the right one's value.
     */
    public static Map plus(Map left, Map right) {
        LinkedHashMap map = new LinkedHashMap(left);
        map.putAll(right);
        return map;
    }

    public static Map toMap(List<KeyValue> pairs) {
        return ofMutable(pairs.toArray(new KeyValue[0]));
    }

    /**
     * A hash capacity that holds n items without growing at the default load factor.
     */
    public static int capacity(int n) {
        // For example, 2 gives 3, and 12 gives 17, since 12 / 0.75 is 16, plus one.
        return n < 3 ? n + 1 : (int) (n / 0.75f + 1.0f);
    }
}
