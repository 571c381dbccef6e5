package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A player: a row of a player list, and a figure on the map.
 */
public class PlayerEntry extends Mover {
    public int flags;
    public Vector icons = new Vector();
    public String subtitle;
    /**
     * These start at -1, an id that SpriteTables.getIcon never finds.
     */
    public int statusIcon = -1;
    public int badgeIcon = -1;
    public int levelIcon = -1;

    public void addIcon(ProgressInfo icon) {
        icons.addElement(icon);
    }

    /** Draws the row's icons side by side from (x, y). */
    public void paintItem(Graphics g, int x, int y, boolean selected) {
        for (int i = 0; i < icons.size(); i++) {
            // Each icon starts 12 pixels right of the last, so the third is at x + 24; the cast
            // keeps only the low 16 bits of the id.
            SpriteTables.drawIcon(g, (short) ((ProgressInfo) icons.elementAt(i)).id, x + i * 12, y, 0);
        }
    }

    /** The player's figure at (x, y), as the stats panel draws it. */
    public void draw(Graphics g, int x, int y, boolean selected) {
        g.setColor(0xE0A040);
        // A 12x20 block standing on (x, y): centred on x, with its bottom edge at y.
        g.fillRect(x - 6, y - 20, 12, 20);
    }

    /** The player's figure and name on the map. */
    public void draw(Graphics g) {
        // The local player's figure is red, and every other player's is orange.
        g.setColor(this == main.GameMidlet.player ? 0xE04040 : 0xE0A040);
        g.fillRect(posX - 6, posY - 20, 12, 20);
        g.setColor(0xFFFFFF);
        // With anchor 2 the name is centred 36 pixels above the feet, 16 above the figure's top.
        main.Launcher.font.drawString(g, label, posX, posY - 36, 2);
    }

    public void reset() {
        state = 0;
    }

    public void refresh() {
    }
}
