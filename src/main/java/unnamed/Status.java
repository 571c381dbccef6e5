/*
 * Holds the world screen's cursor state: one lazily created shared instance for cursor position,
 * pending mode, selected key and sprite, with the screen and its scroll offsets kept as statics.
 */
package unnamed;

/**
 * The state of the world screen's cursor.
 */
public class Status {
    private static Status instance;

    public static Status getInstance() {
        if (instance == null) {
            instance = new Status();
        }
        return instance;
    }
    public static GameScreen screen;
    public static int offsetX;
    public static int offsetY;
    public int pendingMode;
    public int cursorX;
    public int cursorY;
    public int selectedKey;
    public TileSet sprite;}
