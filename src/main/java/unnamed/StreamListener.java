package unnamed;

/**
 * Hears a stream's bytes and errors.
 */
public interface StreamListener {
    void onData(byte[] bytes);

    /**
     * Errors come as three strings: a code, a message and details.
     */
    void onError(String code, String message, String details);
}
