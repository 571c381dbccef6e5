package unnamed;

/**
 * A town on the map, which offers options.
 */
public class Town extends MapObject {
    /**
     * Static wrappers that take the town as an argument, over tileX and tileY.
     */
    public static int getCol(Town town) {
        return tileX(town);
    }

    public static int getRow(Town town) {
        return tileY(town);
    }

    public static void showMessage(Town town, String message) {
        setMessage(town, message);
    }
}
