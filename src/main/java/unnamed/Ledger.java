package unnamed;

/**
 * The fishing code as it is sent and as it is keyed in.
 */
public class Ledger {
    /**
     * Replaced whole by load; starts empty, so nothing is there before the first load.
     */
    public static byte[][] codeImages = new byte[0][];
    public static int[] keyed = new int[16];

    public static void load(byte[][] images) {
        codeImages = images;
    }

    /**
     * Only indexes below the 16 slots are stored; higher ones are dropped.
     */
    public static void recordKey(int index, int value) {
        if (index < keyed.length) {
            keyed[index] = value;
        }
    }
}
