package unnamed;

/**
 * A menu choice that sends its id to the server.
 */
public class IdAction implements MenuAction {
    public final int id;

    public IdAction(int id) {
        this.id = id;
    }

    public void execute() {
        // The id goes out unchanged as the request code.
        NetworkManager.getInstance().request(id);
    }
}
