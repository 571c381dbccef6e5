package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import main.GameMidlet;
import main.Launcher;

/**
 * The player's items and the pages that show them; as a screen, the chat: a tab (MessageLog) for
 * each chat, 4/6 change the tab, the left soft key writes a line, the right one goes back.
 */
public class Game extends GameScreen implements CommandListener, MenuAction {
    /**
     * WRITE and BACK are the command ids that handleAction tells apart, so the two values must
     * differ.
     */
    private static final int WRITE = 20;
    private static final int BACK = 21;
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
    private TextBox box;
    /** The items page's cells, made anew in place whenever the items change. */
    private Vector itemCells = new Vector();

    /**
     * The first call also stores the new object in panel, so panel and instance are always the
     * same object.
     */
    public static Game getInstance() {
        if (instance == null) {
            instance = panel = new Game();
        }
        return instance;
    }

    private Game() {
        leftCommand = new ActionTarget(Strings.write, WRITE);
        rightCommand = new ActionTarget(Icons.back, BACK);
    }

    /** The tab of the chat with that id, added under that name when there is none. */
    public MessageLog tab(int id, String name) {
        for (int i = 0; i < tabs.size(); i++) {
            MessageLog log = (MessageLog) tabs.elementAt(i);
            // Tabs are matched on type alone. A later call with another name returns the existing
            // tab with its old name.
            if (log.type == id) {
                return log;
            }
        }
        MessageLog log = new MessageLog(name, id, null, null, true);
        tabs.addElement(log);
        return log;
    }

    public void handleInput() {
        super.handleInput();
        if (Launcher.isKeyPressed(4) || Launcher.isKeyPressed(6)) {
            // Key 4 adds size - 1, which is one step back modulo the tab count: with 3 tabs at
            // index 0, (0 + 2) % 3 = 2. The step needs at least one tab, since the remainder is
            // taken by the tab count.
            selectedIndex = (selectedIndex + (Launcher.isKeyPressed(4) ? tabs.size() - 1 : 1)) % tabs.size();
            ((MessageLog) tabs.elementAt(selectedIndex)).reset();
        }
        // getItem checks the bounds, so an index outside the tabs skips the tick.
        if (getItem(selectedIndex) != null) {
            ((MessageLog) getItem(selectedIndex)).tick();
        }
    }

    public void handleAction(int id, int data) {
        if (id == WRITE) {
            // The line may hold up to 200 characters of any kind.
            box = new TextBox(Strings.write, "", 200, TextField.ANY);
            box.addCommand(new Command(Strings.write, Command.OK, 0));
            box.addCommand(new Command(Icons.back, Command.BACK, 1));
            box.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(box);
        } else if (id == BACK) {
            // Going back returns to the composer's return screen when one is set, and otherwise
            // closes this screen.
            if (MessageComposer.getInstance().returnScreen != null) {
                MessageComposer.getInstance().returnScreen.enter();
            } else {
                Launcher.closeScreen();
            }
        }
    }

