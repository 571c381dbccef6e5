/*
 * Drives the friend list against the test server, with the client started once for the class and
 * each test opening the list from game menu entry 8. The tests check that the list is cached and
 * reopened without a new request, and that a menu option replaces the rows with the server's text
 * list. They also check that OK opens a chat whose line the server answers, that a chat log holds
 * 100 lines, that the history panel opens and closes, how far a flick may overshoot, and that an
 * empty list sends nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import main.GameMidlet;
import main.Launcher;

public class FriendsTest {
    /**
     * Indexes passed to Client.runMenuEntry to pick a game menu entry.
     */
    static final int FRIENDS = 8;
    static final int FIND = 9;
    static final int HISTORY = 12;

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    /** The friend list from the game menu. */
    @Before
    public void openFriends() throws Exception {
        Client.toTheWorld();
        Client.runMenuEntry(FRIENDS);
        // Waits for three rows with a PlayerEntry first, so each test starts on the parsed player
        // list and not on a text list left by an earlier test.
        Client.waitFor(() -> Launcher.currentScreen == FriendListScreen.instance && FriendListScreen.items != null
                && FriendListScreen.items.size() == 3 && FriendListScreen.items.elementAt(0) instanceof PlayerEntry);
    }

    static String label(int row) {
        // A row is either a TextLine or a PlayerEntry; any other row type would throw
        // ClassCastException in the cast.
        Object item = FriendListScreen.items.elementAt(row);
        return item instanceof TextLine ? ((TextLine) item).label : ((PlayerEntry) item).label;
    }

    @Test
    public void theFriendListIsParsedCachedAndShownAgainWithoutAsking() throws Exception {
        assertTrue(FriendListScreen.cache.containsKey(FriendListScreen.friendListKey));
        assertEquals("Lan", label(0));
        assertEquals("Minh", label(1));
        assertEquals("Hoa", label(2));
        // Lookup goes by player id: 2002 finds the second row, and 9 matches no row, which yields
        // null.
        assertEquals("Minh", FriendListScreen.findItemById(2002).label);
        assertNull(FriendListScreen.findItemById(9));

        Client.press(-7);
        assertSame(GameState.getInstance(), Launcher.currentScreen);
        // Counts the requests logged so far, so that reopening through FIND can be shown to reuse
        // the cache and only the chosen row to cost a request.
        int requests = Client.server.log.size();
        Client.runMenuEntry(FIND);
        assertSame(FriendListScreen.instance, Launcher.currentScreen);
        assertEquals(3, FriendListScreen.items.size());
        // KEY_NUM8 moves focus down one row, from Lan to Minh, and key -6 then asks for that row's
        // details.
        Client.press(javax.microedition.lcdui.Canvas.KEY_NUM8);
        Client.press(-6);
        Client.waitFor(() -> Launcher.getMessage() != null);
        assertEquals("Minh, cấp 7: Đi câu cá ở hồ lớn phía bắc làng, mang theo cần câu mới mua ở chợ",
                Launcher.getMessage());
        assertEquals(requests + 1, Client.server.log.size());
    }

    @Test
    public void anOptionShowsTheServersTextListWhoseNextSendsTheRow() throws Exception {
        // The first press of key -5 opens the ScrollMenu, and the second runs its first entry,
        // which replaces the rows with the server's TextLines.
        Client.press(-5);
        assertSame(ScrollMenu.getInstance(), Launcher.activeMenu);
        Client.press(-5);
        Client.waitFor(() -> FriendListScreen.items.elementAt(0) instanceof TextLine);
        assertEquals("Tuấn", label(0));
        assertEquals("Mai", label(1));

        // Focus moves to the second row, Mai, and key -6 sends that row, whose reply is shown as
        // the message.
        Client.press(javax.microedition.lcdui.Canvas.KEY_NUM8);
        Client.press(-6);
        Client.waitFor(() -> Launcher.getMessage() != null);
        assertEquals("Đã kết bạn với Mai.", Launcher.getMessage());
    }

    @Test
    public void okOpensTheChatWhereALineIsSentAndAnswered() throws Exception {
        Client.press(-6);
        assertSame(Game.getInstance(), Launcher.currentScreen);
        // The chat tab opened by key -6 is the selected item, titled with the friend's name.
        MessageLog log = (MessageLog) Game.getInstance().getItem(Game.getInstance().selectedIndex);
        assertEquals("Lan", log.text);

        Client.press(-6);
        Display display = Display.getDisplay(GameMidlet.instance);
        Client.waitFor(() -> display.getCurrent() instanceof TextBox);
        TextBox box = (TextBox) display.getCurrent();
        box.setString("chào bạn");
        // Submits the TextBox by calling commandAction with an OK command directly; the log then
        // gets the own line under "Nông dân" and the server's echoed reply.
        Game.getInstance().commandAction(new Command("", Command.OK, 0), box);
        Client.waitFor(() -> log.lines.size() == 2);
        assertEquals("Nông dân: chào bạn", log.lines.elementAt(0));
        assertEquals("Lan: Mình nghe rồi: chào bạn", log.lines.elementAt(1));
        // Logger.last also holds the reply, so it is the most recent line logged.
        assertEquals("Lan: Mình nghe rồi: chào bạn", Logger.last);
    }

    @Test
    public void theChatLogKeepsTheNewestHundredLines() throws Exception {
        // Tab 99 gives a separate log, so the 150 lines do not mix with other chats.
        MessageLog log = Game.getInstance().tab(99, "thử");
        for (int i = 0; i < 150; i++) {
            log.appendNamed("A", "dòng " + i);
        }
        assertEquals(100, log.lines.size());
        assertEquals("A: dòng 50", log.lines.elementAt(0));
        assertEquals("A: dòng 149", log.lines.elementAt(99));
    }

    @Test
    public void theHistoryPanelShowsTheServersRowsAndItsCommandClosesIt() throws Exception {
        Client.press(-7);
        // Sends a chat line before opening the history, whose first row then names the chat with
        // Lan.
        MessageComposer.getInstance().send(0, "chào");
        Client.runMenuEntry(HISTORY);
        Client.waitFor(() -> Launcher.popup instanceof HistoryPanel);
        String[] rows = (String[]) Client.field(Launcher.popup, "labels");
        assertEquals("Trò chuyện với Lan", rows[0]);

        // Key -7 runs the panel's command, which closes the popup; the server log is not empty
        // afterwards.
        Client.press(-7);
        assertNull(Launcher.popup);
        assertFalse(Client.server.log.isEmpty());
    }

    @Test
    public void aFlickPastTheEndOfTheHistoryOrTheChatGoesOnlyAsFarAsItCarries() throws Exception {
        String[] labels = new String[20];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = "Dòng " + i;
        }
        // Twenty labels with zeroed ids give a panel tall enough to have a maxScroll.
        HistoryPanel panel = new HistoryPanel(new short[labels.length], labels);
        int max = (Integer) Client.field(panel, "maxScroll");
        // Position and target start 5 short of maxScroll with a flick of 100; after two updates
        // the position must pass maxScroll by less than 10, so an overshoot is bounded.
        Client.set(panel, "scrollPos", max - 5);
        Client.set(panel, "scrollTarget", max - 5);
        Client.set(panel, "flick", 100);
        panel.update();
        panel.update();
        int pos = (Integer) Client.field(panel, "scrollPos");
        assertTrue(pos > max && pos < max + 10);

        MessageLog log = Game.getInstance().tab(99, "thử");
        // maxScroll and scrollTarget are static on MessageLog and are set directly, while
        // scrollOffset and flingVelocity are per instance and are set by reflection.
        MessageLog.maxScroll = 100;
        Client.set(log, "scrollOffset", 95);
        MessageLog.scrollTarget = 95;
        Client.set(log, "flingVelocity", 100);
        log.tick();
        log.tick();
        int offset = (Integer) Client.field(log, "scrollOffset");
        assertTrue(offset > 100 && offset < 110);
    }

    @Test
    public void nextOnAListWithNoRowsAsksNothing() throws Exception {
        Client.press(-7);
        Client.runMenuEntry(FIND);
        // Emptying the rows after the list opens leaves key -6 with no row to send.
        FriendListScreen.items = new Vector();
        int requests = Client.server.log.size();
        Client.press(-6);
        assertSame(FriendListScreen.instance, Launcher.currentScreen);
        // The screen stays open and the request count is unchanged.
        assertEquals(requests, Client.server.log.size());
    }
}
