package unnamed;

import main.Launcher;

/**
 * The ticker line, the orders and the packet the fishing spot sends.
 */
public class Pricing {
    private static Pricing instance;
    /**
     * One packet is shared by every caller of packet().
     */
    private static OutgoingPacket packet = new OutgoingPacket();
    /**
     * Static, so the last text published stays until the next one replaces it.
     */
    public static String ticker;

    public static Pricing getInstance() {
        if (instance == null) {
            instance = new Pricing();
        }
        return instance;
    }

    public static OutgoingPacket packet() {
        return packet;
    }

    /** Shows the text on the ticker line of the world screen. */
    public void publish(String text) {
        ticker = text;
    }

    public void publish(int id) {
        // The id is shown as its decimal digits, so 42 becomes "42".
        publish(String.valueOf(id));
    }

    public void processOrders() {
        NetworkManager.getInstance().request(NetworkManager.ORDERS);
    }

    public void show(int screen, int param) {
        // Only the screen is opened; param does not reach the network call.
        NetworkManager.getInstance().openScreen(screen);
    }

    public void showPricing(int screen, int param) {
        show(screen, param);
    }
}
