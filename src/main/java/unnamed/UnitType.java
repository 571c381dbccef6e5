package unnamed;

/**
 * The drawing data of a kind of unit.
 */
public class UnitType extends Sprite {
    public byte code;
    public String description;
    public int tier;
    public int spriteId = -1;
    /**
     * Each of the three arrays starts with four zero entries.
     */
    public short[] frameIds = new short[4];
    public short[] xOffsets = new short[4];
    public short[] yOffsets = new short[4];
}
