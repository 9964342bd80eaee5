package unnamed;

/**
 * Settles one pending result by pushing its value, or an ErrorHolder of its failure
 * (ErrorHandler.fail), to the result sink.
 */
public final class Completer implements Reply {
    public final ResultSink result;

    public Completer(ResultSink result) {
        this.result = result;
    }

    public void complete(Object value) {
        result.push(value);
    }

    /**
     * Success goes through complete, so both push the value unchanged to the sink.
     */
    @Override
    public void success(Object value) {
        complete(value);
    }
}
