package unnamed;

/**
 * Reports what the auto farm collected.
 */
public class FarmReport {
    public static int reported;

    public static void report(int code) {
        // Keeps only the last code reported.
        reported = code;
    }
}
