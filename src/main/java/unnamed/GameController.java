package unnamed;

/**
 * The player's controller: the profile and the item in use.
 */
public class GameController {
    public static GameController current;
    public static GameScreen screen;
    public static GameScreen startIndex;
    public static boolean showStats;
    public String profile;

    /** Stops whatever walks on its own: the walk to a target. */
    public static void stopAll() {
        // Clearing the target stops any walk still in progress.
        main.Launcher.moveTarget = null;
    }

    public static void refresh() {
        GameState.getInstance().refresh();
    }

    /** Asks the server to use one of the item. */
    public void applyItem(ItemStack item) {
        OutgoingPacket packet = new OutgoingPacket(NetworkManager.USE);
        // Only the stack's id goes out; the stack itself is not changed here.
        packet.writeInt(item.id);
        packet.send();
    }
}
