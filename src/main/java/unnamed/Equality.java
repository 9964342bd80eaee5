package unnamed;

import java.util.Objects;

/**
 * Shared by Resolver and StringCompare for their matching.
 */
public final class Equality {
    private Equality() {
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
