/*
 * Parses the server's catalog message into static tables and answers id lookups over the seed and
 * animal lists. read replaces everything in a fixed order: seeds, animals, offers paired with
 * entries, characters, records. getSeed and getAnimal never return null; an unknown id yields a
 * fresh entry with zero hours.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * What the server offers: offers, characters, records, stages, seeds and animals.
 */
public class Catalog {
    public static ItemStack[] offers = new ItemStack[0];
    public static Vector characters = new Vector();
    public static Vector records = new Vector();
    public static Vector stages = new Vector();
    public static CatalogEntry[] entries = new CatalogEntry[0];
    public static Vector seeds = new Vector();
    public static Vector animals = new Vector();

    /**
     * The catalog message: the seeds with their growing hours, the animals with their cycle, then
     * the shop: the offers with the price range of one, the characters and the records.
     */
    public static void read(DataInputStream in) throws IOException {
        // Seeds and animals share one reader; the flag chooses which hours field the short fills.
        seeds = readEntries(in, true);
        animals = readEntries(in, false);
        // offers and entries are rebuilt with the same length, so entries[i] describes offers[i]
        // and carries the same id.
        offers = new ItemStack[in.readShort()];
        entries = new CatalogEntry[offers.length];
        for (int i = 0; i < offers.length; i++) {
            ItemStack offer = offers[i] = new ItemStack();
            // id and itemId both get the same short.
            offer.id = offer.itemId = in.readShort();
            offer.name = in.readUTF();
            offer.values[0] = in.readInt();
            offer.iconIndex = in.readShort();
            entries[i] = new CatalogEntry();
            entries[i].id = offer.itemId;
            // Two ints, stored as range[0] and then range[1].
            entries[i].range[0] = in.readInt();
            entries[i].range[1] = in.readInt();
        }
        // characters and records are cleared in place, unlike seeds and animals, which are
        // replaced, so code holding these vectors sees the new contents.
        characters.removeAllElements();
        // A negative short count skips the loop and leaves the list empty.
        for (int i = in.readShort(); i > 0; i--) {
            CharacterData character = new CharacterData();
            character.name = in.readUTF();
            character.title = in.readUTF();
            character.rank = in.readByte();
            character.amounts[0] = in.readShort();
            characters.addElement(character);
        }
        records.removeAllElements();
        for (int i = in.readShort(); i > 0; i--) {
            Record record = new Record();
            record.id = in.readShort();
            record.name = in.readUTF();
            record.available = in.readBoolean();
            record.quantity = in.readShort();
            record.extra = in.readShort();
            record.minValue = in.readInt();
            record.maxValue = in.readInt();
            records.addElement(record);
        }
    }

    /**
     * Reads a short count, then that many pairs of shorts (id, hours); a count of zero or less
     * gives an empty vector.
     */
    private static Vector readEntries(DataInputStream in, boolean seed) throws IOException {
        Vector list = new Vector();
        for (int i = in.readShort(); i > 0; i--) {
            CatalogEntry entry = new CatalogEntry();
            entry.id = in.readShort();
            if (seed) {
                entry.growHours = in.readShort();
            } else {
                entry.cycleHours = in.readShort();
            }
            list.addElement(entry);
        }
        return list;
    }

    /**
     * Returns the first entry with the id; a miss builds a new entry that is not added to the
     * list, so every miss returns a separate object.
     */
    private static CatalogEntry find(Vector list, int id) {
        for (int i = 0; i < list.size(); i++) {
            CatalogEntry entry = (CatalogEntry) list.elementAt(i);
            if (entry.id == id) {
                return entry;
            }
        }
        CatalogEntry entry = new CatalogEntry();
        entry.id = id;
        return entry;
    }

    public static CatalogEntry getSeed(int id) {
        return find(seeds, id);
    }

    public static CatalogEntry getAnimal(int id) {
        return find(animals, id);
    }
}
