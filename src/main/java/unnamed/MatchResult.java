package unnamed;

import android.util.Size;

import java.util.Map;
import java.util.Set;

/**
 * The requested features a camera supports, and the size chosen for each quality level; empty
 * when none fit.
 */
public final class MatchResult {
    public final Set<Feature> features;
    public final Map<Candidate, Size> sizes;

    /**
     * The empty result shares the read-only empty set and map; callers must not add to them.
     */
    public MatchResult() {
        this(EmptySet.INSTANCE, EmptyMap.INSTANCE);
    }

    public MatchResult(Set<Feature> features, Map<Candidate, Size> sizes) {
        this.features = features;
        this.sizes = sizes;
    }
}
