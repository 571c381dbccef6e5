package unnamed;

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
    public Point3 wanderPoint = new Point3();

    /** The values the server sends for an animal. */
    public void read(DataInputStream in) throws IOException {
        age = in.readInt();
        satiety = in.readByte();
        produce = in.readByte();
        needsCare = in.readBoolean();
        ailments[0] = in.readBoolean();
        ailments[1] = in.readBoolean();
    }

    /** Picks a new heading and distance for the next walk. */
    public void chooseNewTarget() {
        direction = MathUtil.random(360);
        range = 20 + MathUtil.random(40);
    }

    /** Starts a walk from where the unit stands. */
    public void beginWander() {
        startX = x;
        startY = y;
        moveTimer = 0;
    }
}
