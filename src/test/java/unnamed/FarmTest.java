/*
 * Checks a farm pass run from the game menu against the test server. Before each test the server's
 * farm is reset, a fresh copy is fetched and the log is cleared. The tests then count the logged
 * farm requests and read the client's updated slots and animals.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import main.Launcher;

public class FarmTest {
    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    /** The stand-in's farm as it starts, and the client holding it. */
    @Before
    public void freshFarm() throws Exception {
        Client.server.farm.reset();
        // Keeps the old list so the wait below can tell when a new reply has replaced it.
        Vector old = Battle.slots;
        NetworkManager.getInstance().requestFarm();
        // a pass's own last farm request may still be answered with the farm it left
        Client.waitFor(() -> Battle.slots != old && ((Slot) Battle.slots.elementAt(0)).hasWeeds);
        Client.server.log.clear();
    }

    /**
     * Number of logged lines starting with that prefix; "farm item 122 animal 0" counts 2 when two
     * such lines exist.
     */
    private static int count(String line) {
        int n = 0;
        for (String l : Client.server.log) {
            n += l.startsWith(line) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aPassTendsTheFarmOnTheServersWord() throws Exception {
        Slot plain = (Slot) Battle.slots.elementAt(0);
        Slot growing = (Slot) Battle.slots.elementAt(1);
        Slot ripe = (Slot) Battle.slots.elementAt(2);
        Unit hungry = Battle.findUnit(0);

        // Entry 1 runs one pass; the message box appears when it ends.
        Client.runMenuEntry(1);
        Client.waitFor(() -> Launcher.getMessage() != null);

        // One request per needed action, with some sent twice, and none for animal 3.
        assertEquals(1, count("farm item 100 slot 0"));
        assertEquals(1, count("farm item 123 slot 0"));
        assertEquals(1, count("farm item 124 slot 1"));
        assertEquals(2, count("farm item 111 slot 1"));
        assertEquals(1, count("farm harvest slot 2"));
        assertEquals(1, count("farm item 117 animal 0"));
        assertEquals(1, count("farm item 121 animal 1"));
        assertEquals(1, count("farm item 120 animal 2"));
        assertEquals(2, count("farm item 122 animal 0"));
        assertEquals(0, count("farm item 122 animal 3"));

        // The client's state after the pass reflects the server's replies.
        assertEquals(37, plain.tile);
        assertFalse(plain.hasWeeds);
        assertFalse(growing.hasPests);
        assertEquals(100, growing.water);
        assertEquals(0, ripe.stage);
        assertEquals(100, hungry.satiety);
        assertTrue(Launcher.getMessage().endsWith(Strings.messages[1][4]));
        Client.press(-7);
    }

    @Test
    public void aPassLackingAnItemStopsSilently() throws Exception {
        // Without item 123, the pass sends its first request and then stops.
        Game.inventory.removeElement(Util.findItem(1, 123));

        Client.runMenuEntry(1);
        Client.waitFor(() -> count("farm item 100 slot 0") == 1);
        // Waits for the sync worker to go idle, plus 300 ms, so any later request would show up in
        // the log.
        Client.waitFor(() -> !SyncWorker.busy);
        Thread.sleep(300);

        assertEquals(0, count("farm item 123"));
        assertEquals(1, Client.server.log.size());
        assertNull(Launcher.getMessage());
    }
}
