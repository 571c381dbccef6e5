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

    /** Sends the selected row's id with the list's item id and entry mode. */
    public void execute() {
        // selectedIndex must be a valid row of the shared items list.
        Object row = FriendListScreen.items.elementAt(screen.selectedIndex);
        // Written in a fixed order: item id, then the entry mode byte, then the row id.
        OutgoingPacket packet = new OutgoingPacket(NetworkManager.RESULT);
        packet.writeInt(itemId);
        packet.writeByte(entryMode);
        // A TextLine row sends its itemId. Any other row is taken as a PlayerEntry and sends its
        // playerId.
        packet.writeInt(row instanceof TextLine ? ((TextLine) row).itemId : ((PlayerEntry) row).playerId);
        packet.send();
    }
}
