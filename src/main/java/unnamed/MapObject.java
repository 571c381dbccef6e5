package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Launcher;

/**
 * An object on the map that the player can use.
 */
public class MapObject extends Building {
    public String name;
    public String message;
    /** What the object gives: ItemInfo for a map object, Option for a town. */
    public Vector items = new Vector();

    /** The column of the tile it stands on; tileX is its position in pixels. */
    public static int tileX(MapObject object) {
        return object.tileX / Map.tileSize;
    }

    public static int tileY(MapObject object) {
        return object.tileY / Map.tileSize;
    }

    /** Shows the message over the object. */
    public static void setMessage(MapObject object, String message) {
        object.message = message;
        // Shown 30 pixels above the object's position.
        Launcher.showMessage(message, object.tileX, object.tileY - 30, 1, -1);
    }

    public void draw(Graphics g) {
        // A 20 by 20 square whose bottom edge is centred on the position.
        g.setColor(0x2050A0);
        g.fillRect(tileX - 10, tileY - 20, 20, 20);
    }
}
