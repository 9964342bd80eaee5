/*
 * Holds a mutable ArrayList of tracks in a final field.
 */
package unnamed;

import java.util.ArrayList;

public final class TrackList {
    public final ArrayList<Track> tracks = new ArrayList<>();
}
