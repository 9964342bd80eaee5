package unnamed;

/**
 * Fails completers, and holds the reporter that sends calls to the Dart side.
 */
public final class ErrorHandler {
    public final Reporter reporter;

    public ErrorHandler(Reporter reporter) {
        this.reporter = reporter;
    }

    /**
     * Never throws the error; it reaches the sink wrapped in an ErrorHolder.
     */
    public static void fail(Completer completer, Exception error) {
        completer.result.push(new ErrorHolder(error));
    }
}
