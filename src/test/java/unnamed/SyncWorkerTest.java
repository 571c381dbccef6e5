package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class SyncWorkerTest {
    @Test
    public void passWithoutWeedKillerStopsWithoutRequest() {
        Slot slot = new Slot();
        slot.tile = 37;
        slot.hasWeeds = true;
        Vector slots = new Vector();
        slots.addElement(slot);
        Battle.slots = slots;
        Battle.units = new Vector();
        Game.inventory.removeAllElements();

        new SyncWorker().run();

        assertFalse(SyncWorker.busy);
        assertFalse(Flags.weedingPending);
        assertTrue(slot.hasWeeds);
    }
}
