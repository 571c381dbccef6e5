package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import main.Launcher;
import server.GameServer;

/** The game server's stand-in on a free port and the MIDlet headless against it, once a JVM. */
final class Client {
    /**
     * One server and one emulator per JVM: start returns at once when server is set, so tests in
     * every class share state.
     */
    static GameServer server;
    /** Whether the stand-in's player is new, and so gets the tutorial. */
    static boolean newPlayer;

    interface Condition {
        boolean holds() throws Exception;
    }

    static void start() throws Exception {
        if (server != null) {
            return;
        }
        // Port 0 lets the system pick a free port; server.port() reports which.
        server = new GameServer(0).start();
        // newPlayer is copied once here; changing it after start has no effect on this server.
        server.newPlayer = newPlayer;
        // Set before Headless.main starts the MIDlet.
        System.setProperty("Game-Server", "localhost:" + server.port());
        System.setProperty("Game-Login", "demo");
        System.setProperty("Game-Password", "demo");
        org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--device",
            "org/microemu/device/large/device.xml", "main.GameMidlet" });
        // Waits for the world screen and a nonzero Battle.id before any test runs.
        waitFor(() -> Launcher.currentScreen == GameState.getInstance() && Battle.id != 0);
        closeAll();
    }

    /** Closes everything over the world screen and shows it, once the last replies are in. */
    static void toTheWorld() throws Exception {
        // The 300 ms let late replies arrive first, so none reopens something after it was closed.
        Thread.sleep(300);
        closeAll();
        Launcher.closeScreen();
    }

    /** Closes the message box and the menus. */
    static void closeAll() throws Exception {
        while (Launcher.getMessage() != null) {
            // -7 is the right soft key, which closes a message; the loop goes on while one is
            // still shown.
            press(-7);
        }
        Launcher.closeMenus();
    }

    static void waitFor(Condition condition) throws Exception {
        // Each wait fails the test after 10 seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Presses and releases a key and waits two frames. */
    static void press(int keyCode) throws Exception {
        int frame = Launcher.frame;
        Launcher.instance.pressKey(keyCode);
        Launcher.instance.releaseKey(keyCode);
        // Frame 10 at the press means waiting until frame 12, so at least one whole frame runs
        // after the release.
        waitFor(() -> Launcher.frame > frame + 1);
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        return declared(owner.getClass(), name).get(owner);
    }

    static Object field(Class owner, String name) throws Exception {
        // For a static field, get takes null as the owner.
        return declared(owner, name).get(null);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        declared(owner.getClass(), name).set(owner, value);
    }

    private static Field declared(Class owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A pointer event ("Pressed", "Dragged", "Released") at x, y, and the frame that takes it. */
    static void pointer(String event, int x, int y) throws Exception {
        Method method = Launcher.class.getDeclaredMethod("pointer" + event, int.class, int.class);
        method.setAccessible(true);
        int frame;
        // The event and the frame number are taken under the same lock on Launcher.class, so frame
        // is the one that takes the event.
        synchronized (Launcher.class) {
            method.invoke(Launcher.instance, x, y);
            frame = Launcher.frame;
        }
        waitFor(() -> Launcher.frame > frame);
        // Entering the same lock again waits until that frame lets it go.
        synchronized (Launcher.class) {
            // the frame that took it has ended
        }
    }

    /** Opens the game menu and runs its entry at that index. */
    static void runMenuEntry(int index) throws Exception {
        // -6 opens the game menu, each 8 moves one entry down, -5 runs it; index 0 runs the first
        // entry.
        press(-6);
        for (int i = 0; i < index; i++) {
            press(javax.microedition.lcdui.Canvas.KEY_NUM8);
        }
        press(-5);
    }
}
