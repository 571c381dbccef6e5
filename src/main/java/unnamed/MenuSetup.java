/*
 * Menu action that builds five menu entries by pairing the two rows of Strings.menuData column by
 * column, each with its own IdAction (the last uses id -1), and starts a Battle with them.
 */
package unnamed;

import java.util.Vector;

final class MenuSetup implements MenuAction {
    public final void execute() {
        Vector entries = new Vector();
        entries.addElement(new MenuEntry(Strings.menuData[0][0], Strings.menuData[1][0], new IdAction(50)));
        entries.addElement(new MenuEntry(Strings.menuData[0][1], Strings.menuData[1][1], new IdAction(56)));
        entries.addElement(new MenuEntry(Strings.menuData[0][2], Strings.menuData[1][2], new IdAction(54)));
        entries.addElement(new MenuEntry(Strings.menuData[0][3], Strings.menuData[1][3], new IdAction(52)));
        entries.addElement(new MenuEntry(Strings.menuData[0][4], Strings.menuData[1][4], new IdAction(-1)));

        Battle.start(entries);
    }
}
