package unnamed;

/**
 * A stack of one item in the player's inventory.
 */
public class ItemStack {
    public int kind;
    public int id;
    /**
     * readItems gives itemId the same value as id, and values[0] the count.
     */
    public int itemId;
    public int count;
    public int level;
    public int iconIndex;
    public String name;
    public int[] values = new int[1];
}
