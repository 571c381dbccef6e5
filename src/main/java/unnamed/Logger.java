package unnamed;

/**
 * Keeps the chat lines.
 */
public class Logger {
    public static String last;

    /**
     * Only the latest line is kept; each call overwrites the one before.
     */
    public static void log(String name, String message) {
        last = name + ": " + message;
    }
}
