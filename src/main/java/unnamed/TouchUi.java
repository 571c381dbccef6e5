package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The soft keys drawn for a touch screen.
 */
public class TouchUi {
    /**
     * A single static flag for the whole program; it starts false.
     */
    public static boolean enabled;

    public static void drawCommands(Graphics g, ActionTarget middle, ActionTarget left, ActionTarget right) {
    }
}
