/*
 * An action that sets both reset flags and Options.active to the on value fixed when it was built.
 */
package unnamed;

/**
 * Turns the reset on or off.
 */
public class Reset implements Action {
    public static boolean resetPending;
    public static boolean active;
    private final boolean on;

    public Reset(boolean on) {
        this.on = on;
    }

    public void execute() {
        // The chained assignment keeps resetPending and active equal after every execute.
        resetPending = active = on;
        Options.active = on;
    }
}
