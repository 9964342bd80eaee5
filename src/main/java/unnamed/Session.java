/*
 * Holds the SessionListener given at construction in a final field.
 */
package unnamed;

public final class Session {
    public final SessionListener listener;

    public Session(SessionListener listener) {
        this.listener = listener;
    }
}
