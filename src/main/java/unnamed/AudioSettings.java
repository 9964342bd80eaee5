/*
 * Holds sample rate, channel count and bit rate in final fields; the untyped extras map is stored
 * as given, so the caller still shares it.
 */
package unnamed;

import java.util.Map;

/**
 * Audio settings: the three values and any other extras.
 */
public final class AudioSettings {
    public final Map extras;
    public final int sampleRate;
    public final int numChannels;
    public final int bitRate;

    public AudioSettings(Map extras, int sampleRate, int numChannels, int bitRate) {
        this.extras = extras;
        this.sampleRate = sampleRate;
        this.numChannels = numChannels;
        this.bitRate = bitRate;
    }
}
