package unnamed;

/**
 * A unit's figure on the battle field.
 */
public class UnitSprite extends Building {
    public int id;
    public int side;
    public int playerSide;
    public byte state;
    public int originX;
    public int originY;
    public Point target;

    public UnitSprite(int id, byte kind) {
        this.id = id;
        this.kind = kind;
    }

    /** A free spot for the unit, picked at random inside the field. */
    public void pickPosition() {
        // The bounds are the field in pixels: columns times tile size across, rows times tile size
        // down.
        target = new Point(MathUtil.random(Map.width * Map.tileSize), MathUtil.random(Map.rows * Map.tileSize));
        // posX and posY take the target at once, so the unit starts on it.
        posX = target.x;
        posY = target.y;
    }

    public void refresh() {
        x = posX;
        y = posY;
    }
}
