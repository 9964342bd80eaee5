package unnamed;

/**
 * A battery's full-charge and design capacity in mAh, and where they were read.
 */
public final class BatteryCapacity {
    public final int fullChargeMah;
    public final int designMah;
    public final String source;

    /**
     * Values are stored as given; nothing checks that they are positive.
     */
    public BatteryCapacity(int fullChargeMah, int designMah, String source) {
        this.fullChargeMah = fullChargeMah;
        this.designMah = designMah;
        this.source = source;
    }
}
