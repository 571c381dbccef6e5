/*
 * Follows a link entry. A serverId other than -1 makes a network request and closes the current
 * view. Otherwise a non-empty url is opened, or failing that the app id and parameter open an app.
 */
package unnamed;

import main.GameMidlet;
import main.Launcher;

final class LinkCommand implements MenuAction {
    private final LinkData data;

    LinkCommand(LinkData data) {
        this.data = data;
    }

    public final void execute() {
        if (data.serverId != -1) {
            NetworkManager.getInstance().request(data.serverId);
            Launcher.closeCurrent();
        } else {
            if (data.url != null && !data.url.equals("")) {
                GameMidlet.openUrl(data.url);
            } else {
                GameMidlet.openApp(data.appId, data.appParam);
            }

        }
    }
}
