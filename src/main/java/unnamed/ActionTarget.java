package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Launcher;

/**
 * A menu command: a label with an action to run, or a listener, or an id for the current
 * screen's handleAction.
 */
public class ActionTarget {
    public String label;
    public MenuAction action;
    public Metrics listener;
    public int id;
    public int data;

    public ActionTarget(String label, MenuAction action) {
        this.label = label;
        this.action = action;
    }

    public ActionTarget(String label, int id) {
        this.label = label;
        this.id = id;
    }

    public ActionTarget(String label, int id, Metrics listener) {
        this(label, id);
        this.listener = listener;
    }

    /**
     * The listener comes first, then the action. With neither, the current screen gets the id and
     * data, so a screen must be showing.
     */
    public void activate() {
        if (listener != null) {
            listener.handleAction(id, data);
        } else if (action != null) {
            action.execute();
        } else {
            Launcher.currentScreen.handleAction(id, data);
        }
    }

    public void paint(Graphics g, int x, int y) {
        if (label != null) {
            Launcher.font.drawString(g, label, x, y, 0);
        }
    }

    /**
     * Called on each update of the list that shows this command.
     */
    public void refresh() {
    }
}
