package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * The sprite tables and stored values.
 */
public final class UnitUtil {
    public static Sprite[] sprites = new Sprite[0];
    static FrameImage[] frames = new FrameImage[0];

    public static FrameImage getFrame(short index) {
        // No bound check: an index outside frames throws ArrayIndexOutOfBoundsException.
        return frames[index];
    }

    /** Deletes the record store of that name, if there is one. */
    public static void removeValue(String name) {
        try {
            // Any failure, such as there being no store of that name, is ignored.
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }
}
