package unnamed;

/**
 * Runs after a farm pass: asks the server for the farm again, so the client holds the server's
 * values.
 */
public class Cleanup implements Runnable {
    public void run() {
        NetworkManager.getInstance().requestFarm();
    }
}
