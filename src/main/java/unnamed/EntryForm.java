package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The Edit command's screen: it brings up the settings' add form, where a name and a value are
 * given and appended to the data field.
 */
public class EntryForm extends Canvas {
    private final SettingsScreen settings;

    public EntryForm(SettingsScreen settings) {
        this.settings = settings;
    }

    /**
     * Switches the display to the add form as soon as this canvas is shown, so the canvas itself
     * never stays on screen.
     */
    protected void showNotify() {
        settings.display.setCurrent(settings.addForm);
    }

    protected void paint(Graphics g) {
    }
}
