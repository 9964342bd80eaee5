package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where a feature works: each entry's value maps camera id to a Set of the Sizes it works at.
 */
public final class FeatureTable {
    /**
     * A raw, insertion-ordered map; readers must cast the values themselves.
     */
    public final Map entries = new LinkedHashMap();
}
