/*
 * Covers the settings forms, the reset menu entry, the news ticker and the connection result task,
 * working mostly through private fields read and written by reflection. A MessageListener,
 * registered before the client starts, records the text of every message the emulator shows, and
 * the last test counts the portal openings in those texts. Each test begins with Client.closeAll
 * so that no popup or menu is left from an earlier test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Client.field;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import main.GameMidlet;
import main.Launcher;

public class ModTest {
    /**
     * Shared by every test and never cleared, so it holds all messages shown since the class
     * started.
     */
    static final List<String> requests = new ArrayList<String>();

    @BeforeClass
    public static void start() throws Exception {
        // Registered before Client.start so that messages shown during startup are captured too.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                requests.add(text);
            }
        });
        Client.start();
    }

    @Before
    public void closeAll() throws Exception {
        Client.closeAll();
    }

    static Displayable current() {
        return Display.getDisplay(GameMidlet.instance).getCurrent();
    }

    @Test
    public void settingsAreSavedReadBackAndAnEmptyFieldIsRefused() throws Exception {
        SettingsScreen settings = new SettingsScreen();
        settings.execute();
        Command ok = (Command) field(settings, "okCommand");
        Displayable main = (Displayable) field(settings, "mainForm");
        ((TextField) field(settings, "dataField")).setString("a:1");
        ((TextField) field(settings, "upperLimitField")).setString("90");
        ((TextField) field(settings, "lowerLimitField")).setString("-5");
        // Valid values are saved and Launcher becomes the current displayable again, which the
        // wait checks.
        settings.commandAction(ok, main);
        Client.waitFor(() -> current() == Launcher.instance);

        // The edit command opens addForm; OK there appends the pair to the data field as "7:12"
        // after a comma, giving "a:1,7:12".
        settings.commandAction((Command) field(settings, "editCommand"), main);
        Client.waitFor(() -> current() == settings.addForm);
        settings.pairNameField.setString("7");
        settings.pairValueField.setString("12");
        settings.commandAction(ok, settings.addForm);
        assertEquals("a:1,7:12", ((TextField) field(settings, "dataField")).getString());

        ((TextField) field(settings, "upperLimitField")).setString("");
        settings.commandAction(ok, main);
        Client.waitFor(() -> current() instanceof Alert);

        // A fresh screen reads what was stored: "a:1" without the added pair, since the save that
        // would have kept it was refused.
        SettingsScreen again = new SettingsScreen();
        assertEquals("a:1", ((TextField) field(again, "dataField")).getString());
        assertEquals("90", ((TextField) field(again, "upperLimitField")).getString());
        assertEquals("-5", ((TextField) field(again, "lowerLimitField")).getString());
    }

    @Test
    public void halloweenSettingsAreStoredAndRefusalsKeepThem() throws Exception {
        HalloweenSettingsForm form = new HalloweenSettingsForm();
        form.execute();
        Command save = (Command) field(form, "saveCommand");
        Displayable shown = (Displayable) field(form, "form");
        TextField time = (TextField) field(form, "mapTimeField");
        ChoiceGroup choices = (ChoiceGroup) field(form, "searchChoice");
        time.setString("30");
        // Unchecks the first search choice and checks the second before the first save.
        choices.setSelectedIndex(0, false);
        choices.setSelectedIndex(1, true);
        form.commandAction(save, shown);
        // A valid save returns to the game menu, so ScrollMenu is the active menu.
        assertSame(ScrollMenu.getInstance(), Launcher.activeMenu);

        // An empty time is refused with an Alert; after reopening, a time of 45 with no choice
        // checked is refused too.
        time.setString("");
        form.commandAction(save, shown);
        Client.waitFor(() -> current() instanceof Alert);
        form.execute();
        time.setString("45");
        choices.setSelectedIndex(1, false);
        form.commandAction(save, shown);
        Client.waitFor(() -> current() instanceof Alert);

        // The statics are zeroed before load, so the values asserted afterwards can only come from
        // storage: time 30 and the choices of the first save.
        Settings.mapTime = 0;
        Settings.searchDracula = false;
        Settings.load();
        assertEquals(30, Settings.mapTime);
        assertFalse(Settings.searchCandy);
        assertTrue(Settings.searchDracula);
    }

    @Test
    public void theResetEntryTogglesTheReset() throws Exception {
        // Menu entry 3 confirmed with key -5 turns the reset on, and a second run turns it off,
        // leaving Options inactive.
        Client.runMenuEntry(3);
        Client.press(-5);
        assertTrue(Reset.resetPending);
        Client.runMenuEntry(3);
        Client.press(-5);
        assertFalse(Reset.resetPending);
        assertFalse(Options.active);
    }

    /** Whether the world screen draws the ticker's white line at its top. */
    static boolean tickerShows() {
        // Paints the world screen into an offscreen image and reads 12 full-width rows starting at
        // y = 2.
        Image image = Image.createImage(Launcher.screenWidth, Launcher.screenHeight);
        GameState.getInstance().paint(image.getGraphics());
        int[] top = new int[Launcher.screenWidth * 12];
        image.getRGB(top, 0, Launcher.screenWidth, 0, 2, Launcher.screenWidth, 12);
        for (int pixel : top) {
            // The mask drops the alpha byte, so any pixel whose red, green and blue are all 255
            // counts as white.
            if ((pixel & 0xFFFFFF) == 0xFFFFFF) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theTickerPublishesTheFetchedItemsOrTheBuiltInOnes() throws Exception {
        // Points the first news source at a feed served by the test server on the port startNews
        // returns.
        Strings.newsTexts[0][0] = "http://localhost:" + Client.server.startNews(0) + "/news";
        new NewsTicker(true).execute();
        // The fetched item is published to Pricing.ticker and the ticker is drawn;
        // NewsTicker(false) then hides it.
        Client.waitFor(() -> "Chào mừng đến với trò chơi!".equals(Pricing.ticker));
        assertTrue(tickerShows());
        new NewsTicker(false).execute();
        assertFalse(tickerShows());

        // Appending the digit 1 to the server's port gives a different port number; the ticker is
        // expected to fall back to the built-in text, taking its part before the first "/n".
        Strings.newsTexts[0][0] = "http://localhost:" + Client.server.port() + "1/none";
        new NewsTicker(true).execute();
        Client.waitFor(() -> Util.split(Strings.newsTexts[0][5], "/n")[0].equals(Pricing.ticker));
        new NewsTicker(false).execute();
    }

    @Test
    public void theConnectionResultShowsItsTextAndOpensThePortalOnce() throws Exception {
        // A failed result disables Settings and shows connection text 5, while a successful one
        // enables them and shows text 4.
        new ConnectionResultTask(false).execute();
        assertFalse(Settings.enabled);
        assertEquals(Strings.connectionTexts[5], Launcher.getMessage());
        new ConnectionResultTask(true).execute();
        assertTrue(Settings.enabled);
        assertEquals(Strings.connectionTexts[4], Launcher.getMessage());
        // Key -7 dismisses the result message.
        Client.press(-7);

        // Across every message recorded since the class started, exactly one must end with the
        // portal address, so the portal opens only once.
        int opened = 0;
        for (String text : requests) {
            opened += text.endsWith("http://portal.example") ? 1 : 0;
        }
        assertEquals(1, opened);
    }
}
