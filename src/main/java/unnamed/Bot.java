/*
 * Lazily created single instance whose abort clears the auto runner's and mod config's run flags
 * and turns the notifier off, all in one call.
 */
package unnamed;

/**
 * Stops the auto farm where it stands.
 */
public class Bot {
    private static Bot instance;

    public static Bot getInstance() {
        if (instance == null) {
            instance = new Bot();
        }
        return instance;
    }

    public void abort() {
        AutoRunner.running = false;
        ModConfig.autoModeEnabled = false;
        Notifier.setActive(false);
    }
}
