/*
 * A single global switch for an automatic mode, false until set.
 */
package unnamed;

public final class ModConfig {
    public static boolean autoModeEnabled;
}
