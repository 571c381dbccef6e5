package unnamed;

import java.util.Vector;

/**
 * The current map's layout and the lists of what stands on it.
 */
public class Config {
    public static boolean altSkin;
    /**
     * -1 is the starting value, before any map is set.
     */
    public static int mapIndex = -1;
    public static byte[] mapModes = new byte[0];
    public static Object currentScene;
    public static int lastSlot = -1;
    public static int stage;
    public static Vector attachedEffects = new Vector();
    public static Vector lowerEffects = new Vector();
    public static Vector middleEffects = new Vector();
    public static Vector upperEffects = new Vector();
    /** The four effect lists by anchor type. */
    public static Vector[] effectLists = { attachedEffects, lowerEffects, middleEffects, upperEffects };

    /** The map figure with that id, or null. */
    public static Figure findBuilding(int id) {
        for (int i = 0; i < Map.entities.size(); i++) {
            Object entity = Map.entities.elementAt(i);
            // Matches on ownerId, not on a figure id.
            if (entity instanceof Figure && ((Figure) entity).ownerId == id) {
                return (Figure) entity;
            }
        }
        return null;
    }

    public static PlayerEntry findPlayerById(int id) {
        for (int i = 0; i < Map.entities.size(); i++) {
            Object entity = Map.entities.elementAt(i);
            if (entity instanceof PlayerEntry && ((PlayerEntry) entity).playerId == id) {
                return (PlayerEntry) entity;
            }
        }
        return null;
    }

    public static boolean isFree(int x, int y) {
        return Map.isPassable(x, y);
    }

    /** The index of the tile under a screen point. */
    public static int tileIndexAt(int x, int y) {
        // Row-major index in integer division. With tileSize 16, width 20 and no scroll, the point
        // (40, 35) is row 2, column 2, giving 42.
        return (y + MapCamera.getInstance().scrollY) / Map.tileSize * Map.width + (x + MapCamera.getInstance().scrollX) / Map.tileSize;
    }
}
