/*
 * Small set and iteration helpers: an order-keeping intersection that builds a new set, a loop
 * that adds items one at a time, and a cast-free view of a list as an Iterable.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ListUtil {
    private ListUtil() {
    }

    /**
     * The elements of first that are also in second, in first's order.
     */
    public static <T> Set<T> intersect(Set<T> first, Set<?> second) {
        // Copying first keeps its order and leaves first untouched when retainAll drops elements.
        LinkedHashSet<T> common = new LinkedHashSet<>(first);
        common.retainAll(second);
        return common;
    }

    public static <T> void copyInto(Iterable<? extends T> items, Collection<? super T> destination) {
        for (T item : items) {
            destination.add(item);
        }
    }

    public static <T> Iterable<T> asIterable(List<T> list) {
        return list;
    }
}
