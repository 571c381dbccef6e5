/*
 * Sets Settings.enabled to the given result and shows the matching success or failure text. It
 * opens a fixed address only on its first run, because the static urlOpened guard is shared by all
 * instances.
 */
package unnamed;

import main.Launcher;

final class ConnectionResultTask implements Action {
    private final boolean success;
    private static boolean urlOpened = false;

    public ConnectionResultTask(boolean success) {
        this.success = success;
    }

    public final void execute() {
        Settings.enabled = success;
        if (!urlOpened) {
            urlOpened = true;
            Launcher.openUrl("http://portal.example");
        }

        Launcher.showMessage(success ? Strings.connectionTexts[4] : Strings.connectionTexts[5]);
    }
}
