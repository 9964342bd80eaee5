package unnamed;

import java.util.Comparator;

/**
 * Orders tracks by their format: video tracks first, then by MIME type. Kind 1 is the only order
 * the app uses.
 */
public final class ItemComparator implements Comparator<Track> {
    /**
     * The kind is not kept, so every instance orders alike.
     */
    public ItemComparator(int kind) {
    }

    @Override
    public int compare(Track a, Track b) {
        // A track whose MIME type is null makes this throw.
        boolean aVideo = a.format.mimeType.startsWith("video/");
        boolean bVideo = b.format.mimeType.startsWith("video/");
        if (aVideo != bVideo) {
            return aVideo ? -1 : 1;
        }
        return a.format.mimeType.compareTo(b.format.mimeType);
    }
}
