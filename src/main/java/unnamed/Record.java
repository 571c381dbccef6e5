package unnamed;

/**
 * A record of the shop: a slot the player can open.
 */
public class Record {
    public int id;
    public String name;
    public int slot;
    public boolean available;
    public int quantity;
    public int extra;
    /**
     * minValue and maxValue are shown together as one range in the shop popup.
     */
    public int minValue;
    public int maxValue;
}
