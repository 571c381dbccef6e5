package unnamed;

/**
 * A kind of seed or animal, and the range of an entry.
 */
public class CatalogEntry {
    public int id;
    public int growHours;
    public int cycleHours;
    /**
     * range is filled only for offers, with range[0] read before range[1].
     */
    public int[] range = new int[2];}
