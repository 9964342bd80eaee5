package unnamed;

import java.util.Map;

/**
 * Audio settings: the three values and any other extras.
 */
public final class Settings2 {
    public final Map extras;
    public final int sampleRate;
    public final int numChannels;
    public final int bitRate;

    public Settings2(Map extras, int sampleRate, int numChannels, int bitRate) {
        this.extras = extras;
        this.sampleRate = sampleRate;
        this.numChannels = numChannels;
        this.bitRate = bitRate;
    }
}
