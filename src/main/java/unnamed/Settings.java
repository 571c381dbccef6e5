package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * The Halloween settings: the mode is on or off, and the map time and search choices that
 * HalloweenSettingsForm keeps in the record store 2.5.0halloween.
 */
public class Settings implements MenuAction {
    public static boolean enabled;
    public static int mapTime;
    public static boolean searchCandy;
    public static boolean searchDracula;
    private final boolean on;

    public Settings(boolean on) {
        this.on = on;
    }

    public void execute() {
        enabled = on;
    }

    /** Reads the three stored records back, as the form wrote them; nothing stored keeps the defaults. */
    public static void load() {
        try {
            // false means a missing store is not created, and the exception then keeps the
            // defaults.
            RecordStore store = RecordStore.openRecordStore("2.5.0halloween", false);
            try {
                // Records 1 to 3 hold text: the time as decimal digits, and each choice as "1"
                // when it is on.
                mapTime = Integer.parseInt(new String(store.getRecord(1)));
                searchCandy = "1".equals(new String(store.getRecord(2)));
                searchDracula = "1".equals(new String(store.getRecord(3)));
            } finally {
                // Closed even when a record is missing or cannot be parsed.
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }
}
