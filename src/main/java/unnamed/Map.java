/*
 * Holds the current map as shared static state: a row-major tile array with its width and row
 * count, the tile size in pixels, and the entity list. read parses one map message in a fixed
 * field order, refills tiles, rebuilds entities with the player first, replaces the game state's
 * links and only then calls enterMap. tileAt and its two wrappers answer tile and passability
 * queries, treating anything outside the array as the blocked tile 90.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameMidlet;

/**
 * The current map: its tiles, entities and where the player is.
 */
public class Map {
    public static int currentScreen = -1;
    public static int levelId;
    public static int width;
    public static int rows;
    public static int tileSize = 24;
    public static short[] tiles = new short[0];
    public static Vector entities = new Vector();
    public static Image markerImage;

    /** The tile under a pixel position, or 90 (blocked) outside the map. */
    public static int tileAt(int x, int y) {
        int column = x / tileSize;
        int row = y / tileSize;
        // The x < 0 and y < 0 checks are needed because integer division truncates toward zero: x
        // = -10 gives column 0, which would read a real tile. Rows are bounded only by the array
        // length; with tileSize 24 and width 10, (50, 30) gives column 2, row 1, index 12.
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

    /**
     * Replaces the list object itself, so a later read clears and refills that same list.
     */
    public static void loadEntities(Vector list) {
        entities = list;
    }

    /** Asks the server for the map again. */
    public static void reset() {
        NetworkManager.getInstance().request(NetworkManager.MAP_AGAIN);
    }

    /** That many tiles, row by row. */
    public static void readTiles(DataInputStream in, int count) throws IOException {
        // A count of 0 leaves an empty array, so every tileAt call then answers 90.
        tiles = new short[count];
        for (int i = 0; i < count; i++) {
            tiles[i] = in.readShort();
        }
    }

    /**
     * The map message: its level, its tiles, where the player starts, what stands on it (other
     * players with their pets, map objects, towns, markers, slimes, the player's figure, units), and
     * the map's own menu.
     */
    public static void read(DataInputStream in) throws IOException {
        // Every read below must follow the server's field order exactly; one field read too many
        // or too few shifts every later value.
        levelId = currentScreen = in.readInt();
        width = in.readShort();
        rows = in.readShort();
        readTiles(in, width * rows);
        Player player = GameMidlet.player;
        player.setTarget(in.readShort(), in.readShort());
        entities.removeAllElements();
        entities.addElement(player);
        for (int i = in.readByte(); i > 0; i--) {
            // Each entity starts with kind, id, x, y and name; the kind decides what follows: 0 a
            // unit type and a pet flag, 1 and 2 an item list, 4 a short, and any kind other than 0
            // to 5 one byte.
            int kind = in.readByte();
            int id = in.readInt();
            int x = in.readShort();
            int y = in.readShort();
            String name = in.readUTF();
            if (kind == 0) {
                Player other = new Player();
                other.playerId = id;
                other.label = name;
                other.setTarget(x, y);
                other.unitType = in.readShort();
                entities.addElement(other);
                if (in.readBoolean()) {
                    entities.addElement(new Creature(other));
                }
            } else if (kind == 1 || kind == 2) {
                // Kinds 1 and 2 share the same fields; kind 2 makes a Town and stores its entries
                // as Option rather than ItemInfo.
                MapObject object = kind == 1 ? new MapObject() : new Town();
                object.tileX = x;
                object.tileY = y;
                object.name = name;
                for (int j = in.readByte(); j > 0; j--) {
                    short itemId = in.readShort();
                    String itemName = in.readUTF();
                    if (kind == 1) {
                        ItemInfo item = new ItemInfo();
                        item.id = itemId;
                        item.name = itemName;
                        object.items.addElement(item);
                    } else {
                        Option option = new Option();
                        option.id = itemId;
                        option.name = itemName;
                        object.items.addElement(option);
                    }
                }
                entities.addElement(object);
            } else if (kind == 3) {
                entities.addElement(new MapMarker(name, x, y));
            } else if (kind == 4) {
                Mob mob = new Mob(x, y, in.readShort());
                mob.body = new Body(mob);
                entities.addElement(mob);
            } else if (kind == 5) {
                Figure figure = new Figure();
                figure.ownerId = id;
                figure.setPosition(x, y);
                entities.addElement(figure);
            } else {
                PlayerUnitSprite unit = new PlayerUnitSprite(id, in.readByte());
                unit.reset();
                entities.addElement(unit);
            }
        }
        GameState state = GameState.getInstance();
        state.mapCommands = in.readByte();
        state.links.removeAllElements();
        for (int i = in.readByte(); i > 0; i--) {
            LinkData link = new LinkData();
            link.label = in.readUTF();
            link.serverId = in.readShort();
            link.url = in.readUTF();
            link.appId = in.readUTF();
            link.appParam = in.readUTF();
            state.links.addElement(link);
        }
        // Called last, once tiles, entities, commands and links all hold the new map.
        state.enterMap();
    }
}
