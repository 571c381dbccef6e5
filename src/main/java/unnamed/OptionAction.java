package unnamed;

/**
 * Shows a list's options in the menu.
 */
public class OptionAction implements MenuAction {
    private final FriendListScreen screen;
    private final String key;
    private final String[] labels;
    private final int itemId;
    private final byte entryMode;
    private final byte[] ids;

    public OptionAction(FriendListScreen screen, String key, String[] labels, int itemId, byte entryMode, byte[] ids) {
        this.screen = screen;
        this.key = key;
        this.labels = labels;
        this.itemId = itemId;
        this.entryMode = entryMode;
        this.ids = ids;
    }

    public void execute() {
    }
}
