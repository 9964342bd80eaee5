package unnamed;

/**
 * Where a completer's outcome goes: its value, or an ErrorHolder when it failed.
 */
public interface ResultSink {
    /**
     * Receives either the value or an ErrorHolder; callers tell them apart by type.
     */
    void push(Object outcome);
}
