package unnamed;

/**
 * An object on the map that the player can use.
 */
public class MapObject extends Building {
    public String message;

    public static int tileX(MapObject object) {
        return object.tileX;
    }

    public static int tileY(MapObject object) {
        return object.tileY;
    }

    public static void setMessage(MapObject object, String message) {
        object.message = message;
    }
}
