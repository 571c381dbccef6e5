/*
 * Holds the mod's menu labels as string arrays indexed by entry.
 */
package unnamed;

/**
 * Labels of the mod's menus.
 */
public final class Labels {
    /**
     * Entries 5 and 6 are the reset toggle's on and off labels.
     */
    public static String[] menuLabels = { "", "", "", "", "", "Bật Reset", "Tắt Reset" };
    /**
     * Only the last entry has text.
     */
    public static String[] helpLabels = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "Cài đặt" };
}
