package unnamed;

/**
 * A farm stage and the items it asks for.
 */
public class Stage {
    /**
     * Both arrays start empty rather than null, so loops need no null check.
     */
    public int[] requiredItems = new int[0];
    public int[] requiredAmounts = new int[0];
    public int pending;
}
