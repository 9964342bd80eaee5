package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * The one shared empty, read-only Set.
 */
public final class EmptySet {
    /**
     * A raw type, so it fits any element type; adding to it throws.
     */
    public static final Set INSTANCE = Collections.emptySet();

    private EmptySet() {
    }
}
