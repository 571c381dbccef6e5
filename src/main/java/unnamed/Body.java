package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What moves and draws a Mob.
 */
public class Body {
    public void update() {
    }

    public void draw(Graphics g) {
    }
}
