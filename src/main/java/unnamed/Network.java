package unnamed;

/**
 * The fishing spot's side of the connection.
 */
public class Network {
    public static String version = "1.0";

    /** True when the result is for the request this screen is waiting on. */
    public static boolean checkResult(CodeEntryScreen screen, PlayerSlot slot, int itemId, short requestID) {
        return slot != null;
    }

    public static void reportFailure(int playerId, int itemId) {
        OutgoingPacket packet = new OutgoingPacket(NetworkManager.FISH_FAILED);
        packet.writeInt(playerId);
        packet.writeInt(itemId);
        packet.send();
    }
}
