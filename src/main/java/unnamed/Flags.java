package unnamed;

/**
 * Set when a farm request goes out, cleared when the server answers it.
 */
public final class Flags {
    public static volatile boolean plowingPending;
    public static volatile boolean weedingPending;
    public static volatile boolean sprayingPending;
    public static volatile boolean carePending;
    public static volatile boolean curePending;
    public static volatile boolean cleaningPending;
    public static volatile boolean wateringPending;
    public static volatile boolean feedingPending;
    public static volatile boolean harvestPending;
    public static volatile boolean plantingPending;
    public static volatile boolean collectingPending;
}
