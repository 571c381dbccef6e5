package unnamed;

/**
 * The chat with a friend.
 */
public class MessageComposer {
    private static MessageComposer instance;

    public static MessageComposer getInstance() {
        if (instance == null) {
            instance = new MessageComposer();
        }
        return instance;
    }
    public int friendId;
    public String friendName;
    public BaseScreen2 returnScreen;

    public void openChat(int id, String name) {
        friendId = id;
        friendName = name;
    }

    public void setReturnScreen(BaseScreen2 screen) {
        returnScreen = screen;
    }
}
