package unnamed;

/**
 * The resolver's defaults; none are set.
 */
public final class ResolverDefaults {
}
