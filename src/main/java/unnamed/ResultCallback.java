package unnamed;

/**
 * Gets the outcome of a query: an event, or the exception that ended it.
 */
public interface ResultCallback {
    /**
     * The outcome is typed Object, so callers tell an Event from an exception by type.
     */
    void accept(Object outcome);
}
