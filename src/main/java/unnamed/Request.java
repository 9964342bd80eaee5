/*
 * Carries one untyped key object, stored as given in a final field.
 */
package unnamed;

public final class Request {
    public final Object key;

    public Request(Object key) {
        this.key = key;
    }
}
