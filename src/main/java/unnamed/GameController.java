package unnamed;

/**
 * The player's controller: the profile and the item in use.
 */
public class GameController {
    public static GameController current;
    public static BaseScreen2 screen;
    public static BaseScreen2 startIndex;
    public static boolean showStats;
    public String profile;

    public static void stopAll() {
        if (main.GameMidlet.player != null) {
            main.GameMidlet.player.velocityX = 0;
            main.GameMidlet.player.velocityY = 0;
        }
    }

    public static void refresh() {
        GameState.getInstance().refresh();
    }

    /** Asks the server to use one of the item. */
    public void applyItem(Item2 item) {
        OutgoingPacket packet = new OutgoingPacket(NetworkManager.USE);
        packet.writeInt(item.id);
        packet.send();
    }
}
