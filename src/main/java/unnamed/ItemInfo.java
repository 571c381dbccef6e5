package unnamed;

/**
 * An item a map object offers.
 */
public class ItemInfo {
    public int id;
    /**
     * The map menu lists this name as the entry's label.
     */
    public String name;
}
