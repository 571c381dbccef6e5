package unnamed;

/**
 * A request about a place on the map: its kind, position, count and item.
 */
public class Request {
    public int type;
    public int x;
    public int y;
    public int count;
    public int id;

    /**
     * All fields are stored exactly as given, with no checks.
     */
    public Request(int type, int x, int y, int count, int id) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.count = count;
        this.id = id;
    }
}
