package unnamed;

import android.media.MediaFormat;

public final class MediaFormats {
    private MediaFormats() {
    }

    /**
     * The format's float under key, or fallback when it has none.
     */
    public static float getFloat(MediaFormat format, String key, float fallback) {
        return format.containsKey(key) ? format.getFloat(key) : fallback;
    }

    public static TrackFormat toTrackFormat(MediaFormat format) {
        // Only the MIME type is carried over into the track format.
        return new TrackFormat(format.getString(MediaFormat.KEY_MIME));
    }
}
