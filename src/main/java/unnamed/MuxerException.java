package unnamed;

/**
 * A muxer refused a change.
 */
public class MuxerException extends Exception {
}
