package unnamed;

/**
 * The one value of a job that gives no result.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    /**
     * Private, so INSTANCE is the only Unit.
     */
    private Unit() {
    }
}
