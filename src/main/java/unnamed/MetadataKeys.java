package unnamed;

import java.util.HashMap;

public final class MetadataKeys {
    /**
     * Metadata type indicators by key; none are registered.
     */
    public static final HashMap<String, Integer> types = new HashMap<>();

    private MetadataKeys() {
    }
}
