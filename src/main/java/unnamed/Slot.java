/*
 * One farm field's state. read fills the tile, seed, growth, water, stage, weed and pest fields
 * from a server stream. It leaves row, column, soilType, tended and slotHeight unchanged.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One field of the farm.
 */
public class Slot {
    public int row;
    public int column;
    public int tile;
    public int soilType;
    public int seedId = -1;
    public int growTime;
    public int water;
    public int stage;
    public boolean hasWeeds;
    public boolean hasPests;
    public boolean tended;
    public int slotHeight;

    /** The values the server sends for a slot. */
    public void read(DataInputStream in) throws IOException {
        // The order and widths must match the server: two shorts, an int, two bytes and two
        // booleans, 12 bytes in all. readShort sign-extends, so a seed id of -1 survives.
        tile = in.readShort();
        seedId = in.readShort();
        growTime = in.readInt();
        water = in.readByte();
        stage = in.readByte();
        hasWeeds = in.readBoolean();
        hasPests = in.readBoolean();
    }
}
