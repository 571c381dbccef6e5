package unnamed;

/**
 * A map entity that points at a place, such as a tutorial step (id -9).
 */
public class Marker extends Building {
    public int id;
    public int size;

    public Marker(int id, int x, int y, int size) {
        this.id = id;
        this.kind = 1;
        this.x = this.posX = x;
        this.y = this.posY = y;
        this.size = size;
    }
}
