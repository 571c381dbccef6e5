/*
 * Holds the current farm in static fields that the rest of the client shares, filled from a server
 * message. read parses the slots and units from the stream and hands them, with the stage, to load
 * on the lazily created instance, which overwrites the statics. Lookups walk the units vector or
 * delegate to Util, and farm actions go out as requests through NetworkManager.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The farm: its slots and animals, from the server.
 */
public class Battle {
    private static Battle instance;
    public static int id;
    /**
     * load replaces this vector rather than appending to it, so code still holding the old vector
     * keeps the old contents.
     */
    public static Vector slots = new Vector();
    public static Vector units = new Vector();
    public static byte[] fieldData = new byte[0];
    public static byte[] objectData = new byte[0];
    public static short stageId;
    public static int stageProgress;
    public static Stage orderInfo = new Stage();
    public static GameScreen screen;
    public static Slot commander = new Slot();
    public static Slot bannerUnit = new Slot();
    public static Slot footer = new Slot();
    public static int cursorRow;
    public static int bannerY;
    public static Vector items = new Vector();
    /**
     * Starts with one empty Slot.
     */
    public Slot[] playerUnits = { new Slot() };
    public Object selectedUnit;
    public int mode;

    public static Battle getInstance() {
        if (instance == null) {
            instance = new Battle();
        }
        return instance;
    }

    public void load(int farmId, Vector farmSlots, Vector farmUnits, byte[] field, byte[] objects, short stage,
            int progress) {
        id = farmId;
        slots = farmSlots;
        units = farmUnits;
        fieldData = field;
        objectData = objects;
        stageId = stage;
        stageProgress = progress;
    }

    /** The farm message: its id, the slots, the animals and the stage. Its map is map 25. */
    public static void read(DataInputStream in) throws IOException {
        int farmId = in.readInt();
        Vector farmSlots = new Vector();
        // Counts are signed bytes, so a count byte above 127 reads negative, the loop is skipped
        // and the list stays empty.
        for (int i = in.readByte(); i > 0; i--) {
            Slot slot = new Slot();
            slot.row = in.readShort();
            slot.column = in.readShort();
            slot.soilType = in.readByte();
            // Row, column and soil type come before the slot's own fields, which Slot.read
            // consumes next.
            slot.read(in);
            farmSlots.addElement(slot);
        }
        Vector farmUnits = new Vector();
        for (int i = in.readByte(); i > 0; i--) {
            // A leading boolean picks Hero or Unit before the shared fields are read.
            Unit unit = in.readBoolean() ? new Hero() : new Unit();
            unit.index = in.readByte();
            unit.type = in.readShort();
            unit.x = in.readShort();
            unit.y = in.readShort();
            unit.read(in);
            farmUnits.addElement(unit);
        }
        // Java evaluates arguments left to right, so the stage short is read before the progress
        // int; the field and object arrays are passed from the current statics and carry over
        // unchanged.
        getInstance().load(farmId, farmSlots, farmUnits, fieldData, objectData, in.readShort(), in.readInt());
    }

    /**
     * Linear search that returns the first unit with that index, or null on a miss; with units
     * indexed 1, 3, 3, findUnit(3) returns the first index-3 unit.
     */
    public static Unit findUnit(int index) {
        for (int i = 0; i < units.size(); i++) {
            Unit unit = (Unit) units.elementAt(i);
            if (unit.index == index) {
                return unit;
            }
        }
        return null;
    }

    public void leaveStage() {
        // Only the stage id is cleared; stageProgress keeps its value.
        stageId = 0;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Asks the server to take the player home to the farm (screen 25). */
    public void returnHome() {
        NetworkManager.getInstance().openScreen(10);
    }

    public static ItemStack findItem(int itemId) {
        // findItem and findResource differ only in the first argument passed to Util.findItem, 1
        // or 2.
        return Util.findItem(1, itemId);
    }

    public static ItemStack findResource(int itemId) {
        return Util.findItem(2, itemId);
    }

    public static void perform(Battle battle, BattleAction action) {
        // Sends farm request 9 with the current farm id, the action's id and -1 as the last
        // argument.
        NetworkManager.getInstance().farmRequest(9, id, action.id, -1);
    }

    /** Shows the farm's menu entries. */
    public static void start(Vector entries) {
        // The list opens at position 0.
        ScrollMenu.getInstance().showList(entries, 0);
    }
}
