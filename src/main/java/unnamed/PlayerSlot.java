package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A player fishing at the spot, with its line: from the rod's tip to the float on the water, on
 * the side the player faces. In state 1 a fish bites and the float dips.
 */
public class PlayerSlot {
    public PlayerEntry player;
    public Point[] positions = new Point[5];
    public int positionCount;
    public int itemId;
    public int health = 1;
    public boolean finished;
    public boolean leaving;
    public boolean waiting;
    public int state;

    /** Binds the player and casts its line: five points from the rod's tip down to the float. */
    public void bind(PlayerEntry player) {
        this.player = player;
        waiting = false;
        // flags 0 casts to the right, and any other value casts to the left.
        int side = player.flags == 0 ? 1 : -1;
        // The loop leaves positionCount at 5, so draw uses all five points.
        for (positionCount = 0; positionCount < positions.length; positionCount++) {
            // Each point is 12 pixels further out and drops by step squared over 48, so x runs 10,
            // 22, 34, 46, 58 and y runs -24, -21, -12, 3, 24 from the feet.
            int step = positionCount * 12;
            positions[positionCount] = new Point(player.posX + side * (10 + step),
                    player.posY - 24 + step * step / 48);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public void reset() {
        state = 0;
        finished = false;
        leaving = false;
        // With positionCount at 0, draw shows nothing until the next bind.
        positionCount = 0;
    }

    public void draw(Graphics g) {
        // A line needs two points; after reset nothing is drawn.
        if (positionCount < 2) {
            return;
        }
        g.setColor(0xFFFFFF);
        for (int i = 1; i < positionCount; i++) {
            g.drawLine(positions[i - 1].x, positions[i - 1].y, positions[i].x, positions[i].y);
        }
        Point end = positions[positionCount - 1];
        g.setColor(0xFF2020);
        // In state 1 the float is drawn 3 pixels lower.
        g.fillArc(end.x - 3, end.y - 3 + (state == 1 ? 3 : 0), 6, 6, 0, 360);
    }
}
