/*
 * Lazily created single instance whose methods each send one army request with a fixed first code
 * from 1 to 4; setMode and cancelTask put the id last, and moveSquad puts from and to in the last
 * two places.
 */
package unnamed;

/**
 * The army orders.
 */
public class Commands {
    private static Commands instance;

    public static Commands getInstance() {
        if (instance == null) {
            instance = new Commands();
        }
        return instance;
    }

    public void sendOrder(int type, int slot, int id) {
        NetworkManager.getInstance().armyRequest(1, type, slot, id);
    }

    public void setMode(int id, byte mode) {
        NetworkManager.getInstance().armyRequest(2, mode, 0, id);
    }

    public void cancelTask(int unitId, int taskId) {
        NetworkManager.getInstance().armyRequest(3, taskId, 0, unitId);
    }

    public void moveSquad(int from, int to) {
        NetworkManager.getInstance().armyRequest(4, 0, from, to);
    }
}
