package unnamed;

/**
 * Picks a friend to give a present to: as a menu action it shows the friend list with Next bound
 * to the pick.
 */
public class FriendPicker implements MenuAction {
    private static FriendPicker instance;
    /**
     * -1 until a friend is picked.
     */
    public int chosenId = -1;

    public static FriendPicker getInstance() {
        if (instance == null) {
            instance = new FriendPicker();
        }
        return instance;
    }

    public void execute() {
        FriendListScreen.getInstance().reload(true);
    }

    /** Remembers the friend and, when confirmed, asks the server to send the present. */
    public void choose(int playerId, boolean confirm) {
        // The pick is remembered even when not confirmed. The packet carries only the player id.
        chosenId = playerId;
        if (confirm) {
            OutgoingPacket packet = new OutgoingPacket(NetworkManager.PICK);
            packet.writeInt(playerId);
            packet.send();
        }
    }
}
