package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
        assertEquals(Math.min(Strings.gameMenu.length - 1, 5) * BaseScreen2.lineHeight + 4, menu.height);

        Client.press(-5);
        assertEquals(null, Launcher.activeMenu);
        assertTrue(Launcher.getMessage().startsWith("AvatarQ"));
        Client.press(-5);
        assertEquals(null, Launcher.getMessage());
    }
}
