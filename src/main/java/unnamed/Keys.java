/*
 * Reports the device's platform name as its id.
 */
package unnamed;

/**
 * The device's id.
 */
public class Keys {
    public static String getId() {
        // Reads the MIDP system property microedition.platform.
        return System.getProperty("microedition.platform");
    }
}
