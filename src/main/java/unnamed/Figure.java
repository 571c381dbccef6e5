package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A figure drawn in a popup, standing on its base line.
 */
public class Figure extends Building {
    public int baseOffset;

    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    /** The figure at (x, y), standing on its base. */
    public void draw(Graphics g, int x, int y, boolean selected) {
        g.setColor(selected ? 0xF0B040 : 0xC04040);
        // A 16 by 24 block, centred on x, with its bottom edge at y minus baseOffset. With y 100
        // and baseOffset 4, it spans 72 to 96.
        g.fillRect(x - 8, y - 24 - baseOffset, 16, 24);
    }

    public void draw(Graphics g) {
        draw(g, posX, posY, false);
    }
}
