/*
 * Plain mutable state in public fields; addMetadata only appends, so repeated keys are kept in
 * insertion order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks and metadata of one output file.
 */
public final class Muxer {
    public final TrackList trackList = new TrackList();
    public int nextTrackId;
    public final List<Track> addedTracks = new ArrayList<>();
    public final List<MetadataEntry> metadata = new ArrayList<>();

    public void addMetadata(MetadataEntry entry) {
        metadata.add(entry);
    }
}
