package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something with an owner and fighting values that can draw itself at a point.
 */
public class Entity {
    public int ownerId;
    /**
     * Starts at full health, 100.
     */
    public int healthPercent = 100;
    public int baseBonus;
    public int bonusPercent;
    public int primary;
    public int primaryBonus;
    public int[] stats = new int[4];

    /**
     * Draws nothing here; subclasses draw themselves.
     */
    public void draw(Graphics g, int x, int y, boolean selected) {
    }
}
