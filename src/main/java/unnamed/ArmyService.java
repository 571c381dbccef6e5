/*
 * Lazily created single instance that packs a target id, a byte value and a text, in that order,
 * into one SEND_ARMY packet and sends it.
 */
package unnamed;

/**
 * Sends troops to a target.
 */
public class ArmyService {
    private static ArmyService instance;

    public static ArmyService getInstance() {
        if (instance == null) {
            instance = new ArmyService();
        }
        return instance;
    }

    public void sendArmy(int targetId, byte value, String text) {
        OutgoingPacket packet = new OutgoingPacket(NetworkManager.SEND_ARMY);
        packet.writeInt(targetId);
        packet.writeByte(value);
        packet.writeUTF(text);
        packet.send();
    }
}
