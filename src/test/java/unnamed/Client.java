package unnamed;

import static org.junit.Assert.assertTrue;

import main.Launcher;
import server.GameServer;

/** The game server's stand-in on a free port and the MIDlet headless against it, once a JVM. */
final class Client {
    static GameServer server;
    /** Whether the stand-in's player is new, and so gets the tutorial. */
    static boolean newPlayer;

    interface Condition {
        boolean holds();
    }

    static void start() throws Exception {
        if (server != null) {
            return;
        }
        server = new GameServer(0).start();
        server.newPlayer = newPlayer;
        System.setProperty("Game-Server", "localhost:" + server.port());
        System.setProperty("Game-Login", "demo");
        System.setProperty("Game-Password", "demo");
        org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--device",
            "org/microemu/device/large/device.xml", "main.GameMidlet" });
        waitFor(() -> Launcher.currentScreen == GameState.getInstance() && Battle.id != 0);
        closeAll();
    }

    /** Closes everything over the world screen and shows it, once the last replies are in. */
    static void toTheWorld() throws InterruptedException {
        Thread.sleep(300);
        closeAll();
        Launcher.closeScreen();
    }

    /** Closes the message box and the menus. */
    static void closeAll() throws InterruptedException {
        while (Launcher.getMessage() != null) {
            press(-7);
        }
        Launcher.closeMenus();
    }

    static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Presses and releases a key and waits two frames. */
    static void press(int keyCode) throws InterruptedException {
        int frame = Launcher.frame;
        Launcher.instance.pressKey(keyCode);
        Launcher.instance.releaseKey(keyCode);
        waitFor(() -> Launcher.frame > frame + 1);
    }

    /** Opens the game menu and runs its entry at that index. */
    static void runMenuEntry(int index) throws InterruptedException {
        press(-6);
        for (int i = 0; i < index; i++) {
            press(javax.microedition.lcdui.Canvas.KEY_NUM8);
        }
        press(-5);
    }
}
