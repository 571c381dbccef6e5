/*
 * Drives the army pages through the headless client against the test server: each test opens them
 * from the game menu, presses keys or runs actions, then checks what the pages show and which
 * lines the server logged. The setup waits until the pages are up and clears the server log, so
 * each test sees only its own requests. Key code -5 picks, -6 opens the game menu and -7 goes
 * back, as Client uses them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import main.GameMidlet;
import main.Launcher;

public class ArmyTest {
    /**
     * Number of down presses runMenuEntry makes in the game menu before picking.
     */
    static final int ARMY = 15;

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    /** The army's pages from the game menu. */
    @Before
    public void openArmy() throws Exception {
        Client.toTheWorld();
        // Restores the server's army data, so earlier tests' orders don't carry over.
        Client.server.army.reset();
        Client.runMenuEntry(ARMY);
        // Waits until the paged list is the current screen and its third page is still unset.
        Client.waitFor(() -> Launcher.currentScreen == PagedListScreen.instance && PagedListScreen.instance.pages[2] == null);
        Client.server.log.clear();
    }

    /**
     * Waits for any pending refresh, then reads the private messages list by reflection and joins
     * each line's text with '|', so a whole panel compares as one string.
     */
    static String messages() throws Exception {
        Client.waitFor(() -> !PagedListScreen.needsRefresh);
        StringBuffer text = new StringBuffer();
        Vector lines = (Vector) Client.field(PagedListScreen.class, "messages");
        for (int i = 0; i < lines.size(); i++) {
            text.append(((TextLine) lines.elementAt(i)).text).append('|');
        }
        return text.toString();
    }

    @Test
    public void theArmyPagesShowTheServersUnitsTasksAndStats() throws Exception {
        PagedListScreen pages = PagedListScreen.instance;
        // First page holds three unit entries, the second two task entries, each with its item
        // type checked.
        assertEquals(3, pages.pages[0].size());
        assertTrue(pages.pages[0].elementAt(0) instanceof UnitIconItem);
        assertEquals(2, pages.pages[1].size());
        assertTrue(pages.pages[1].elementAt(0) instanceof StatusBarItem);
        assertEquals("Kiếm sĩ|Vị trí: (100, 200)|Thông tin: Đánh gần, máu trâu|Chủ: Đại úy|", messages());

        Client.press(Canvas.KEY_NUM4);
        Client.press(Canvas.KEY_NUM4);
        assertEquals(1, PagedListScreen.pageIndex);
        assertEquals("Còn lại: 70%|[Cao] Kiếm sĩ|Canh gác cổng|Loại: 3|", messages());
        // After 6, the panel shows the second task's text.
        Client.press(Canvas.KEY_NUM6);
        assertEquals("Còn lại: 40%|[Thấp] Cung thủ|Đi tuần|Loại: Bắn xa|", messages());

        // Back on the units page, 6 moves the selection to the second unit; the stats entry
        // (extraItems index 2) then holds that same unit.
        pages.changePage(-1);
        Client.press(Canvas.KEY_NUM6);
        Client.waitFor(() -> Build.selected == Army.units.elementAt(1));
        Object stats = ((Vector) Client.field(pages, "extraItems")).elementAt(2);
        assertEquals("Cung thủ", ((Mover) Client.field(stats, "unit")).label);
    }

    @Test
    public void aTasksDialogSendsItsOrderAndTheNewStateShows() throws Exception {
        // First pick shows the dialog's prompt; the second confirms it, and the server's reply
        // updates task 0's progress and note.
        PagedListScreen.instance.changePage(1);
        Client.press(-5);
        assertEquals(Icons.modeLabels[2], Launcher.getMessage());
        Client.press(-5);
        Client.waitFor(() -> Client.server.log.contains("army 1 1 0 40: Lệnh đã gửi: Đang tấn công."));
        Client.waitFor(() -> ((ProgressInfo) Army.tasks.elementAt(0)).progress == 55);
        assertEquals("Đang tấn công", ((ProgressInfo) Army.tasks.elementAt(0)).note);
    }

    @Test
    public void aTaskIsCancelledFromThePagesMenu() throws Exception {
        // The star key opens the scroll menu over the pages; picking its first entry cancels a
        // task, leaving one.
        PagedListScreen.instance.changePage(1);
        Client.press(Canvas.KEY_STAR);
        assertSame(ScrollMenu.getInstance(), Launcher.activeMenu);
        Client.press(-5);
        Client.waitFor(() -> Army.tasks.size() == 1);
        assertTrue(Client.server.log.contains("army 3 -1 0 40: Đã hủy nhiệm vụ."));
        assertTrue(Client.server.log.contains("request 8"));
    }

    @Test
    public void aSquadMovesOnlyBetweenTwoOfThePlayersSquads() throws Exception {
        // Neither direct call reaches the server, one mixing in squad 2 and one moving a squad to
        // itself: after the menu move, the log holds exactly one line.
        Squad lans = (Squad) Army.squads.elementAt(2);
        Squad own = (Squad) Army.squads.elementAt(0);
        new ArmyMoveAction(null, new Squad[] { lans, own }).execute();
        new ArmyMoveAction(null, new Squad[] { own, own }).execute();
        Client.press(Canvas.KEY_STAR);
        Client.press(-5);
        Client.waitFor(() -> Launcher.getMessage() != null);
        assertEquals(1, Client.server.log.size());
        assertEquals("army 4 0 1 2: Đội 1 đã chuyển sang đội 2.", Client.server.log.get(0));
    }

    @Test
    public void backFromSendingTroopsReturnsToThePagesAndThenToTheWorld() throws Exception {
        // Opens the send-troops screen; each back press climbs one level.
        Launcher.army.execute();
        Client.press(-7);
        assertSame(PagedListScreen.instance, Launcher.currentScreen);
        Client.press(-7);
        assertSame(GameState.getInstance(), Launcher.currentScreen);
    }

    @Test
    public void troopsAreSentByOptionOrByNumberButNotByText() throws Exception {
        Launcher.army.execute();
        assertSame(Launcher.army, Launcher.currentScreen);
        // 8 moves to the next option and -6 sends it with no count text.
        Client.press(Canvas.KEY_NUM8);
        Client.press(-6);
        Client.waitFor(() -> Client.server.log.contains("send army to 2: 2 "));
        assertSame(GameState.getInstance(), Launcher.currentScreen);

        Launcher.army.execute();
        // A non-numeric count sends nothing: of the two parses only "7" reaches the server, so the
        // log has two lines.
        Launcher.army.input.text = "nhiều";
        new ParseCommand(Launcher.army).execute();
        Launcher.army.input.text = "7";
        new ParseCommand(Launcher.army).execute();
        Client.waitFor(() -> Client.server.log.contains("send army to 2: 7 7"));
        assertEquals(2, Client.server.log.size());
    }

    @Test
    public void theFarmsMenuBuysAnAnimal() throws Exception {
        Launcher.closeScreen();
        // Places the player at that map point before picking, which the farm's menu then answers.
        GameMidlet.player.setTarget(48, 144);
        int animals = Battle.units.size();
        Client.press(-5);
        for (int i = 0; i < 3; i++) {
            Client.press(Canvas.KEY_NUM8);
        }
        Client.press(-5);
        assertSame(ScrollMenu.getInstance(), Launcher.activeMenu);
        Client.press(-5);
        // The bought animal shows up as one more unit, the menu closes and a message stays up.
        Client.waitFor(() -> Battle.units.size() == animals + 1);
        assertTrue(Client.server.log.contains("animal 50 added to the farm"));
        assertNull(Launcher.activeMenu);
        assertFalse(Launcher.getMessage() == null);
    }
}
