package unnamed;

/**
 * Sends the selected row of a list to the server.
 */
public class ResultAction implements MenuAction {
    private final FriendListScreen screen;
    private final int itemId;
    private final byte entryMode;

    public ResultAction(FriendListScreen screen, int itemId, byte entryMode) {
        this.screen = screen;
        this.itemId = itemId;
        this.entryMode = entryMode;
    }

    public void execute() {
    }
}
