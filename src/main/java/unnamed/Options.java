/*
 * A single global flag, false until something sets it.
 */
package unnamed;

public final class Options {
    public static boolean active;
}
