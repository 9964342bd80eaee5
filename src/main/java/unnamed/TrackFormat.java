package unnamed;

/**
 * What the track order needs of a media format: its MIME type.
 */
public final class TrackFormat {
    public final String mimeType;

    /**
     * ItemComparator throws when this is null.
     */
    public TrackFormat(String mimeType) {
        this.mimeType = mimeType;
    }
}
