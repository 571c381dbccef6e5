package unnamed;

import main.Launcher;

/**
 * The fishing spot's side of the connection.
 */
public class Network {
    public static String version = "1.0";

    /**
     * True when a result is not for this screen's pending request: the fishing screen is no longer
     * shown, so it is not handled there.
     */
    public static boolean checkResult(CodeEntryScreen screen, PlayerSlot slot, int itemId, short requestID) {
        return Launcher.currentScreen != screen;
    }

    public static void reportFailure(int playerId, int itemId) {
        // The data is two ints: the player id, then the item id.
        OutgoingPacket packet = new OutgoingPacket(NetworkManager.FISH_FAILED);
        packet.writeInt(playerId);
        packet.writeInt(itemId);
        packet.send();
    }
}
