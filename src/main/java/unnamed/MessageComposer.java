package unnamed;

/**
 * The chats: a tab of the chat screen (Game) for each friend talked to, and the world chat (0),
 * which it opens as a menu action.
 */
public class MessageComposer implements MenuAction {
    private static MessageComposer instance;
    public GameScreen returnScreen;

    public static MessageComposer getInstance() {
        if (instance == null) {
            instance = new MessageComposer();
        }
        return instance;
    }

    /**
     * The world chat opened from the menu has no screen to go back to, so any earlier one is
     * cleared.
     */
    public void execute() {
        setReturnScreen(null);
        openChat(0, Strings.worldChat);
    }

    /** Shows the chat screen on that friend's tab. */
    public void openChat(int id, String name) {
        Game menu = Game.getInstance();
        Game.currentMenu = menu;
        // The chat's tab in tabs becomes the selected one.
        menu.selectedIndex = menu.tabs.indexOf(menu.tab(id, name));
        menu.show();
    }

    public void setReturnScreen(GameScreen screen) {
        returnScreen = screen;
    }

    /** Sends a line on the chat with that id; the server sends it back. */
    public void send(int id, String text) {
        OutgoingPacket packet = new OutgoingPacket(NetworkManager.CHAT);
        packet.writeInt(id);
        packet.writeUTF(text);
        packet.send();
    }
}
