package unnamed;

import java.util.Collection;

public final class IterableUtil {
    private IterableUtil() {
    }

    /**
     * The size of a collection; for any other iterable, the fallback.
     */
    public static int collectionSizeOrDefault(Iterable<?> items, int fallback) {
        // A null items is not a Collection, so it gives the fallback.
        return items instanceof Collection ? ((Collection<?>) items).size() : fallback;
    }
}
