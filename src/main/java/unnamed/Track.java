/*
 * Pairs an integer track id with its format, the part ItemComparator orders by.
 */
package unnamed;

public final class Track {
    public final int id;
    public final TrackFormat format;

    public Track(int id, TrackFormat format) {
        this.id = id;
        this.format = format;
    }
}
