package unnamed;

/**
 * A player fishing at the spot, with its line.
 */
public class PlayerSlot {
    public PlayerEntry player;
    public Point3[] positions = new Point3[8];
    public int positionCount;
    public int itemId;
    public int health = 1;
    public boolean finished;
    public boolean leaving;
    public boolean waiting;
    public int state;

    public void bind(PlayerEntry player) {
        this.player = player;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void reset() {
        state = 0;
        finished = false;
        leaving = false;
        positionCount = 0;
    }
}
