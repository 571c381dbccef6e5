package unnamed;

import main.Launcher;

/**
 * Shown when the server did not answer: it takes the player back to the world screen.
 */
public class ErrorScreen implements MenuAction {
    public void execute() {
        // Menus are closed before the screen.
        Launcher.closeMenus();
        Launcher.closeScreen();
    }
}
