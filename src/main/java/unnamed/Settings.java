package unnamed;

/**
 * The Halloween settings, kept in the record store 2.5.0halloween.
 */
public class Settings implements MenuAction {
    public static boolean enabled;
    public static int mapTime;
    public static boolean searchCandy;
    public static boolean searchDracula;
    private final boolean on;

    public Settings(boolean on) {
        this.on = on;
    }

    public void execute() {
        enabled = on;
    }
}
