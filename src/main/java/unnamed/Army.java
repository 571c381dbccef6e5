package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import main.GameMidlet;
import main.Launcher;

/**
 * The player's army: its squads, units and running tasks as the server sends them, shown as the
 * paged list's three pages (units, tasks, stats). It is also that list's panel, which reloads it,
 * and the pages' menu (the * key): cancel the selected task, move a squad, plan a squad's task,
 * send troops.
 */
public class Army extends Metrics implements MenuAction {
    public static Vector squads = new Vector();
    public static Vector units = new Vector();
    public static Vector tasks = new Vector();
    /** The stats page's panel of each unit; the pages' extra items hold the selected unit's. */
    public static Hashtable statsPanels = new Hashtable();
    public static Vector extra;
    public static int targetId;
    /**
     * This is one shared instance: the list panel and the header command of all three pages.
     */
    private static Army panel = new Army(false);
    /** Whether this is the menu entry that shows the squad's task plans as an icon strip. */
    private final boolean plans;
    public Squad squad;
    public int attackBonus;
    public int defenseBonus;

    public Army(boolean plans) {
        this.plans = plans;
    }

    /**
     * The army message: the commander's title and the target, the squads (id, owner), the units
     * (id, name, description, x, y, tier, health, bonuses, count), and the tasks (unit, progress,
     * note, the order they offer, whether they show the unit's description).
     */
    public static void read(DataInputStream in) throws IOException {
        Build.owner.title = in.readUTF();
        targetId = in.readInt();
        squads.removeAllElements();
        // The counts are signed bytes, and a count of zero or less reads no entries.
        for (int i = in.readByte(); i > 0; i--) {
            Squad squad = new Squad();
            squad.id = in.readInt();
            squad.ownerId = in.readInt();
            squads.addElement(squad);
        }
        Launcher.currentArmy = new Army(false);
        // The message must hold at least one squad and one unit, since the first of each is taken
        // without a check.
        Launcher.currentArmy.squad = (Squad) squads.elementAt(0);
        units.removeAllElements();
        Vector unitCells = new Vector();
        statsPanels.clear();
        for (int i = in.readByte(); i > 0; i--) {
            UnitType unit = new UnitType();
            int id = in.readShort();
            unit.spriteFrame = (short) id;
            // For example, with 10 icons an id of 23 uses icon 3.
            unit.spriteIndex = (short) (id % SpriteTables.icons.length);
            unit.spriteName = in.readUTF();
            unit.description = in.readUTF();
            unit.offsets[0] = in.readShort();
            unit.offsets[1] = in.readShort();
            unit.alignX = in.readByte();
            unit.code = in.readByte();
            SpriteTables.setSprite(id, unit);
            units.addElement(unit);
            unitCells.addElement(new UnitIconItem(null, unit.spriteName, new SelectTargetAction(null, unit), unit,
                    (byte) unitCells.size()));
            Player stats = new Player();
            stats.label = unit.spriteName;
            stats.ownerId = GameMidlet.player.playerId;
            // A unit's stats follow its own fields in the message, so this order must match the
            // server's.
            stats.healthPercent = in.readByte();
            stats.baseBonus = in.readByte();
            stats.bonusPercent = in.readByte();
            stats.stats[3] = in.readShort();
            statsPanels.put(unit, new StatsPanelButton(stats, new Creature(stats), new TextLine(unit.description,
                    Launcher.font.stringWidth(unit.description))));
        }
        tasks.removeAllElements();
        Vector taskCells = new Vector();
        for (int i = in.readByte(); i > 0; i--) {
            ProgressInfo task = new ProgressInfo(in.readShort());
            task.unitId = task.id;
            task.progress = in.readByte();
            task.note = in.readUTF();
            int mode = in.readByte();
            tasks.addElement(task);
            taskCells.addElement(new StatusBarItem(task.note, new EnterLevelAction(task, GameMidlet.player.playerId,
                    mode, taskCells.size()), task, taskCells.size(), in.readByte()));
        }
        extra = new Vector();
        // Slots 0 and 1 stay empty for the unit and task pages. Slot 2 holds the first unit's
        // stats panel for the stats page.
        extra.addElement(null);
        extra.addElement(null);
        extra.addElement(statsPanels.get(units.elementAt(0)));
        PagedListScreen pages = PagedListScreen.getInstance();
        // The pages are shown only when not already showing, so a reload keeps the current screen.
        if (Launcher.currentScreen != pages) {
            pages.show();
        }
        // The stats page has no cells of its own and draws from the extra items.
        pages.setPages(Strings.armyTabs, new Vector[] { unitCells, taskCells, null }, extra);
        pages.listPanel = panel;
        for (int i = 0; i < 3; i++) {
            pages.setHeader(new ActionTarget(Strings.armyMenu[0], panel), i);
        }
    }

    /** Asks the server for the army again. */
    public void reload() {
        NetworkManager.getInstance().request(NetworkManager.ARMY_LIST);
    }

    /** The army pages' menu, or the task plans' icon strip. */
    public void execute() {
        Vector entries = new Vector();
        // Plan ids start at 1, one for each plan string.
        if (plans) {
            for (int i = 0; i < Strings.plans.length; i++) {
                entries.addElement(new ShortIconItem(Strings.plans[i], new ScheduleAction(i + 1), (short) (i + 1)));
            }
            ScrollMenu.getInstance().showExpanded(entries, Launcher.screenWidth / 2, 40, 40);
            return;
        }
        int selected = PagedListScreen.selectedIndex;
        // Cancel is offered only on the tasks page and only when a task is selected.
        if (PagedListScreen.pageIndex == 1 && selected < tasks.size()) {
            entries.addElement(new ActionTarget(Strings.armyMenu[1],
                    new CancelTaskAction((short) ((ProgressInfo) tasks.elementAt(selected)).unitId)));
        }
        Squad[] pair = new Squad[2];
        // This takes the first two squads the player owns. With fewer, the pair keeps nulls.
        for (int i = 0, n = 0; i < squads.size() && n < 2; i++) {
            Squad squad = (Squad) squads.elementAt(i);
            if (squad.ownerId == GameMidlet.player.playerId) {
                pair[n++] = squad;
            }
        }
        entries.addElement(new ActionTarget(Strings.armyMenu[2], new ArmyMoveAction(null, pair)));
        entries.addElement(new ActionTarget(Strings.armyMenu[3], new Army(true)));
        entries.addElement(new ActionTarget(Strings.armyMenu[4], Launcher.army));
        ScrollMenu.getInstance().showList(entries, 2);
    }
}
