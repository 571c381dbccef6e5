/*
 * Builds a two-entry list and shows it in the scroll menu from index 0. The first entry is a reset
 * whose label and flag depend on Reset.resetPending; the second opens the settings screen.
 */
package unnamed;

import java.util.Vector;

final class MenuCommand implements MenuAction {
    public final void execute() {
        Vector menu = new Vector();
        if (!Reset.resetPending) {
            menu.addElement(new ActionTarget(Labels.menuLabels[5], new Reset(true)));
        } else {
            menu.addElement(new ActionTarget(Labels.menuLabels[6], new Reset(false)));
        }

        menu.addElement(new ActionTarget(Labels.helpLabels[24], new SettingsScreen()));
        ScrollMenu.getInstance().showList(menu, 0);
    }
}
