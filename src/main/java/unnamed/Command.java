package unnamed;

/**
 * A town command, sent like a request.
 */
public class Command extends Request {
    public Command(int type, int x, int y, int count, int id) {
        super(type, x, y, count, id);
    }
}
