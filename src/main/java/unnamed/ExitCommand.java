/*
 * Closes the current view. On level 108 it then shows pricing; otherwise it closes one more view
 * and sends message 9.
 */
package unnamed;

import main.Launcher;

final class ExitCommand implements MenuAction {
    public final void execute() {
        Launcher.closeCurrent();
        if (Map.levelId == 108) {
            Pricing.getInstance().showPricing(9, -1);
        } else {
            Launcher.closeCurrent();
            NetworkManager.getInstance().send(9);
        }

    }
}
