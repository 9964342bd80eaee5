/*
 * Builds lists: listOf wraps the varargs array itself, fixed-size and writing through to it, while
 * toList makes an independent growable copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return Arrays.asList(items);
    }

    /**
     * A copy of the collection as a list.
     */
    public static <T> List<T> toList(Collection<T> items) {
        return new ArrayList<>(items);
    }
}
