/*
 * A timed label: isDone counts down a 60-tick budget, and paint sizes a rounded panel to the text
 * and centres it just above (x, y).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Launcher;

/**
 * A speech bubble over a map figure, shown for a while.
 */
public class Bubble {
    public int id;
    public String text;
    public byte type;
    public int x;
    public int y;
    /**
     * Decremented once per isDone call; starting at 60, the 60th call returns true.
     */
    private int ticks = 60;

    public Bubble(int id, String text, byte type) {
        this.id = id;
        this.text = text;
        this.type = type;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean isDone() {
        // Each call uses up a tick, so calling it more than once per frame shortens the bubble's
        // life.
        return --ticks <= 0;
    }

    public void paint(Graphics g) {
        // Padding of 8 px in width and 4 px in height: 40-px text with a 12-px font gives a 48 by
        // 16 panel drawn from (x - 24, y - 16).
        int w = Launcher.font.stringWidth(text) + 8;
        int h = Launcher.font.getHeight() + 4;
        drawPanel(g, x - w / 2, y - h, w, h, 0xFFFFFF, 0, type);
        Launcher.font.drawString(g, text, x, y - h + 2, 2);
    }

    public static void drawPanel(Graphics g, int x, int y, int w, int h, int fill, int border, byte style) {
        // Fill first, then the border on top, both with 6-px corner arcs.
        g.setColor(fill);
        g.fillRoundRect(x, y, w, h, 6, 6);
        g.setColor(border);
        g.drawRoundRect(x, y, w, h, 6, 6);
    }
}
