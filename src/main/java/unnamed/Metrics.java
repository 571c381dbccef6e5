package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Launcher;

/**
 * Root of the screens: the layout statics every screen reads, the three soft-key commands, and the
 * calls the canvas loop makes on the current screen.
 */
public class Metrics {
    public static int scale = 1;
    public static int fontHeight = 14;
    public static int lineHeight = 16;
    public static int labelHeight = 14;
    public static int rowHeight = 20;
    public static int cellWidth = 30;
    public static int margin = 4;
    public static int padding = 5;
    public static int gap = 4;
    public static int padX = 4;
    public static int padY = 4;
    public static int screenPadding = 20;
    public static int iconHeight = 16;

    public ActionTarget leftCommand;
    public ActionTarget middleCommand;
    public ActionTarget rightCommand;
    public ActionTarget cursorTarget;
    public ActionTarget defaultTarget;
    public ActionTarget activeHeader;
    public ActionTarget header;
    public boolean hideFocus;
    public boolean touchScrolled;
    public int selectedIndex;
    public Metrics listPanel;

    /** Makes this screen the current one. */
    public void enter() {
        Launcher.currentScreen = (GameScreen) this;
    }

    public void show() {
        enter();
    }

    public void update() {
    }

    /**
     * Runs the soft-key commands: the left soft key runs leftCommand (cursorTarget where there is
     * one), the right soft key rightCommand (defaultTarget where there is one), fire middleCommand
     * or else the left one, the * key the page's header command (its menu).
     */
    public void handleInput() {
        ActionTarget left = cursorTarget != null ? cursorTarget : leftCommand;
        ActionTarget command = null;
        // Only one command runs per call. The first pressed key wins, in the order left, right,
        // fire, *.
        if (Launcher.isKeyPressed(Launcher.KEY_LEFT_SOFT)) {
            command = left;
        } else if (Launcher.isKeyPressed(Launcher.KEY_RIGHT_SOFT)) {
            command = right();
        } else if (Launcher.isKeyPressed(Launcher.KEY_FIRE)) {
            // With no middleCommand, fire runs the left command, not the header shown in the
            // middle.
            command = middleCommand != null ? middleCommand : left;
        } else if (Launcher.isKeyPressed(Launcher.KEY_MENU)) {
            command = activeHeader;
        }
        if (command != null) {
            Launcher.clearState();
            activate(command);
        }
    }

    /** The right soft key's command: defaultTarget, else rightCommand, else header. */
    private ActionTarget right() {
        return defaultTarget != null ? defaultTarget : rightCommand != null ? rightCommand : header;
    }

    /**
     * command must not be null. A target with neither a listener nor an action goes to this
     * screen's handleAction with its id and data.
     */
    public final void activate(ActionTarget command) {
        if (command.listener == null && command.action == null) {
            handleAction(command.id, command.data);
        } else {
            command.activate();
        }
    }

    /**
     * Does nothing here. Screens whose targets carry only an id override it.
     */
    public void handleAction(int id, int data) {
    }

    /** A key pressed while this screen is current, with its key code. */
    public void onKeyPressed(int keyCode) {
        handleKey(keyCode, 0);
    }

    public void handleKey(int keyCode, int param) {
    }

    /** A press of the pointer on this screen; true when the screen took it. */
    public boolean onPointerPressed(int x, int y) {
        return false;
    }

    /** The OK of a dialog shown with this screen as its listener. */
    public void handleFirstAction(int id) {
    }

    /**
     * By default the background is only the soft-key strip.
     */
    public void drawBackground(Graphics g) {
        paint(g);
    }

    public void reload() {
    }

    /**
     * Draws the soft-key labels along the bottom edge.
     */
    public void paint(Graphics g) {
        Launcher.resetClip(g);
        int y = Launcher.canvasHeight - 2;
        ActionTarget left = cursorTarget != null ? cursorTarget : leftCommand;
        ActionTarget right = right();
        // When there is no command at all, nothing is drawn and the strip is left off.
        if (left == null && middleCommand == null && right == null) {
            return;
        }
        g.setColor(0x202020);
        // The strip runs from fontHeight above the text baseline down to the last row of the
        // canvas.
        g.fillRect(0, y - fontHeight, Launcher.canvasWidth, fontHeight + 2);
        g.setColor(0xFFFFFF);
        if (left != null && left.label != null) {
            g.drawString(left.label, 2, y, Graphics.LEFT | Graphics.BOTTOM);
        }
        // The header shows here with "*" in front, since the * key is what runs it.
        ActionTarget middle = middleCommand != null ? middleCommand : activeHeader;
        if (middle != null && middle.label != null) {
            g.drawString(middle == activeHeader ? "* " + middle.label : middle.label, Launcher.canvasWidth / 2, y,
                    Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (right != null && right.label != null) {
            g.drawString(right.label, Launcher.canvasWidth - 2, y, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }
}
