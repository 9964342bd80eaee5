package unnamed;

import android.util.Size;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The features requested of a camera, and the sizes it offers for each image format.
 */
public final class Capabilities {
    private final Set<Feature> keys;
    private final Map<Integer, List<Size>> sizesByFormat;

    public Capabilities(Set<Feature> keys, Map<Integer, List<Size>> sizesByFormat) {
        this.keys = keys;
        this.sizesByFormat = sizesByFormat;
    }

    public Set<Feature> getKeys() {
        return keys;
    }

    /**
     * The sizes offered for the image format, e.g. 34 (ImageFormat.PRIVATE); none when it has none.
     */
    public List<Size> getSizes(int format) {
        // A format absent from the map gives the shared read-only empty list, so callers must not
        // add to the result.
        return sizesByFormat.getOrDefault(format, EmptyList.INSTANCE);
    }
}
