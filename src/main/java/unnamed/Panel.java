package unnamed;

import main.Launcher;

/**
 * A panel shown as the popup over the current screen; its header command (id 0) closes it.
 */
public class Panel extends GameScreen {
    /**
     * Becomes the one popup over the current screen, replacing any other.
     */
    public void show() {
        Launcher.popup = this;
    }

    public void handleAction(int id, int data) {
        // Only id 0 closes the popup; other ids leave it open.
        if (id == 0) {
            Launcher.popup = null;
        }
    }
}
