package unnamed;

/**
 * A camera and what is asked of it.
 */
public final class RequestKey {
    public final String cameraId;
    public final Capabilities capabilities;

    /**
     * Stored as given; neither value is checked for null.
     */
    public RequestKey(String cameraId, Capabilities capabilities) {
        this.cameraId = cameraId;
        this.capabilities = capabilities;
    }
}
