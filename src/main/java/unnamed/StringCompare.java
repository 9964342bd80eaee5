/*
 * Null-safe equality delegated to Equality.equal, so two nulls compare equal.
 */
package unnamed;

public final class StringCompare {
    private StringCompare() {
    }

    public static boolean equal(Object a, Object b) {
        return Equality.equal(a, b);
    }
}
