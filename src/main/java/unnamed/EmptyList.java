package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The one shared empty, read-only List.
 */
public final class EmptyList {
    /**
     * A raw type, so it fits any element type; adding to it throws.
     */
    public static final List INSTANCE = Collections.emptyList();

    private EmptyList() {
    }
}
