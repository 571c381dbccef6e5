package unnamed;

/**
 * Tidies the farm after a pass.
 */
public class Cleanup implements Runnable {
    public void run() {
    }
}
