package unnamed;

import javax.microedition.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An animal of the farm, and the base of the creatures that wander the map.
 */
public class Unit extends Building {
    public int index;
    public int type;
    public int age;
    public int satiety;
    public int produce;
    public boolean needsCare;
    public boolean[] ailments = new boolean[2];
    public Bubble badge;
    public byte state;
    public int animFrame;
    public int actionTimer;
    public int pauseTimer;
    public int moveTimer;
    public int range = 40;
    public int transform;
    public int startX;
    public int startY;
    public Point wanderPoint = new Point();

    /** The values the server sends for an animal. */
    public void read(DataInputStream in) throws IOException {
        // The server sends these in this order and size: a 4-byte int, two bytes, three booleans;
        // reordering misreads everything after.
        age = in.readInt();
        // readByte is signed, so satiety and produce lie between -128 and 127.
        satiety = in.readByte();
        produce = in.readByte();
        needsCare = in.readBoolean();
        ailments[0] = in.readBoolean();
        ailments[1] = in.readBoolean();
    }

    /** Ends the walk: the unit stands. */
    public void chooseNewTarget() {
        state = 0;
        moveTimer = 0;
    }

    /** Starts a walk from where the unit stands towards wanderPoint: its heading and length. */
    public void beginWander() {
        startX = x;
        startY = y;
        moveTimer = 0;
        // The y difference is flipped, since screen y grows downward; a point above counts as
        // positive.
        direction = MathUtil.angle(wanderPoint.x - x, y - wanderPoint.y);
        range = MathUtil.distance(x, y, wanderPoint.x, wanderPoint.y);
    }

    /** A farm animal on the farm's map, with its badge over it. */
    public void draw(Graphics g) {
        g.setColor(this instanceof Hero ? 0xF0F000 : 0xF0F0F0);
        // 0 to 360 degrees draws a whole 16 by 12 ellipse centred on x and lying just above y.
        g.fillArc(x - 8, y - 12, 16, 12, 0, 360);
        if (badge != null) {
            badge.paint(g);
        }
    }
}
