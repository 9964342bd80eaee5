package unnamed;

/**
 * Sends a named call with its arguments to the Dart side; the reply, if wanted, goes to callback.
 */
public interface Reporter {
    void report(String method, Object arguments, MethodResult callback);
}
