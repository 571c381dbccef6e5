package unnamed;

/**
 * How far the player is through the game.
 */
public class Progress {
    private static Progress instance;

    public static Progress getInstance() {
        if (instance == null) {
            instance = new Progress();
        }
        return instance;
    }
    /**
     * Starts unlocked, and isUnlocked only reads this flag.
     */
    public boolean unlocked = true;

    public boolean isUnlocked() {
        return unlocked;
    }
}
