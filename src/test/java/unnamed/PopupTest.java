/*
 * Tests the popups reached from the world: the notice popup laid out from the server's markup, the
 * option list of the player's own figure, and the scrolling of a long option list. Each test
 * starts on the world screen with the server log cleared, so that log indexes count from the
 * test's own requests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Client.field;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import main.GameMidlet;
import main.Launcher;

public class PopupTest {
    static final int NOTICE = 14;

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    @Before
    public void onTheWorld() throws Exception {
        Client.toTheWorld();
        Client.server.log.clear();
    }

    /**
     * Returns the first TextLine whose text matches exactly, or null; every element must be a
     * TextLine.
     */
    static TextLine line(Vector lines, String text) {
        for (int i = 0; i < lines.size(); i++) {
            if (((TextLine) lines.elementAt(i)).text.equals(text)) {
                return (TextLine) lines.elementAt(i);
            }
        }
        return null;
    }

    /**
     * A pixel counts as dark when its red, green and blue sum to under 200; for example 0x404040
     * gives 64 × 3 = 192.
     */
    static boolean hasDarkPixels(Image image, int x, int y, int width, int height) {
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, x, y, width, height);
        for (int pixel : pixels) {
            if ((pixel >> 16 & 0xFF) + (pixel >> 8 & 0xFF) + (pixel & 0xFF) < 200) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theNoticeLaysOutItsMarkupAndIsConfirmedToTheServer() throws Exception {
        // Menu entry 14 opens the notice.
        Client.runMenuEntry(NOTICE);
        Client.waitFor(() -> Launcher.popup instanceof TextPopup);
        Vector lines = (Vector) field(Launcher.popup, "lines");
        assertTrue(line(lines, "Chào mừng đến hội chợ!") != null);
        // Some lines keep their leading marker character as part of the text that is checked.
        assertTrue(line(lines, "\u00b6FF8000") != null);
        assertTrue(line(lines, "\u0118Giải thưởng lớn") != null);
        // The centred line is stored with align 2.
        assertEquals(2, line(lines, "Căn giữa dòng này").align);
        assertTrue(line(lines, "0Nhãn") != null);
        Vector images = (Vector) field(Launcher.popup, "imageItems");
        assertEquals(1, images.size());
        // The markup yields a single image item, placed in column 1 with a height of 30.
        assertEquals(1, ((ImageItem) images.elementAt(0)).column);
        assertEquals(30, ((ImageItem) images.elementAt(0)).height);

        Client.press(-6);
        Client.waitFor(() -> Launcher.getMessage() != null);
        // The second request logged after the clear is the confirmation, and the server's answer
        // becomes the message.
        assertEquals("popup confirm 3", Client.server.log.get(1));
        assertEquals("Đã đăng ký tham gia hội chợ.", Launcher.getMessage());
        // The first key -7 closes the message and the second closes the popup.
        Client.press(-7);
        Client.press(-7);
        assertNull(Launcher.popup);
    }

    @Test
    public void theOwnFiguresOptionsCloseThePopupOrTheMenusByTheirFlag() throws Exception {
        // Standing 10 px to the right of building 0 makes key -5 open that figure's option list.
        Figure figure = Config.findBuilding(0);
        GameMidlet.player.setTarget(figure.posX + 10, figure.posY);
        Client.press(-5);
        Client.waitFor(() -> Launcher.popup instanceof PopupListScreen);
        PopupListScreen popup = (PopupListScreen) Launcher.popup;
        Image image = Image.createImage(Launcher.screenWidth, Launcher.screenHeight);
        popup.paint(image.getGraphics());
        int x = (Integer) field(popup, "posX");
        int y = (Integer) field(popup, "posY");
        int scale = Metrics.scale;
        // the header's lines on their box and the focused row's label on its highlight are dark
        assertTrue(hasDarkPixels(image, x + 15 * scale, y + 15 * scale, (Integer) field(popup, "width") - 30 * scale,
                44 * scale));
        assertTrue(hasDarkPixels(image, x + (Integer) field(popup, "listX") + 4 * scale, y
                + (Integer) field(popup, "listY") + 10 * scale, (Integer) field(popup, "listWidth") - 8 * scale,
                (Integer) field(popup, "itemHeight")));
        // Setting activeMenu first shows which menus each option closes: the first option closes
        // only the popup and keeps the ScrollMenu, while the second, reached with KEY_NUM8, clears
        // both.
        Launcher.activeMenu = ScrollMenu.getInstance();
        popup.handleAction(0, 0);
        assertNull(Launcher.popup);
        assertSame(ScrollMenu.getInstance(), Launcher.activeMenu);
        Client.waitFor(() -> "Bạn đã nghỉ ngơi, sức khỏe đầy.".equals(Launcher.getMessage()));
        Client.closeAll();

        Client.press(-5);
        Client.waitFor(() -> Launcher.popup instanceof PopupListScreen);
        Client.press(Canvas.KEY_NUM8);
        Launcher.activeMenu = ScrollMenu.getInstance();
        ((PopupListScreen) Launcher.popup).handleAction(0, 0);
        assertNull(Launcher.popup);
        assertNull(Launcher.activeMenu);
        Client.waitFor(() -> "Bạn đã đổi trang phục.".equals(Launcher.getMessage()));
    }

    @Test
    public void aLongOptionListScrollsToTheFocusedRowAndASwipeFlingsIt() throws Exception {
        Vector options = new Vector();
        for (int i = 0; i < 6; i++) {
            options.addElement(new ActionTarget("Lựa chọn " + i, new IdAction(10)));
        }
        PopupListScreen popup = new PopupListScreen();
        // Six options with the same IdAction, no header lines and all-zero flags.
        popup.setItems("demo", new String[0], options, new byte[6]);
        Launcher.popup = popup;
        // Four presses focus the fifth row, index 4.
        for (int i = 0; i < 4; i++) {
            Client.press(Canvas.KEY_NUM8);
        }
        int itemHeight = (Integer) field(popup, "itemHeight");
        // scrollY places the focused row's middle at the list's middle: with itemHeight 20 and
        // listHeight 60, row 4 spans 80 to 100, so its middle at 90 minus 30 gives 60.
        int listHeight = (Integer) field(popup, "listHeight");
        // the fifth row is centred in the three that show
        assertEquals(4 * itemHeight - listHeight / 2 + itemHeight / 2, field(popup, "scrollY"));

        // a quick swipe down flings the list past its top, from where it springs back
        int x = (Integer) field(popup, "posX") + (Integer) field(popup, "listX") + 20;
        int y = (Integer) field(popup, "posY") + (Integer) field(popup, "listY") + 20;
        // Two small drags followed by a release 56 px lower make a quick swipe; the wait ends when
        // scrollY has sprung back to 0, and the popup is still open, so the swipe ran no option.
        Client.pointer("Pressed", x, y);
        Client.pointer("Dragged", x, y + 2);
        Client.pointer("Dragged", x, y + 4);
        Client.pointer("Released", x, y + 60);
        Client.waitFor(() -> (Integer) field(popup, "scrollY") == 0);
        assertSame(popup, Launcher.popup);
    }
}
