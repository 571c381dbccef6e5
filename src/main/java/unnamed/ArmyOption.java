package unnamed;

/**
 * A way to send troops.
 */
public class ArmyOption {
    /**
     * Kept as a byte, the same width ArmyService.sendArmy writes for its value.
     */
    public byte value;
    public String name;
}
