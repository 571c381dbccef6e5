package unnamed;

/**
 * One field of the farm.
 */
public class Slot {
    public int row;
    public int column;
    public int tile;
    public int soilType;
    public int seedId = -1;
    public int growTime;
    public int water;
    public int stage;
    public boolean hasWeeds;
    public boolean hasPests;
    public boolean tended;
    public int slotHeight;
}
