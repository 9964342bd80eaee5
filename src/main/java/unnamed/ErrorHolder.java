package unnamed;

/**
 * Stands in for the result of a call that failed, holding what it threw.
 */
public final class ErrorHolder {
    /**
     * Kept as thrown; nothing here rethrows it.
     */
    public final Throwable exception;

    public ErrorHolder(Throwable exception) {
        this.exception = exception;
    }
}
