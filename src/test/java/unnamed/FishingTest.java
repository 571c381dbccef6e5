/*
 * Checks fishing through the headless client: the setup opens the spot from the game menu and
 * casts with a pointer press. It waits until the client holds four code images and the server
 * holds its code. The tests then key the code in, correctly or shifted, or leave the spot, and
 * check the logged results and the screen shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import main.Launcher;

public class FishingTest {
    /**
     * Number of down presses runMenuEntry makes in the game menu before picking.
     */
    static final int FISHING = 13;
    /** The key for each code step: 1 is 4, 2 is 2, 3 is 6, 4 is 8. */
    static final int[] KEYS = { 0, Canvas.KEY_NUM4, Canvas.KEY_NUM2, Canvas.KEY_NUM6, Canvas.KEY_NUM8 };

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    /** The fishing spot from the game menu, and a cast on the water. */
    @Before
    public void cast() throws Exception {
        Client.toTheWorld();
        Client.runMenuEntry(FISHING);
        Client.waitFor(() -> Launcher.currentScreen instanceof CodeEntryScreen);
        // Clears the server's code and the client's images, so the wait below sees only the new
        // cast.
        Client.server.fishing.code = null;
        Ledger.codeImages = new byte[0][];
        Client.server.log.clear();
        Client.pointer("Pressed", 100, 250);
        Client.waitFor(() -> Ledger.codeImages.length == 4 && Client.server.fishing.code != null);
        assertTrue(Client.server.log.get(0).startsWith("fishing cast, code"));
        // Gives the screen time to fill its fourth unlock image.
        Thread.sleep(100);
        assertNotNull(((Image[]) Client.field(CodeEntryScreen.getInstance(), "unlockItems"))[3]);
    }

    /**
     * Keys each code step through KEYS, with shift rotating it within 1 to 4: with shift 1, step 4
     * gives (4+1-1)%4+1 = 1, key 4. Shift 0 keys the code as given.
     */
    static void key(byte[] code, int shift) throws Exception {
        for (int i = 0; i < code.length; i++) {
            Client.press(KEYS[(code[i] + shift - 1) % 4 + 1]);
        }
    }

    @Test
    public void theRightCodeCatchesTheFish() throws Exception {
        key(Client.server.fishing.code, 0);
        Client.waitFor(() -> Client.server.log.contains("fishing left"));
        assertTrue(Client.server.log.get(1).endsWith(" right"));
        assertEquals(1, Util.findItem(5, 7).count);
    }

    @Test
    public void aWrongCodeIsRefusedAndOffersRetry() throws Exception {
        // Shift 1 changes every step, so the code is wrong; the screen stays and its right command
        // becomes retry.
        key(Client.server.fishing.code, 1);
        Client.waitFor(() -> Client.server.log.contains("fishing failure reported for 1001"));
        assertTrue(Client.server.log.get(1).endsWith(" wrong"));
        assertEquals(Icons.retry, CodeEntryScreen.getInstance().rightCommand.label);
        assertSame(CodeEntryScreen.getInstance(), Launcher.currentScreen);
    }

    @Test
    public void backLeavesTheSpot() throws Exception {
        // Action 0 leaves the spot, and the server logs it.
        CodeEntryScreen.getInstance().handleAction(0, 0);
        Client.waitFor(() -> Client.server.log.contains("fishing left"));
    }

    @Test
    public void leavingBringsBackTheWorldsMap() throws Exception {
        // Action 2 returns to the world screen at once.
        CodeEntryScreen.getInstance().handleAction(2, 0);
        assertSame(GameState.getInstance(), Launcher.currentScreen);
        // the stand-in's maps are 40 columns wide, its fishing spot 10
        Client.waitFor(() -> Map.width == 40 && Map.tiles.length == 40 * Map.rows);
    }
}
