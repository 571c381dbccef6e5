package unnamed;

import java.util.Vector;

/**
 * Text, timing and inventory helpers.
 */
public final class Util {
    public static int screenBase;
    public static String expectedKey;

    /**
     * Every separator makes a split: "a,,b," gives "a", "", "b", ""; text without the separator
     * gives one part.
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int at;
        while ((at = text.indexOf(separator, start)) != -1) {
            parts.addElement(text.substring(start, at));
            start = at + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }

    public static void sleep(int millis) {
        try {
            // An interrupt cuts the sleep short and the caller is not told.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /** The player's stack of that kind and id, or null. */
    public static ItemStack findItem(int kind, int id) {
        return Game.findItem(kind, id);
    }

    /** The stack of that kind and id, or null when the player has none. */
    public static ItemStack acquireItem(int kind, int id, boolean force) {
        ItemStack item = findItem(kind, id);
        return item != null && item.count > 0 ? item : null;
    }

    public static int countItems(int kind, int id) {
        ItemStack item = findItem(kind, id);
        return item == null ? 0 : item.count;
    }

    /**
     * kind is not read; only the stack passed is removed.
     */
    public static void removeItem(int kind, ItemStack item) {
        Game.inventory.removeElement(item);
    }
}
