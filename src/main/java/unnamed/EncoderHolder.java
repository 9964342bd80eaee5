/*
 * Wraps one MuxerSession in a final field; the session itself stays mutable.
 */
package unnamed;

public final class EncoderHolder {
    public final MuxerSession session;

    public EncoderHolder(MuxerSession session) {
        this.session = session;
    }
}
