package unnamed;

/**
 * Holds no recording state of its own, only the listener slot.
 */
public final class Recorder {
    /**
     * The listener attached to it, or null when none is.
     */
    public StreamListener listener;
}
