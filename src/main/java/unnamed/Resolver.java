package unnamed;

import java.util.List;

public final class Resolver {
    private Resolver() {
    }

    /**
     * The value of the first pair in the list whose key equals key, or null when none does.
     */
    public static Object resolve(Object key, List<KeyValue> pairs) {
        // The first match wins; a null key matches a pair whose key is null.
        for (KeyValue pair : pairs) {
            if (Equality.equal(pair.key, key)) {
                return pair.value;
            }
        }
        return null;
    }
}
