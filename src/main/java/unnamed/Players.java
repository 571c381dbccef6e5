package unnamed;

/**
 * The account the player logs in with.
 */
public class Players {
    private static Players instance;

    /**
     * One shared account, created on the first call and then kept.
     */
    public static Players getInstance() {
        if (instance == null) {
            instance = new Players();
        }
        return instance;
    }
    public TextLine login = new TextLine("", 0);
    public TextLine password = new TextLine("", 0);}
