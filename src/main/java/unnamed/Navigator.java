package unnamed;

import main.Launcher;

/**
 * The navigation menu over the lists.
 */
public class Navigator {
    private static Navigator instance;

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    public void close() {
        Launcher.activeMenu = null;
    }
}
