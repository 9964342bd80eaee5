package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The feature tables by feature; the map is made on first use and filled by the app.
 */
public final class FeatureCatalog {
    public static final Tables tables = new Tables();

    private FeatureCatalog() {
    }

    public static final class Tables {
        private Map<Feature, FeatureTable> value;

        /**
         * Synchronized, so threads racing on first use share one map; the map itself is not
         * synchronized.
         */
        public synchronized Map<Feature, FeatureTable> getValue() {
            if (value == null) {
                value = new LinkedHashMap<>();
            }
            return value;
        }
    }
}
