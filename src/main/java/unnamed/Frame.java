package unnamed;

/**
 * One frame of a recording.
 */
public final class Frame {
    private final byte[] data;

    public Frame(byte[] data) {
        this.data = data;
    }

    /**
     * Returns the array itself, so changes made by callers show in the frame.
     */
    public byte[] getData() {
        return data;
    }
}
