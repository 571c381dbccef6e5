package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Launcher;
import server.GameServer;

public class StartTest {
    static GameServer server;

    /** Starts the stand-in on a free port and the MIDlet headless against it, once for all tests. */
    @BeforeClass
    public static void start() throws Exception {
        if (server != null) {
            return;
        }
        server = new GameServer(0).start();
        System.setProperty("Game-Server", "localhost:" + server.port());
        System.setProperty("Game-Login", "demo");
        System.setProperty("Game-Password", "demo");
        org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "main.GameMidlet" });
        waitFor(() -> Launcher.currentScreen == GameState.getInstance());
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void press(int keyCode) throws InterruptedException {
        int frame = Launcher.frame;
        Launcher.instance.pressKey(keyCode);
        Launcher.instance.releaseKey(keyCode);
        waitFor(() -> Launcher.frame > frame + 1);
    }

    @Test
    public void loginShowsTheWorldAndTheMenuRunsTheIntroduction() throws Exception {
        assertTrue(server.log.contains("login demo accepted"));
        assertSame(GameState.getInstance(), Launcher.currentScreen);
        assertNotNull(main.GameMidlet.player);

        press(-6);
        ScrollMenu menu = ScrollMenu.getInstance();
        assertSame(menu, Launcher.activeMenu);
        assertEquals(Math.min(Strings.gameMenu.length, 5) * BaseScreen2.lineHeight + 4, menu.height);

        press(-5);
        assertEquals(null, Launcher.activeMenu);
        assertTrue(Launcher.getMessage().startsWith("AvatarQ"));
        press(-5);
        assertEquals(null, Launcher.getMessage());
    }
}
