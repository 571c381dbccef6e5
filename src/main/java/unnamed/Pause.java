/*
 * Holds one shared static flag that tells whether play is paused.
 */
package unnamed;

public final class Pause {
    public static boolean paused;
}
