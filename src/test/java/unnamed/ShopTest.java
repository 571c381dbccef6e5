/*
 * Tests the shop's paged list, opened from game menu entry 7: the page sizes built from the
 * catalogue and the inventory, moving between cells and pages by keys, buying an amount chosen in
 * the detail box, and the use of each kind of item. Setup backs out to the world first, and
 * messages() waits for the screen to refresh before reading its private static messages field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import main.Launcher;

public class ShopTest {
    static final int SHOP = 7;

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    /** The shop opened from the game menu on its first page. */
    @Before
    public void openShop() throws Exception {
        Client.closeAll();
        // If an earlier test left another screen open, two presses of key -7 back out to the
        // world.
        if (Launcher.currentScreen != GameState.getInstance()) {
            Client.press(-7);
            Client.press(-7);
        }
        Client.runMenuEntry(SHOP);
        assertSame(PagedListScreen.getInstance(), Launcher.currentScreen);
    }

    static Vector messages() throws Exception {
        // Waits for needsRefresh to clear, so the lines read belong to the current selection.
        Client.waitFor(() -> !PagedListScreen.needsRefresh);
        return (Vector) Client.field(PagedListScreen.class, "messages");
    }

    @Test
    public void theShopShowsTheServersThreeTabsAndKeysMoveBetweenThem() throws Exception {
        PagedListScreen shop = PagedListScreen.getInstance();
        assertEquals(3, shop.pages.length);
        // The first page holds the offers followed by the characters, the second holds 2 cells and
        // the third holds one cell for each inventory item.
        assertEquals(Catalog.offers.length + Catalog.characters.size(), shop.pages[0].size());
        assertEquals(2, shop.pages[1].size());
        assertEquals(Game.inventory.size(), shop.pages[2].size());

        // Four KEY_NUM6 presses move to cell 4, and a fifth switches to page 1 with this data.
        for (int i = 0; i < 4; i++) {
            Client.press(Canvas.KEY_NUM6);
        }
        assertEquals(4, PagedListScreen.selectedIndex);
        Client.press(Canvas.KEY_NUM6);
        assertEquals(1, PagedListScreen.pageIndex);
        Client.press(Canvas.KEY_NUM4);
        assertEquals(0, PagedListScreen.pageIndex);
        // On page 0 KEY_NUM2 sets the overlay's tabStates[1] to 4; on page 1 KEY_NUM8 sets
        // tabStates[0] to 0.
        Client.press(Canvas.KEY_NUM2);
        assertEquals(4, HudOverlay.getInstance().tabStates[1]);
        Client.press(Canvas.KEY_NUM6);
        assertEquals(1, PagedListScreen.pageIndex);
        Client.press(Canvas.KEY_NUM8);
        assertEquals(0, HudOverlay.getInstance().tabStates[0]);
    }

    @Test
    public void theSelectedCellsPopupShowsItsLinesAndTheNextCellsReplaceThem() throws Exception {
        Vector lines = messages();
        // The popup shows three lines, the first being the selected offer's name; KEY_NUM6 moves
        // on to the next offer's lines.
        assertEquals(3, lines.size());
        assertEquals(Catalog.offers[0].name, ((TextLine) lines.elementAt(0)).text);
        Client.press(Canvas.KEY_NUM6);
        lines = messages();
        assertEquals(3, lines.size());
        assertEquals(Catalog.offers[1].name, ((TextLine) lines.elementAt(0)).text);
    }

    @Test
    public void buyingAnAmountChosenInTheDetailBoxChangesTheItems() throws Exception {
        int before = Util.findItem(1, 111).count;
        Client.press(-5);
        assertTrue(PagedListScreen.isDetailShown());
        // The amount chosen is read through getFontScale: KEY_NUM4 brings it to 99 and two
        // KEY_NUM6 presses bring it to 1.
        Client.press(Canvas.KEY_NUM4);
        assertEquals(99, PagedListScreen.getFontScale());
        Client.press(Canvas.KEY_NUM6);
        Client.press(Canvas.KEY_NUM6);
        assertEquals(1, PagedListScreen.getFontScale());
        Client.press(-5);
        // Buying one raises the item's count by one, logs the purchase, leaves 495 in equipment[0]
        // and shows that sum on the third line.
        Client.waitFor(() -> Util.findItem(1, 111).count == before + 1);
        assertTrue(Client.server.log.contains("buy offer 0 x1: Đã mua 1 Bình tưới."));
        assertEquals(495, main.GameMidlet.player.equipment[0]);
        assertEquals("Bạn có: 495 xu", ((TextLine) messages().elementAt(2)).text);

        Client.closeAll();
        // After closeAll, the first key -7 hides the detail box and the second returns to the
        // world.
        Client.press(-7);
        assertFalse(PagedListScreen.isDetailShown());
        Client.press(-7);
        assertSame(GameState.getInstance(), Launcher.currentScreen);
    }

    /** Picks the items tab's cell of that item and runs it. */
    static void use(int kind, int id) throws Exception {
        Client.press(Canvas.KEY_NUM4);
        // Selects the inventory index of the matching stack; if none matches the selection is
        // unchanged, and if several match the last one wins.
        for (int i = 0; i < Game.inventory.size(); i++) {
            ItemStack item = (ItemStack) Game.inventory.elementAt(i);
            if (item.kind == kind && item.id == id) {
                PagedListScreen.getInstance().setSelection(i, true);
            }
        }
        Client.press(-5);
    }

    @Test
    public void eachKindOfItemHasItsUse() throws Exception {
        int water = Util.findItem(1, 111).count;
        use(1, 111);
        // Using a kind-1 item takes one from its count, and the second line shows the new count.
        Client.waitFor(() -> Util.findItem(1, 111).count == water - 1);
        assertEquals("Giá: " + (water - 1) + " xu", ((TextLine) messages().elementAt(1)).text);
        Client.closeAll();

        use(2, 1);
        // A kind-2 item shows its name and count, a kind-4 item sends a farm request and a kind-3
        // item sets the ticker to its id and returns to the world.
        assertEquals("Hạt cà rốt: 5", Launcher.getMessage());
        Client.closeAll();

        use(4, 50);
        Client.waitFor(() -> Client.server.log.contains(
                "farm item 120 animal 0: type 50 satiety 40 needs care -> type 50 satiety 40 needs care"));
        Client.closeAll();

        use(3, 300);
        assertEquals("300", Pricing.ticker);
        assertSame(GameState.getInstance(), Launcher.currentScreen);
    }
}
