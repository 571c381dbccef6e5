package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The current map: its tiles, entities and where the player is.
 */
public class Map {
    public static int currentScreen = -1;
    public static int levelId;
    public static int width;
    public static int columns;
    public static int rows;
    public static int tileSize = 24;
    public static int cellHeight = 24;
    public static short[] tiles = new short[0];
    public static Vector entities = new Vector();
    public static Image markerImage;

    /** The tile under a pixel position, or 90 (blocked) outside the map. */
    public static int tileAt(int x, int y) {
        int column = x / tileSize;
        int row = y / tileSize;
        if (x < 0 || y < 0 || column >= width || row * width + column >= tiles.length) {
            return 90;
        }
        return tiles[row * width + column];
    }

    public static int getTile(int x, int y) {
        return tileAt(x, y);
    }

    public static boolean isPassable(int x, int y) {
        return tileAt(x, y) != 90;
    }

    public static void loadEntities(Vector list) {
        entities = list;
    }

    public static void reset() {
        entities.removeAllElements();
    }
}
