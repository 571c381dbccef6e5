package unnamed;

/**
 * Picks a friend for a request.
 */
public class FriendPicker {
    private static FriendPicker instance;

    public static FriendPicker getInstance() {
        if (instance == null) {
            instance = new FriendPicker();
        }
        return instance;
    }
    public int chosenId = -1;

    public void choose(int playerId, boolean confirm) {
        chosenId = playerId;
    }
}
