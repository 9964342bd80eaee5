package unnamed;

/**
 * A camera feature that can be requested; the feature tables list the sizes it works at.
 */
public final class Feature {
}
