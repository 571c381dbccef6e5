/*
 * Checks AutoRunner's stored timeout and the auto mode toggle against the test server. Test
 * methods run in name order because the first one must run before anything loads the stored
 * timeout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order makes a_ run before b_.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AutoRunnerTest {
    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    /** Runs first: AutoRunner reads the stored timeout once, when it is loaded. */
    @Test
    public void a_storedTimeoutThatIsNotANumberIsRemoved() throws Exception {
        // Stores a value that is not a number under the runner's record store name.
        RecordStore store = RecordStore.openRecordStore(Strings.runnerTexts[0], true);
        store.addRecord("abc".getBytes(), 0, 3);
        store.closeRecordStore();

        // Constructing it reads the store: the timeout falls back to 5 and the bad store is
        // deleted.
        new AutoRunner(false);

        assertEquals(5, AutoRunner.timeoutMinutes);
        String[] stores = RecordStore.listRecordStores();
        assertFalse(stores != null && Arrays.asList(stores).contains(Strings.runnerTexts[0]));
    }

    @Test
    public void b_autoModeMovesThePlayerThroughTheServerButSendsNoFarmRequest() throws Exception {
        Client.server.log.clear();
        // Menu entry 2 switches auto mode on, and the notifier with it.
        Client.runMenuEntry(2);
        assertTrue(ModConfig.autoModeEnabled);
        assertTrue(Notifier.active);

        Client.waitFor(() -> Client.server.log.contains("screen 10: player moves to 25"));
        // Leaves time for the second move to be logged; no logged line may be a farm request.
        Thread.sleep(2500);
        assertTrue(Client.server.log.contains("screen 8: player moves to -1"));
        for (String line : Client.server.log) {
            assertFalse(line, line.startsWith("farm"));
        }

        Client.runMenuEntry(2);
        assertFalse(ModConfig.autoModeEnabled);
        assertFalse(Notifier.active);
        // With auto mode off, the log count must not grow over a further 3.5 s.
        Thread.sleep(3500);
        int requests = Client.server.log.size();
        Thread.sleep(3500);
        assertEquals(requests, Client.server.log.size());
    }
}
