package unnamed;

/**
 * The reply to one method call; the Dart side hands it in.
 */
public interface MethodResult {
    void success(Object value);

    /**
     * For a method the channel does not know.
     */
    void notImplemented();
}
