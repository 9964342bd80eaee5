package unnamed;

public final class MuxerSession {
    public final Muxer muxer;
    /**
     * True once the session is released; no track may be added then.
     */
    public boolean released;

    /**
     * A new session starts unreleased.
     */
    public MuxerSession(Muxer muxer) {
        this.muxer = muxer;
    }
}
