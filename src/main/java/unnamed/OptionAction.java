package unnamed;

import java.util.Vector;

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
    /**
     * -1 marks the action that shows the list. 0 or more marks one of its entries.
     */
    private int choice = -1;

    public OptionAction(FriendListScreen screen, String key, String[] labels, int itemId, byte entryMode, byte[] ids) {
        this.screen = screen;
        this.key = key;
        this.labels = labels;
        this.itemId = itemId;
        this.entryMode = entryMode;
        this.ids = ids;
    }

    /** An entry of the options menu: the option at that index. */
    private OptionAction(OptionAction options, int choice) {
        this(options.screen, options.key, options.labels, options.itemId, options.entryMode, options.ids);
        this.choice = choice;
    }

    /** Shows the options; a chosen one goes to the server with the list's item id. */
    public void execute() {
        if (choice >= 0) {
            OutgoingPacket packet = new OutgoingPacket(NetworkManager.OPTION);
            packet.writeInt(itemId);
            // ids must match labels index for index and be at least as long.
            packet.writeByte(ids[choice]);
            packet.send();
            return;
        }
        Vector entries = new Vector();
        for (int i = 0; i < labels.length; i++) {
            entries.addElement(new ActionTarget(labels[i], new OptionAction(this, i)));
        }
        ScrollMenu.getInstance().showList(entries, 2);
    }
}
