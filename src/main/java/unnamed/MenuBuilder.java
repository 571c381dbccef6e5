/*
 * Opens the scroll menu at index 0 with two entries: the primary and secondary icons, with values
 * 14 and 15.
 */
package unnamed;

import java.util.Vector;

final class MenuBuilder implements MenuAction {

    public final void execute() {
        Vector items = new Vector();
        items.addElement(new ActionTarget(Icons.primaryIcon, 14));
        items.addElement(new ActionTarget(Icons.secondaryIcon, 15));
        ScrollMenu.getInstance().showList(items, 0);
    }
}
