package unnamed;

/**
 * A town on the map, which offers options.
 */
public class Town extends MapObject {
    public static int getCol(Town town) {
        return town.tileX;
    }

    public static int getRow(Town town) {
        return town.tileY;
    }

    public static void showMessage(Town town, String message) {
        town.message = message;
    }
}
