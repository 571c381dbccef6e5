/*
 * Checks that login, run by Client.start, shows the world, and that the game menu's first entry
 * shows the introduction. It also checks that the menu centres the focused row, that dragging
 * inside it runs nothing, and that a tap outside closes it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Client.field;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Launcher;

public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    @Test
    public void loginShowsTheWorldAndTheMenuRunsTheIntroduction() throws Exception {
        assertTrue(Client.server.log.contains("login demo accepted"));
        assertSame(GameState.getInstance(), Launcher.currentScreen);
        assertNotNull(main.GameMidlet.player);

        Client.press(-6);
        ScrollMenu menu = ScrollMenu.getInstance();
        assertSame(menu, Launcher.activeMenu);
        // The height is min(entries − 1, 5) line heights plus 4; for example, 10 entries and a
        // lineHeight of 20 give 5 × 20 + 4 = 104.
        assertEquals(Math.min(Strings.gameMenu.length - 1, 5) * Metrics.lineHeight + 4, menu.height);

        // Key -5 runs the first entry, which closes the menu and shows a message starting
        // "AvatarQ"; a second press clears that message.
        Client.press(-5);
        assertEquals(null, Launcher.activeMenu);
        assertTrue(Launcher.getMessage().startsWith("AvatarQ"));
        Client.press(-5);
        assertEquals(null, Launcher.getMessage());
    }

    @Test
    public void theMenuCentresTheFocusedRowAndATapOutsideClosesItAfterADrag() throws Exception {
        Client.closeAll();
        Client.press(-6);
        ScrollMenu menu = ScrollMenu.getInstance();
        for (int i = 0; i < 7; i++) {
            Client.press(Canvas.KEY_NUM8);
        }
        // After seven KEY_NUM8 presses, row 7's middle at 7.5 item heights minus targetScroll
        // equals half the menu height.
        assertEquals(menu.height / 2, 7 * menu.itemHeight + menu.itemHeight / 2 - (Integer) field(menu, "targetScroll"));

        // the menu slides up to its place, then a drag in it scrolls and runs nothing
        Client.waitFor(() -> (Integer) field(menu, "baseY") == menu.top);
        // A 40 px drag inside the menu leaves it open, while a tap at y = 5, outside the menu,
        // closes it.
        int x = menu.left + 10;
        Client.pointer("Pressed", x, menu.top + 10);
        Client.pointer("Dragged", x, menu.top + 50);
        Client.pointer("Released", x, menu.top + 50);
        assertSame(menu, Launcher.activeMenu);
        Client.pointer("Pressed", x, 5);
        Client.pointer("Released", x, 5);
        assertNull(Launcher.activeMenu);
    }
}
