package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import main.GameMidlet;
import main.Launcher;

/**
 * The player's items and the pages that show them.
 */
public class Game extends BaseScreen2 {
    private static Game instance;
    public static Vector inventory = new Vector();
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

    /** The inventory message: the player's money, then each item's kind, id, count, name, level and icon. */
    public static void readItems(DataInputStream in) throws IOException {
        int money = in.readInt();
        if (GameMidlet.player != null) {
            GameMidlet.player.equipment[0] = money;
        }
        inventory.removeAllElements();
        for (int i = in.readShort(); i > 0; i--) {
            Item2 item = new Item2();
            item.kind = in.readByte();
            item.id = item.itemId = in.readShort();
            item.count = in.readShort();
            item.name = in.readUTF();
            item.level = in.readByte();
            item.iconIndex = in.readShort();
            item.values[0] = item.count;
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

    /**
     * A cell for each of the player's items, whose action is the item's use by its kind: farm
     * supplies (1) are used, seeds (2) are shown, tickets (3) go on the ticker, animals (4) are
     * cleaned with a broom (item 120).
     */
    public Vector getItems() {
        Vector cells = new Vector();
        for (int i = 0; i < inventory.size(); i++) {
            Item2 item = (Item2) inventory.elementAt(i);
            MenuAction use;
            if (item.kind == 1) {
                use = new LoadAction(GameMidlet.config, item);
            } else if (item.kind == 3) {
                use = new PlayAction(item);
            } else if (item.kind == 4) {
                use = new ChooseSlotAction(this, Battle.findUnit(item.level));
            } else {
                use = new ActionTask(this, item);
            }
            cells.addElement(new ItemSlotButton(Icons.selectLabel, use, item, i));
        }
        return cells;
    }

    /** Asks the server for the amount chosen in the shop's detail box of that offer. */
    public void buy(int itemId, int index) {
        OutgoingPacket packet = new OutgoingPacket(NetworkManager.BUY);
        packet.writeInt(itemId);
        packet.writeInt(index);
        packet.writeInt(PagedListScreen.getFontScale());
        packet.send();
    }

    /** Asks the server to open a record slot in that mode. */
    public void openSlot(int id, int mode) {
        OutgoingPacket packet = new OutgoingPacket(NetworkManager.OPEN_SLOT);
        packet.writeInt(id);
        packet.writeInt(mode);
        packet.send();
    }

    /** Opens the shop on that tab, the first one where there is no such tab. */
    public void openTab(int tab, int param) {
        new OpenMenuAction().execute();
        if (tab < PagedListScreen.getInstance().pages.length) {
            PagedListScreen.getInstance().changePage(tab);
        }
    }

    public void showCharacter(CharacterData character) {
        Launcher.showMessage(character.name + "\n" + character.title);
    }

    public void showItem(Item2 item, int mode) {
        Launcher.showMessage(item.name + ": " + item.count);
    }

    public void showItem(int id, int mode) {
        for (int i = 0; i < inventory.size(); i++) {
            Item2 item = (Item2) inventory.elementAt(i);
            if (item.id == id) {
                showItem(item, mode);
            }
        }
    }

    public static void useItem(Game game, Record record, int itemId, Unit unit) {
        NetworkManager.getInstance().farmRequest(Actions.APPLY, Battle.id, unit.index, itemId);
    }
}