    /** The written line goes to the server on the open tab's chat. */
    public void commandAction(Command command, Displayable displayable) {
        // box is the one made by WRITE. An empty line is not sent, and both OK and back return to
        // the Launcher canvas.
        if (command.getCommandType() == Command.OK && box.getString().length() > 0) {
            // The line goes to the tab open when OK is pressed, not the one open when writing
            // began.
            MessageComposer.getInstance().send(((MessageLog) tabs.elementAt(selectedIndex)).type, box.getString());
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(Launcher.instance);
    }

    public void paint(Graphics g) {
        g.setColor(0xFFF4D0);
        g.fillRect(0, 0, Launcher.screenWidth, Launcher.screenHeight);
        MessageLog log = (MessageLog) getItem(selectedIndex);
        if (log != null) {
            g.setColor(HudOverlay.panelColors[1]);
            g.fillRect(0, 0, Launcher.screenWidth, HudOverlay.topBarHeight);
            g.setColor(0xFFFFFF);
            Launcher.font.drawString(g, "< " + log.text + " >", Launcher.screenWidth / 2, 4, 2);
            g.setColor(0);
            g.translate(0, HudOverlay.topBarHeight + Metrics.padding);
            log.paint(g);
        }
        super.paint(g);
    }

    public static Game getMenu() {
        return getInstance();
    }

    public Object getItem(int index) {
        return index >= 0 && index < tabs.size() ? tabs.elementAt(index) : null;
    }

    /** The inventory message: the player's money, then each item's kind, id, count, name, level and icon. */
    public static void readItems(DataInputStream in) throws IOException {
        // The reads must follow the message's field order. Money is read even with no player, so
        // the items after it still line up.
        int money = in.readInt();
        if (GameMidlet.player != null) {
            GameMidlet.player.equipment[0] = money;
        }
        // Each message replaces the whole inventory rather than merging into it.
        inventory.removeAllElements();
        // The item count is a short, and zero or a negative count leaves the inventory empty.
        for (int i = in.readShort(); i > 0; i--) {
            ItemStack item = new ItemStack();
            item.kind = in.readByte();
            // id and itemId always hold the same value here.
            item.id = item.itemId = in.readShort();
            item.count = in.readShort();
            item.name = in.readUTF();
            item.level = in.readByte();
            item.iconIndex = in.readShort();
            // values[0] mirrors count when the stack is read.
            item.values[0] = item.count;
            inventory.addElement(item);
        }
        // The item cells are rebuilt so the pages show the new stacks. The cursor is only updated
        // while the list screen is showing.
        getInstance().getItems();
        if (Launcher.currentScreen == PagedListScreen.instance) {
            PagedListScreen.instance.updateCursor();
        }
    }

    public static ItemStack findItem(int kind, int id) {
        for (int i = 0; i < inventory.size(); i++) {
            ItemStack item = (ItemStack) inventory.elementAt(i);
            // The first stack matching both kind and id wins.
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
        // The same Vector is cleared and refilled on every call, so any caller holding an earlier
        // result sees it change.
        Vector cells = itemCells;
        cells.removeAllElements();
        for (int i = 0; i < inventory.size(); i++) {
            ItemStack item = (ItemStack) inventory.elementAt(i);
            MenuAction use;
            if (item.kind == 1) {
                use = new LoadAction(GameMidlet.config, item);
            } else if (item.kind == 3) {
                use = new PlayAction(item);
            } else if (item.kind == 4) {
                // Kind 4 looks up its unit by the stack's level, not its id.
                use = new ChooseSlotAction(this, Battle.findUnit(item.level));
            } else {
                use = new ActionTask(this, item);
            }
            // i is the stack's position in inventory, and it is only valid until the next rebuild.
            cells.addElement(new ItemSlotButton(Icons.selectLabel, use, item, i));
        }
        return cells;
    }

    /** Asks the server for the amount chosen in the shop's detail box of that offer. */
    public void buy(int itemId, int index) {
        // The server reads the three ints in this order: offer, index, then the chosen amount.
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

    /** Opens the shop. */
    public void execute() {
        openTab(0, -1);
    }

    /** Opens the shop on that tab, the first one where there is no such tab; each page's menu is MenuBuilder's. */
    public void openTab(int tab, int param) {
        new OpenMenuAction().execute();
        PagedListScreen pages = PagedListScreen.getInstance();
        // Every page gets a header of the same label with its own MenuBuilder.
        for (int i = 0; i < pages.pages.length; i++) {
            pages.setHeader(new ActionTarget(Strings.armyMenu[0], new MenuBuilder()), i);
        }
        // A tab past the last page leaves the shop on the page it opened on.
        if (tab < pages.pages.length) {
            pages.changePage(tab);
        }
    }

    public void showCharacter(CharacterData character) {
        Launcher.showMessage(character.name + "\n" + character.title);
    }

    public void showItem(ItemStack item, int mode) {
        Launcher.showMessage(item.name + ": " + item.count);
    }

    /**
     * Every stack with that id is shown, whatever its kind.
     */
    public void showItem(int id, int mode) {
        for (int i = 0; i < inventory.size(); i++) {
            ItemStack item = (ItemStack) inventory.elementAt(i);
            if (item.id == id) {
                showItem(item, mode);
            }
        }
    }

    public static void useItem(Game game, Record record, int itemId, Unit unit) {
        // Only the battle id, the unit's index and the item id are sent.
        NetworkManager.getInstance().farmRequest(Actions.APPLY, Battle.id, unit.index, itemId);
    }
}
