package unnamed;

import main.Launcher;

/**
 * Looks a friend up: as a menu action it shows the friend list with Next bound to opening the
 * selected player; close leaves it for the world screen.
 */
public class Navigator implements MenuAction {
    private static Navigator instance;

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    public void execute() {
        // The list is reloaded before it is shown, so the status reflects the current friends.
        FriendListScreen.getInstance().reload(false);
        FriendListScreen.getInstance().showStatus();
    }

    public void close() {
        // The active menu is cleared before the screen closes.
        Launcher.activeMenu = null;
        Launcher.closeScreen();
    }
}
