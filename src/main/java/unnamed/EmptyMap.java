package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The one shared empty, read-only Map.
 */
public final class EmptyMap {
    /**
     * A raw type, so it fits any key and value types; putting into it throws.
     */
    public static final Map INSTANCE = Collections.emptyMap();

    private EmptyMap() {
    }
}
