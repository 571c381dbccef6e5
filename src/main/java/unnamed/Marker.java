package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A map entity that points at a place, such as a tutorial step (id -9).
 */
public class Marker extends Building {
    public int id;
    public int size;

    /** An arrow bobbing over the place it points at. */
    public void draw(Graphics g) {
        // The arrow stays level for 5 frames, then is raised 3 pixels for the next 5.
        int bob = main.Launcher.frame % 10 < 5 ? 0 : 3;
        g.setColor(0xFFE000);
        // The tip sits on (posX, posY) and the base lies size pixels above it.
        g.fillTriangle(posX - size / 2, posY - size - bob, posX + size / 2, posY - size - bob, posX, posY - bob);
    }

    public Marker(int id, int x, int y, int size) {
        this.id = id;
        // x and posX start out equal, and so do y and posY.
        this.kind = 1;
        this.x = this.posX = x;
        this.y = this.posY = y;
        this.size = size;
    }
}
