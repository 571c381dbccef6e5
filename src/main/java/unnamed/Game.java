package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The player's items and the pages that show them.
 */
public class Game extends BaseScreen2 {
    private static Game instance;
    public static Vector inventory = new Vector();
    public static Vector items = inventory;
    public static Vector equipped = new Vector();
    public static Game currentMenu;
    public static Game panel;
    public static int margin = 5;
    public static int startColumn;
    public static int endColumn;
    public int footerHeight = 20;
    public ActionTarget defaultScreen;
    public Vector tabs = new Vector();

    public static Game getInstance() {
        if (instance == null) {
            instance = new Game();
        }
        return instance;
    }

    public static Game getMenu() {
        return getInstance();
    }

    public Object getItem(int index) {
        return index >= 0 && index < tabs.size() ? tabs.elementAt(index) : null;
    }

    /** The inventory message: each item's kind, id, count and name. */
    public static void readItems(DataInputStream in) throws IOException {
        inventory.removeAllElements();
        for (int i = in.readShort(); i > 0; i--) {
            Item2 item = new Item2();
            item.kind = in.readByte();
            item.id = item.itemId = in.readShort();
            item.count = in.readShort();
            item.name = in.readUTF();
            inventory.addElement(item);
        }
    }

    public static Item2 findItem(int kind, int id) {
        for (int i = 0; i < inventory.size(); i++) {
            Item2 item = (Item2) inventory.elementAt(i);
            if (item.kind == kind && item.id == id) {
                return item;
            }
        }
        return null;
    }

    public static Record findRecord(int id) {
        for (int i = 0; i < Catalog.records.size(); i++) {
            Record record = (Record) Catalog.records.elementAt(i);
            if (record.id == id) {
                return record;
            }
        }
        return null;
    }

    /** A cell for each of the player's items. */
    public Vector getItems() {
        Vector cells = new Vector();
        for (int i = 0; i < inventory.size(); i++) {
            Item2 item = (Item2) inventory.elementAt(i);
            cells.addElement(new ItemSlotButton(item.name, new ActionTask(this, item), item, i));
        }
        return cells;
    }

    public void buy(int itemId, int index) {
        NetworkManager.getInstance().request(itemId);
    }

    public void openSlot(int id, int mode) {
        NetworkManager.getInstance().request(id);
    }

    public void openTab(int tab, int param) {
    }

    public void showCharacter(CharacterData character) {
        main.Launcher.showMessage(character.name);
    }

    public void showItem(Item2 item, int mode) {
        main.Launcher.showMessage(item.name);
    }

    public void showItem(int id, int mode) {
        NetworkManager.getInstance().request(id);
    }

    public static void useItem(Game game, Record record, int itemId, Unit unit) {
        NetworkManager.getInstance().farmRequest(1, Battle.id, unit.index, itemId);
    }
}
