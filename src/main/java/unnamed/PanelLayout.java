/*
 * Holds a single shared static value, minExtraHeight, with no logic of its own.
 */
package unnamed;

public final class PanelLayout {
    public static int minExtraHeight;
}
