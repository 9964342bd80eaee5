package unnamed;

/**
 * Holds no data of its own, only the listener slot.
 */
public final class Stream {
    /**
     * The listener attached to it, or null when none is.
     */
    public StreamListener listener;
}
